/*
 * Shows the shares of the current host as a navigable folder list with a refresh menu item.
 * Navigation state is the objectsInPath stack of opened folders; each click or refresh pushes or
 * pops it first, then starts a GetSharesListTask or GetSharesDirectoryListTask connected to
 * MainPagerActivity. The results come back through rebindFilesList, or through errorFilesList,
 * which undoes the last push or pop. Rows can open quick-action menus for download, delete or
 * public-link sharing, and replaceViewOnList updates a visible row's progress while a download
 * runs. On big devices the start folder loads once at view creation; otherwise a spinner of shares
 * chooses the host.
 */
package pl.belvotor.mobile.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.text.ClipboardManager;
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
import pl.belvotor.mobile.acitvities.adapters.SharesListAdapter;
import pl.belvotor.mobile.data.ObsadexRepository;
import pl.belvotor.mobile.data.models.CommonFileModel;
import pl.belvotor.mobile.data.models.HostModel;
import pl.belvotor.mobile.fragments.adapters.SharesFilesListAdapter;
import pl.belvotor.mobile.managers.AManagerRunnable;
import pl.belvotor.mobile.managers.session.SessionManager;
import pl.belvotor.mobile.managers.state.StateManager;
import pl.belvotor.mobile.proxy.tasks.DeleteShareTask;
import pl.belvotor.mobile.proxy.tasks.DownloadFileTask;
import pl.belvotor.mobile.proxy.tasks.GetSharesDirectoryListTask;
import pl.belvotor.mobile.proxy.tasks.GetSharesListTask;
import pl.belvotor.mobile.quickaction.ActionItem;
import pl.belvotor.mobile.quickaction.QuickAction;
import pl.belvotor.mobile.utils.CommonHelper;
import pl.belvotor.mobile.utils.referencedatatypes.R_Object;

@SuppressWarnings("unchecked")
public class SharesListFragment extends BaseObsadexListFragment {

	/**
	 * Set once the start folder has been requested on a big device, so a later onViewCreated on
	 * the same instance does not reload it and reset the path.
	 */
	private boolean dirLoaded;
	private HostModel currentModel;
	/**
	 * Spinner position of the loaded share; -1 until the first selection, so the first
	 * onItemSelected always loads.
	 */
	private int currentPosition=-1;

	/**
	 * Quick-action menus built on first bind and then reused: file download, folder delete, and
	 * folder delete plus public link.
	 */
	private QuickAction qAFile;
	private QuickAction qAFolder;
	private QuickAction qAFolderPublic;

	/**
	 * Minutes passed to directory tasks; stays 10 until onStart reads the stored setting.
	 */
	private int minutesRefreshInterval=10;

	@Override
	public void onStart() {
		super.onStart();
		getRepository(new AManagerRunnable<ObsadexRepository>() {
			@Override
			public void runError(Exception e) {
				logE("onStart", e.getMessage());
			}

			@Override
			public void run(ObsadexRepository r) {
				// A stored -1 means no choice, so the first MINUTES entry is used; any other value
				// is an index into MINUTES.
				int _refreshTime=r.readRefreshTime();
				if(_refreshTime==-1){
					minutesRefreshInterval=SettingsDataFragment.MINUTES[0];
				}
				else 
					minutesRefreshInterval=SettingsDataFragment.MINUTES[_refreshTime];
			}
		});
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.f_briefcase_list, container, false);
	}

	private HostModel readHostModel(final int hostId){
		// The holder lets the anonymous callback pass the loaded model out; repository or SQL
		// errors are only logged, leaving the holder unset.
		final R_Object<HostModel> _r_host=new R_Object<HostModel>();
		getRepository(new AManagerRunnable<ObsadexRepository>() {
			@Override
			public void runError(Exception e) {
				logE("readHostModel", e.getMessage());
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
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		//dla malej listy
		List<HostModel> _shares=StateManager.getInstance().getCurrentShares();
		// With no shares the method returns before the spinner is set up and before
		// setHasOptionsMenu, so the refresh item is not shown.
		if(_shares==null || _shares.size()<1)
			return;		

		//FIXME TO CHYBA DO WYWALENIA TEN IF - jezeli ze spinnera bedzie kontrolowane
		Spinner _sp=(Spinner)view.findViewById(R.id.f_briefcase_list_$sp);
		if(StateManager.getInstance().isBigDevice()){
			if(!dirLoaded){
				if(currentModel==null){
					// With no share chosen yet, the first share becomes current and is stored in
					// StateManager.
					Integer _shareId=StateManager.getInstance().getCurrentShareId();
					if(_shareId==null){
						_shareId=_shares.get(0).getId();
						StateManager.getInstance().setCurrentShareId(_shareId);
					}

					currentModel=readHostModel(_shareId);
				}
				loadStartDirectory();
				dirLoaded=true;
			}
		} 
		else {
			// On small devices loading is left to the spinner listener, which fires for the
			// restored selection.
			_sp.setVisibility(View.VISIBLE);
			_sp.setAdapter(new SharesListAdapter(getActivity(), _shares));
			_sp.setOnItemSelectedListener(new SpinnerItemSelectedListener());
			_sp.setSelection(currentPosition);
		}

		this.setHasOptionsMenu(true);
	}

	private List<CommonFileModel> currentLevelFiles;

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		// Rows are read from currentLevelFiles, in which index 0 is the null back row whenever the
		// path is not empty.
		if(currentLevelFiles==null)
			return;
		CommonFileModel _clickedFile= currentLevelFiles.get(position);

		//tylko na folderach lub na pozycji powrotu do root
		if(_clickedFile==null || _clickedFile.isFolder()){
			boolean _w0=false;
			boolean _w1=false;
			int _sizeO=objectsInPath.size(); //na podstawie tej wielkosci obliczany jest nastepny path do pobrania i nie moze byc zmieniana

			// Back row: the last folder is popped and remembered in actionFile for errorFilesList,
			// and the new last folder is listed. Example: path [A,B] has size 2, B is popped and A
			// is listed with GetSharesListTask; from [A,B,C], C is popped and B is listed as a
			// directory with an empty name.
			if(_clickedFile==null){
				actionAdd=false;
				actionFile=objectsInPath.get(_sizeO-1);
				objectsInPath.remove(_sizeO-1);

				if(_sizeO<2)
					_clickedFile=null; //root
				else
					_clickedFile=objectsInPath.get(_sizeO-2);

				if(_sizeO<3)
					_w0=true;
				if(_sizeO ==3)
					_w1=true;
			} 
			else {
				// Forward: the folder is pushed before loading. From the root (size 0) the share
				// list task is used with its name; at size 1 the directory task gets an empty
				// name; deeper levels pass the folder name.
				actionAdd=true;
				actionFile=_clickedFile;
				objectsInPath.add(_clickedFile);

				if(_sizeO ==0) //root
					_w0=true;
				if(_sizeO ==1) //dir
					_w1=true;
			}

			if(_w0){
				GetSharesListTask _task=new GetSharesListTask(currentModel, _clickedFile==null?null:_clickedFile.getName());
				_task.connect((MainPagerActivity)getActivity());
				_task.execute();
			}
			else {
				GetSharesDirectoryListTask _task=new GetSharesDirectoryListTask(currentModel, _clickedFile.getContainer(), _w1?"":_clickedFile.getName(),_clickedFile.getShareUID(),minutesRefreshInterval,false);
				_task.connect((MainPagerActivity)getActivity());
				_task.execute();
			}
		}
	}

	/**
	 * Stack of opened folders from the root; its size picks the task and arguments in
	 * onListItemClick and refreshCurrentDirectory, and rebindFilesList reads it for the back row
	 * and menus.
	 */
	private List<CommonFileModel> objectsInPath=new ArrayList<CommonFileModel>();

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		MenuItemCompat.setShowAsAction(menu.add(getString(R.string.refresh)).setIcon(R.drawable.ico_menu_reload),MenuItemCompat.SHOW_AS_ACTION_IF_ROOM);
	}

	/**
	 * Returns the innermost opened folder, or null at the root.
	 */
	public CommonFileModel calculateCurrentPrefix(){	
		int _sizeO=objectsInPath.size();
		return _sizeO==0? null:objectsInPath.get(_sizeO-1);
	}

	public void refreshCurrentDirectory(){
		// Clearing actionFile makes errorFilesList leave the path untouched if this reload fails.
		actionFile=null;
		CommonFileModel _file=calculateCurrentPrefix();
		int _sizeO=objectsInPath.size();		
		// Same mapping as navigation: at depths 0 and 1 the share list task is used; depth 2 lists
		// the directory with an empty name; deeper levels pass the folder name.
		if(_sizeO<2){
			GetSharesListTask _task=new GetSharesListTask(currentModel, _file==null? null:_file.getName());
			_task.connect((MainPagerActivity)getActivity());
			_task.execute();
		}
		else {
			GetSharesDirectoryListTask _task=new GetSharesDirectoryListTask(currentModel, _file.getContainer(),_sizeO== 2?"":_file.getName(),_file.getShareUID(),minutesRefreshInterval,false);
			_task.connect((MainPagerActivity)getActivity());
			_task.execute();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The item is matched by title, since onCreateOptionsMenu adds it without an id.
		if(item.getTitle().toString().equalsIgnoreCase(getString(R.string.refresh))){
			refreshCurrentDirectory();
			return true;
		} 
		return false;		
	}

	public void loadStartDirectory(){
		// Resets the path and pending action, then lists the root of currentModel.
		currentLevelFiles=null;
		actionFile=null;
		objectsInPath.clear();

		GetSharesListTask _task=new GetSharesListTask(currentModel, null);
		_task.connect((MainPagerActivity)getActivity());
		_task.execute();
	}

	/**
	 * Direction and folder of the last navigation step, kept so errorFilesList can undo it.
	 */
	boolean actionAdd;
	CommonFileModel actionFile;

	/**
	 * Result callback for the list tasks; a null list leaves the current adapter and data as they
	 * are.
	 */
	public void rebindFilesList(List<CommonFileModel> filesList){
		if(filesList!=null){
			currentLevelFiles=filesList;

			// A null placed first becomes the back row; onListItemClick and replaceViewOnList both
			// handle that null entry.
			if(objectsInPath.size()>0)
				filesList.add(0, null);

			QuickAction _qAFile;
			QuickAction _qAFolder;

			if(qAFile==null)
				qAFile=createQA(getActivity(), true, false);
			if(qAFolder==null)
				qAFolder=createQA(getActivity(), false, false);
			if(qAFolderPublic==null)
				qAFolderPublic=createQA(getActivity(), false, true);

			// Download is offered only for member shares below the first level; folder actions
			// only at the first level of owner shares, with the public-link variant when the
			// opened folder is named public_links.
			if(objectsInPath.size()>1 && currentModel.getId()==CommonHelper.SHARES_MEMBER_HOST_MODEL.getId())
				_qAFile=qAFile;			
			else _qAFile=null;

			if(objectsInPath.size()==1 && currentModel.getId()==CommonHelper.SHARES_OWNER_HOST_MODEL.getId())
				if(objectsInPath.get(0).getName().equals("public_links")) //FIXME SHARES
					_qAFolder=qAFolderPublic;
				else 
					_qAFolder=qAFolder;
			else _qAFolder=null;
			
			SharesFilesListAdapter _adapter=new SharesFilesListAdapter(getActivity(), filesList,_qAFile,_qAFolder);
			setListAdapter(_adapter);
		}
	}

	/**
	 * Undoes the path change of a failed load: a push is popped, a pop is pushed back with the
	 * saved folder. When actionFile is null, as after refresh or start, nothing changes.
	 */
	public void errorFilesList(){
		if(actionFile!=null){
			if(actionAdd)
				objectsInPath.remove(objectsInPath.size()-1);
			else
				objectsInPath.add(actionFile);
		}
	}

	/**
	 * Finds the adapter row whose container plus name equals path, skipping the null back row, and
	 * updates it only if on screen. Example: row 12 with first visible position 10 is child 2; an
	 * off-screen row yields a null child and is not touched. States: 1 start, 2 progress, 3 done,
	 * 4 error.
	 */
	public void replaceViewOnList(String path, int state,byte downloadPercent, byte preparePercent,ObsadexException e){
		SharesFilesListAdapter _adapter=(SharesFilesListAdapter)getListAdapter();
		if(_adapter!=null){
			int _sizeL=_adapter.getCount();
			int _idx=-1;
			CommonFileModel _fileModel=null;
			for (int i = 0; i < _sizeL; i++) {
				_fileModel=_adapter.getItem(i);
				if(_fileModel==null)
					continue;
				String _path=_fileModel.getContainer()+_fileModel.getName();
				if(_path.equals(path)){
					_idx=i;
					break;
				}
			}

			if(_idx!=-1){
				ListView _listView=getListView();
				if(_listView!=null){
					View _view=_listView.getChildAt(_idx - _listView.getFirstVisiblePosition());
					if (_view != null) {
						if(state==1){ //zmiana na +- download
							_view.findViewById(R.id.i_file_$tv_file_mdate).setVisibility(View.GONE);
							ProgressBar _pb=(ProgressBar)_view.findViewById(R.id.i_file_$pb);
							_pb.setVisibility(View.VISIBLE);
							_pb.setMax(100);
							_pb.setProgress(0);
						}
						else if(state==2){//postep
							TextView _tv=(TextView)_view.findViewById(R.id.i_file_$tv_file_mdate);
							ProgressBar _pb=(ProgressBar)_view.findViewById(R.id.i_file_$pb);

							if(_tv.getVisibility()==View.VISIBLE)
								_tv.setVisibility(View.GONE);
							if(_pb.getVisibility()==View.GONE)
								_pb.setVisibility(View.VISIBLE);

							_pb.setProgress(downloadPercent);
						}
						else if(state==3){//fin ok
							_view.findViewById(R.id.i_file_$pb).setVisibility(View.GONE);
							// _fileModel still holds the matched row, because the search loop
							// broke on it.
							_view.findViewById(R.id.i_file_$tv_file_mdate).setVisibility(View.VISIBLE);
							((TextView)_view.findViewById(R.id.i_file_$tv_file_mdate)).setText(CommonHelper.getStringFromDate(_fileModel.getDateCreated()));
						}
						else if(state==4){//fin error
							_view.findViewById(R.id.i_file_$pb).setVisibility(View.GONE);
							_view.findViewById(R.id.i_file_$tv_file_mdate).setVisibility(View.VISIBLE);
							TextView _tv=(TextView)_view.findViewById(R.id.i_file_$tv_file_mdate);
							_tv.setTextColor(Color.RED);							
							_tv.setText(e.getMessage());
						}
					}
				}
			}
		}
	}

	/**
	 * Action id 0 is download in the file menu and delete in folder menus; id 1 is the public
	 * link. Clicks do nothing while CommonHelper.isConnected reports no connection.
	 */
	private QuickAction createQA(final Activity activity,final boolean fileMenu, final boolean publicLink){
		final QuickAction _qAction=new QuickAction(activity);
		if(fileMenu)
			_qAction.addActionItem(new ActionItem(0,activity.getString(R.string.download),activity.getResources().getDrawable(R.drawable.ico_amenu_download)));
		else  {
			_qAction.addActionItem(new ActionItem(0,activity.getString(R.string.delete),activity.getResources().getDrawable(R.drawable.ico_amenu_delete)));
			if(publicLink)
				_qAction.addActionItem(new ActionItem(1,activity.getString(R.string.show_public),activity.getResources().getDrawable(R.drawable.ico_amenu_public)));
		}

		_qAction.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
			@Override
			public void onItemClick(QuickAction source, int pos, int actionId, Object object) {
				if(CommonHelper.isConnected(activity)) {
					// The object delivered with the click is taken to be the row's
					// CommonFileModel.
					final CommonFileModel _fileModel=(CommonFileModel)object;
					if(fileMenu)
						downloadFile(activity, _fileModel);
					else {
						if(actionId==0) //delete
							deletePath(activity,_fileModel);
						else if(actionId==1) //show
							usePublicForFile(activity, _fileModel);
					}
				}
			}
		});
		return _qAction;
	}

	private void deletePath(final Activity activity, final CommonFileModel fileModel){
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setMessage(getString(R.string.delete));
		// Not cancelable, so the user must answer yes or no; only yes starts the delete by share
		// UID.
		builder.setCancelable(false);
		builder.setPositiveButton(getString(R.string.yes),new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				DeleteShareTask _task=new DeleteShareTask(fileModel.getShareUID());
				_task.connect((MainPagerActivity)activity);
				_task.execute();
			}
		});
		builder.setNegativeButton(getString(R.string.no),new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				return;
			}
		});
		builder.create().show();
	}
	
	private void downloadFile(final Activity activity, final CommonFileModel fileModel){
		DownloadFileTask _task=new DownloadFileTask(fileModel);
		_task.connect((MainPagerActivity)activity);
		_task.execute();
	}

	public void usePublicForFile(final Activity activity, final CommonFileModel fileModel){
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setMessage(getString(R.string.public_link_showed));
		builder.setCancelable(true);
		builder.setPositiveButton(getString(R.string.share_via),new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				// The public link is the session's public address, a slash, and the share UID.
				sendPublicLink(SessionManager.getInstance().getPublicAddress()+"/"+fileModel.getShareUID());
			}
		});
		builder.setNegativeButton(getString(R.string.copy_to_clipboard),new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				copyClipboardPublicLink(activity,SessionManager.getInstance().getPublicAddress()+"/"+fileModel.getShareUID());
			}
		});
		builder.create().show();
	}

	@SuppressWarnings("deprecation")
	private  void copyClipboardPublicLink(Activity activity, String publicLink){
		ClipboardManager clipboard = (ClipboardManager)activity.getSystemService(Context.CLIPBOARD_SERVICE);
		clipboard.setText(publicLink);
	}

	private void sendPublicLink(String publicLink){
		Intent _intent = new Intent(Intent.ACTION_SEND);
		_intent.setType("text/plain");
		_intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.share_subject));
		_intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.i_share_link)+publicLink);
		startActivity(Intent.createChooser(_intent,getString(R.string.share_via)));
	}


	/**
	 * A new position stores the row id as current share id, loads that host and lists its root;
	 * reselecting the same position does nothing.
	 */
	private class SpinnerItemSelectedListener implements AdapterView.OnItemSelectedListener{
		@Override
		public void onItemSelected(AdapterView<?> adapterView, View view,int position, long id) {
			if(position!=currentPosition){
				StateManager.getInstance().setCurrentShareId((int)id);
				currentModel=readHostModel((int)id);
				loadStartDirectory();
				currentPosition=position;
			}
		}

		@Override
		public void onNothingSelected(AdapterView<?> adapterView) {}
	}
}
