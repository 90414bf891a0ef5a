/*
 * Shows the directory listing of a chosen host as a browsable list, and lets the user open
 * folders, go back up, refresh, and download or delete files from a quick-action popup. Navigation
 * keeps a stack of opened folders in objectsInPath. Each move pushes or pops that stack before
 * GetDirectoryTask runs, and level and levelNext record the move so that rebindFilesList can
 * restore the scroll position and errorFilesList can undo it. On large devices the host comes from
 * the stored host id, otherwise from a spinner. Its HostModel is read from the repository.
 * replaceViewOnList updates a single visible row while a download reports progress.
 */
package pl.belvotor.mobile.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.obsadex.common.exception.ObsadexException;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import pl.belvotor.mobile.R;
import pl.belvotor.mobile.acitvities.MainPagerActivity;
import pl.belvotor.mobile.acitvities.adapters.HostsListAdapter;
import pl.belvotor.mobile.data.ObsadexRepository;
import pl.belvotor.mobile.data.models.CommonFileModel;
import pl.belvotor.mobile.data.models.HostModel;
import pl.belvotor.mobile.fragments.adapters.FilesListAdapter;
import pl.belvotor.mobile.managers.AManagerRunnable;
import pl.belvotor.mobile.managers.state.StateManager;
import pl.belvotor.mobile.proxy.tasks.DeletePathTask;
import pl.belvotor.mobile.proxy.tasks.DownloadFileTask;
import pl.belvotor.mobile.proxy.tasks.GetDirectoryTask;
import pl.belvotor.mobile.quickaction.ActionItem;
import pl.belvotor.mobile.quickaction.QuickAction;
import pl.belvotor.mobile.utils.CommonHelper;
import pl.belvotor.mobile.utils.referencedatatypes.R_Object;

@SuppressWarnings("unchecked")
public class FilesListFragment extends BaseObsadexListFragment {

	/**
	 * Popup without a delete action, used for hosts other than the device's own host. It is null
	 * when the activity cannot back up.
	 */
	private QuickAction qAFile;
	/**
	 * Popup with delete as its first action, used when the shown host is this device's host.
	 */
	private QuickAction qAFileD;
	private HostModel currentModel;
	/**
	 * List of currently viewed files.
	 */
	private List<CommonFileModel> currentLevelFiles;
	/**
	 * Contains list of parent files of current <code>files</code>.
	 */
	private List<ObjectFile> objectsInPath = new ArrayList<ObjectFile>();
	/**
	 * True when the last navigation pushed a folder, so errorFilesList pops it again if loading
	 * fails.
	 */
	private boolean levelNext;
	/**
	 * Makes the large-device branch load the start directory only once per fragment instance, even
	 * when the view is recreated.
	 */
	private boolean dirLoaded;
	/**
	 * Minutes passed to GetDirectoryTask. onStart replaces the default with the matching entry
	 * from SettingsDataFragment.MINUTES.
	 */
	private int minutesRefreshInterval = 10;
	/**
	 * Spinner position of the loaded host. It is -1 until the first selection, so that first
	 * selection always triggers a load.
	 */
	private int currentPosition = -1;
	/**
	 * Folder popped by the last back move. Its position restores the scroll, and errorFilesList
	 * pushes it back if the load fails.
	 */
	private ObjectFile level;

	@Override
	public void onStart() {
		super.onStart();
		getRepository(new AManagerRunnable<ObsadexRepository>() {

			@Override
			public void runError(Exception ex) {
				logE("onStart", ex.getMessage());
			}

			@Override
			public void run(ObsadexRepository r) {

				// The stored value is an index into SettingsDataFragment.MINUTES; -1 means nothing
				// is stored and falls back to the first entry.
				int _refreshTime = r.readRefreshTime();
				if (_refreshTime == -1) {
					minutesRefreshInterval = SettingsDataFragment.MINUTES[0];
				} else {
					minutesRefreshInterval = SettingsDataFragment.MINUTES[_refreshTime];
				}

			}
		});

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.f_briefcase_list, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		List<HostModel> _hosts = StateManager.getInstance().getCurrentHosts();
		// With no hosts nothing is loaded and the refresh menu is never enabled, because
		// setHasOptionsMenu comes later.
		if (_hosts == null || _hosts.size() < 1) {
			return;
		}

		Spinner _sp = (Spinner) view.findViewById(R.id.f_briefcase_list_$sp);

		// Large devices load the stored host directly, defaulting to the first host and saving
		// that choice. Phones show the spinner and load when an item is selected.
		if (StateManager.getInstance().isBigDevice()) { // for tablet
			if (!dirLoaded) {
				if (currentModel == null) {
					Integer _hostId = StateManager.getInstance().getCurrentHostId();
					if (_hostId == null) {
						_hostId = _hosts.get(0).getId();
						StateManager.getInstance().setCurrentHostId(_hostId);
					}
					currentModel = readHostModel(_hostId);
				}
				loadStartDirectory();
				dirLoaded = true;
			}
		} else {
			_sp.setVisibility(View.VISIBLE);
			_sp.setAdapter(new HostsListAdapter(getActivity(), _hosts));
			_sp.setOnItemSelectedListener(new SpinnerItemSelectedListener());
			_sp.setSelection(currentPosition);
		}

		this.setHasOptionsMenu(true);
	}

	/**
	 * Looks up the host by id through the repository callback and returns what the callback put in
	 * the holder. If the callback has not run by the time getRepository returns, or the query
	 * threw SQLException, the holder was never set.
	 */
	private HostModel readHostModel(final int hostId) {

		final R_Object<HostModel> _r_host = new R_Object<HostModel>();
		getRepository(new AManagerRunnable<ObsadexRepository>() {

			@Override
			public void runError(Exception ex) {
				logE("readHostModel", ex.getMessage());
			}

			@Override
			public void run(ObsadexRepository r) {
				try {
					_r_host.setValue(r.getObjectById(hostId, HostModel.class));
				} catch (SQLException e) {
					logE("readHostModel", e.getMessage());
				}
			}
		});

		return _r_host.getValue();

	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {

		// No listing is loaded yet, so the position has nothing to map to.
		if (this.currentLevelFiles == null) {
			return;
		}
		CommonFileModel _clickedFile = this.currentLevelFiles.get(position);
		// A null entry is the up-level row that rebindFilesList inserts at index 0.
		if (_clickedFile == null) { // up dir
			int _sizeO = objectsInPath.size();
			if (_sizeO == 0) {// get out
				return;
			}

			levelNext = false;
			// Kept so the parent list can scroll back to this folder's row, and so errorFilesList
			// can push it back.
			level = objectsInPath.get(_sizeO - 1); // ready to back, when load is finish
			objectsInPath.remove(_sizeO - 1); // pop last element

			String _projectName = null, _container = "", _name = "";
			// After the pop, index _sizeO - 2 is the new last folder. Example: path [A, B] has
			// size 2, so B is popped and A's project, container and name are loaded. With a single
			// folder the root is loaded with a null project and empty paths.
			if (_sizeO != 1) {
				CommonFileModel _lastFile = objectsInPath.get(_sizeO - 2).file;
				_projectName = _lastFile.getProjectName();
				_container = _lastFile.getContainer();
				_name = _lastFile.getName();
			}

			loadDirectoryPath(_projectName, _container, _name, true);

		} else if (_clickedFile.isFolder()) {

			levelNext = true;
			level = null;
			// Pushed before the load; errorFilesList removes it if the load fails.
			objectsInPath.add(new ObjectFile(_clickedFile, position));
			loadDirectoryPath(_clickedFile.getProjectName(), _clickedFile.getContainer(), _clickedFile.getName(),
					true);

		}

	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		MenuItem _mi = menu.add(getString(R.string.refresh)).setIcon(R.drawable.ico_menu_reload);
		MenuItemCompat.setShowAsAction(_mi, MenuItem.SHOW_AS_ACTION_IF_ROOM);
	}

	@Override
	public boolean onOptionsItemSelected(android.view.MenuItem item) {

		// The item is matched by its title, because onCreateOptionsMenu adds it without an id.
		if (item.getTitle().toString().equalsIgnoreCase(getString(R.string.refresh))) {
			refreshCurrentDirectory();
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Calculate current prefix based on objects list.
	 * 
	 * @return prefix, where files will be loaded from calculated object
	 */
	public String calculateCurrentPrefix() {
		int _sizeO = objectsInPath.size();
		CommonFileModel _file = (_sizeO == 0 ? null : objectsInPath.get(_sizeO - 1).file);
		// Example: a last folder with container "x/" and name "y" gives "x/y".
		return _file == null ? "" : _file.getContainer() + _file.getName();
	}

	public void refreshCurrentDirectory() {
		// Reloads the current folder with its full path as the base and no extra part. It passes
		// readFromDB as false, where navigation passes true.
		CommonFileModel _fModel = objectsInPath.size() == 0 ? null : objectsInPath.get(objectsInPath.size() - 1).file;
		String projectName = _fModel == null ? null : _fModel.getProjectName();
		// Clearing both flags makes errorFilesList do nothing for a failed refresh and skips the
		// scroll restore.
		this.level = null;
		this.levelNext = false;
		loadDirectoryPath(projectName, calculateCurrentPrefix(), "", false);
	}

	public void loadStartDirectory() {
		// Resets the path state so the root listing gets no up-level row.
		this.currentLevelFiles = null;
		this.levelNext = false;
		this.objectsInPath.clear();

		loadDirectoryPath(null, "", "", true);
	}

	public void loadDirectoryPath(final String projectName, final String basePath, final String extraPath,
			final boolean readFromDB) {
		// The task receives the current host, the path pieces and the refresh interval.
		// getActivity must be a MainPagerActivity or the cast throws.
		GetDirectoryTask _task = new GetDirectoryTask(currentModel, projectName, basePath, extraPath,
				minutesRefreshInterval, readFromDB);
		_task.connect((MainPagerActivity) getActivity());
		_task.execute();
	}

	public void rebindFilesList(List<CommonFileModel> filesList) {
		// A null result leaves the previous listing on screen.
		if (filesList == null) {
			return;
		}

		// The same list object is stored and then given the up-level entry, so currentLevelFiles
		// indices match the adapter positions that onListItemClick receives.
		this.currentLevelFiles = filesList;
		if (objectsInPath.size() > 0) {
			filesList.add(0, null); // up dir
		}

		// Each popup is created once. createQA returns null when backup is not allowed, so a later
		// rebind tries again.
		if (qAFile == null) {
			qAFile = createQA(getActivity(), false);
		}
		if (qAFileD == null) {
			qAFileD = createQA(getActivity(), true);
		}

		// The delete popup is used only when the shown host's id equals the device's host id.
		FilesListAdapter _adapter = new FilesListAdapter(getActivity(), filesList,
				StateManager.getInstance().getDeviceHostId().intValue() != currentModel.getId() ? qAFile : qAFileD);
		setListAdapter(_adapter);
		// This applies only after a back move, where level.position is the row of the folder just
		// left; for example, 3 scrolls the parent list to row 3. Row 0 is skipped because the list
		// already starts there.
		if (level != null && level.position > 0) {
			setSelection(level.position);
		}
	}

	/**
	 * Undoes the path change from the last navigation. A forward move drops the
	 * pushed folder, and a back move pushes the popped one again.
	 */
	public void errorFilesList() {
		// When both are clear, as after refreshCurrentDirectory, there is nothing to undo.
		if (levelNext || level != null) {
			if (levelNext) {
				objectsInPath.remove(objectsInPath.size() - 1); // pop last element
			} else {
				objectsInPath.add(level);
			}
		}
	}

	/**
	 * Entry of the folder stack: the opened folder and the row it was clicked at.
	 */
	private static final class ObjectFile {
		private CommonFileModel file;
		/**
		 * Position of the clicked item in the list; inside a folder position 0 is taken by the up-level entry.
		 */
		private int position;

		public ObjectFile(CommonFileModel file, int position) {
			this.file = file;
			this.position = position;
		}
	}

	public void replaceViewOnList(String path, int state, byte downloadPercent, byte preparePercent, ObsadexException e) {

		// Rows are matched by container plus name against path, and the null up-level row is
		// skipped.
		FilesListAdapter _adapter = (FilesListAdapter) getListAdapter();
		if (_adapter == null) {
			return;
		}
		int _sizeL = _adapter.getCount();
		int _idx = -1;

		CommonFileModel _fileModel = null;
		for (int i = 0; i < _sizeL; i++) {
			_fileModel = _adapter.getItem(i);
			if (_fileModel == null) {
				continue;
			}

			String _path = _fileModel.getContainer() + _fileModel.getName();
			if (_path.equals(path)) {
				_idx = i;
				break;
			}
		}

		// The file is not in the listing now shown, so there is no row to update.
		if (_idx == -1) {
			return;
		}

		ListView _listView = getListView();
		if (_listView == null) {
			return;
		}

		// getChildAt counts only visible rows; for example, item 12 with first visible 10 is child
		// 2. Off-screen rows give null and are left alone.
		View _view = _listView.getChildAt(_idx - _listView.getFirstVisiblePosition());
		if (_view == null) {
			return;
		}

		// State 1 shows an empty bar in place of the date, 2 sets downloadPercent out of 100, 3
		// restores the creation date, and 4 shows the error message in red.
		if (state == 1) { // download started

			_view.findViewById(R.id.i_file_$tv_file_mdate).setVisibility(View.GONE);
			ProgressBar _pb = (ProgressBar) _view.findViewById(R.id.i_file_$pb);
			_pb.setVisibility(View.VISIBLE);
			_pb.setMax(100);
			_pb.setProgress(0);

		} else if (state == 2) { // download progress

			TextView _tv = (TextView) _view.findViewById(R.id.i_file_$tv_file_mdate);
			ProgressBar _pb = (ProgressBar) _view.findViewById(R.id.i_file_$pb);
			if (_tv.getVisibility() == View.VISIBLE) {
				_tv.setVisibility(View.GONE);
			}
			if (_pb.getVisibility() == View.GONE) {
				_pb.setVisibility(View.VISIBLE);
			}

			_pb.setProgress(downloadPercent);

		} else if (state == 3) { // download finished

			_view.findViewById(R.id.i_file_$pb).setVisibility(View.GONE);
			_view.findViewById(R.id.i_file_$tv_file_mdate).setVisibility(View.VISIBLE);
			((TextView) _view.findViewById(R.id.i_file_$tv_file_mdate)).setText(CommonHelper
					.getStringFromDate(_fileModel.getDateCreated()));

		} else if (state == 4) { // download error

			_view.findViewById(R.id.i_file_$pb).setVisibility(View.GONE);
			_view.findViewById(R.id.i_file_$tv_file_mdate).setVisibility(View.VISIBLE);

			TextView _tv = (TextView) _view.findViewById(R.id.i_file_$tv_file_mdate);
			_tv.setTextColor(Color.RED);
			// In state 4, e must be non-null.
			_tv.setText(e.getMessage());

		}

	}

	/**
	 * Builds the row popup. It returns null when the activity is not a MainPagerActivity or its
	 * canBackup flag is false, and the adapter then gets null.
	 */
	private QuickAction createQA(final Activity activity, final boolean delete) {

		QuickAction _qAction = null;

		if (!(activity instanceof MainPagerActivity) || !((MainPagerActivity) activity).canBackup) {
			return _qAction;
		}

		_qAction = new QuickAction(activity);

		if (delete) {
			ActionItem nextItem2 = new ActionItem(0, activity.getString(R.string.delete), activity.getResources()
					.getDrawable(R.drawable.ico_amenu_delete));
			_qAction.addActionItem(nextItem2);
		}

		// Action ids follow item order: with delete, delete is 0 and download is 1; without it,
		// download is 0. The listener below decodes them the same way.
		ActionItem nextItem = new ActionItem(delete ? 1 : 0, activity.getString(R.string.download), activity
				.getResources().getDrawable(R.drawable.ico_amenu_download));
		_qAction.addActionItem(nextItem);

		_qAction.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {

			@Override
			public void onItemClick(QuickAction source, int pos, int actionId, Object object) {

				// Without a connection the tap is ignored and no message is shown.
				if (CommonHelper.isConnected(activity)) {

					CommonFileModel _fileModel = (CommonFileModel) object;

					switch (actionId) {
					case 0:
						if (delete) {
							deletePath(activity, _fileModel);
						} else {
							downloadFile(activity, _fileModel);
						}
						break;
					case 1:
						downloadFile(activity, _fileModel);
						break;
					}

				}

			}
		});

		return _qAction;
	}

	private void deletePath(final Activity activity, final CommonFileModel fileModel) {

		// The dialog cannot be dismissed with back or an outside tap; only Yes runs the delete.
		AlertDialog.Builder _builder = new AlertDialog.Builder(activity);
		_builder.setMessage(activity.getString(R.string.delete));
		_builder.setCancelable(false);
		_builder.setPositiveButton(activity.getString(R.string.yes), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {

				// The host is read by the file's own host id, not taken from currentModel.
				DeletePathTask _task = new DeletePathTask(readHostModel(fileModel.getHostId()).getHost(), null,
						fileModel);
				_task.connect((MainPagerActivity) activity);
				_task.execute();
			}
		});
		_builder.setNegativeButton(activity.getString(R.string.no), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
			}
		});
		_builder.create().show();
	}

	private void downloadFile(final Activity activity, final CommonFileModel fileModel) {

		DownloadFileTask _task = new DownloadFileTask(fileModel);
		_task.connect((MainPagerActivity) activity);
		_task.execute();

	}

	/**
	 * Treats the selected item id as a host id and reloads from the root when the position
	 * changes. Reselecting the already loaded position does nothing.
	 */
	private class SpinnerItemSelectedListener implements AdapterView.OnItemSelectedListener {

		@Override
		public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
			if (position != currentPosition) {
				StateManager.getInstance().setCurrentHostId((int) id);
				currentModel = readHostModel((int) id);
				loadStartDirectory();
				currentPosition = position;
			}

		}

		@Override
		public void onNothingSelected(AdapterView<?> adapterView) {
		}

	}

}
