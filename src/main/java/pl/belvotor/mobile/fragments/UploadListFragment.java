/*
 * Lists the files recorded for upload, read from the local repository, and offers an upload button
 * and a menu item that clears the list. Repository work runs in AManagerRunnable callbacks whose
 * results and errors come back through holder objects, which the calling method then checks. After
 * a clear that succeeds the list is reloaded, and the layout shows a background image whenever the
 * list is empty.
 */
package pl.belvotor.mobile.fragments;

import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import java.sql.SQLException;
import java.util.List;

import pl.belvotor.mobile.R;
import pl.belvotor.mobile.data.ObsadexRepository;
import pl.belvotor.mobile.data.models.UploadFileModel;
import pl.belvotor.mobile.fragments.adapters.UploadedFilesAdapter;
import pl.belvotor.mobile.managers.AManagerRunnable;
import pl.belvotor.mobile.managers.state.StateManager;
import pl.belvotor.mobile.utils.CommonHelper;
import pl.belvotor.mobile.utils.referencedatatypes.R_Object;
import pl.belvotor.mobile.utils.referencedatatypes.R_String;
import pl.belvotor.mobile.utils.referencedatatypes.R_boolean;

@SuppressWarnings("unchecked")
public class UploadListFragment extends BaseObsadexListFragment {
	
	/**
	 * Root layout of the list; refreshFilesOnList swaps its background, so onViewCreated sets it
	 * before the first refresh.
	 */
	private RelativeLayout rlUploadListFragment;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.f_upload_list, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
		rlUploadListFragment = (RelativeLayout) view.findViewById(R.id.f_upload_list_$rl);
		
		Button _btnUploadList=(Button)view.findViewById(R.id.f_upload_list_$b);
		_btnUploadList.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String _currentPath=StateManager.getInstance().getCurrentBriefcasePath();
				// A null current briefcase path is passed as an empty string.
				runFileToUploadChoice("BRIEFCASE_HOST_NAME","GLOBAL",(_currentPath==null)?"":_currentPath);
			}
		});
		
		refreshFilesOnList();

		setHasOptionsMenu(true);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		MenuItemCompat.setShowAsAction(menu.add(getString(R.string.clear_list)).setIcon(R.drawable.ico_menu_reload),MenuItemCompat.SHOW_AS_ACTION_IF_ROOM);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The clear item is matched by title, as it is added without an id.
		if(item.getTitle().toString().equalsIgnoreCase(getString(R.string.clear_list))){
			// Holders carry the callback outcome: an error message if the repository could not be
			// obtained, or true after the table was truncated.
			final R_String _r_e=new R_String(); 
			final R_boolean _r_success=new R_boolean();
			
			getRepository(new AManagerRunnable<ObsadexRepository>() {
				@Override
				public void runError(Exception e) {
					_r_e.setValue(e.getMessage());
				}
				
				@Override
				public void run(ObsadexRepository r) {
					try {
						r.truncateTable(UploadFileModel.class);
						_r_success.setValue(true);
					} catch (SQLException e) {
						logE("onOptionsItemSelected", e.getMessage());
					}					
				}
			});
			
			// Three outcomes: a repository error is only logged; a success shows a toast and
			// reloads; an SQL failure leaves success unset and shows the error toast. Only success
			// returns true.
			if(_r_e.hasValue()) 
				logE("onOptionsItemSelected", _r_e.getValue());
			else if(_r_success.getValue()){
				CommonHelper.showToast(getActivity(), getString(R.string.file_upload_list_cleared));
				refreshFilesOnList();
				return true;
			}	
			else 
				CommonHelper.showToast(getActivity(), getString(R.string.file_upload_list_clear_error));
			
			
		}
		return false;
	}

	/**
	 * Loads upload records into the list; on a repository error it only logs and keeps the old
	 * adapter.
	 */
	public void refreshFilesOnList(){
		final R_String _r_e=new R_String(); 
		final R_Object<List<UploadFileModel>> _r_files=new R_Object<List<UploadFileModel>>();
		
		getRepository(new AManagerRunnable<ObsadexRepository>() {
			@Override
			public void runError(Exception e) {
				_r_e.setValue(e.getMessage());
			}
			
			@Override
			public void run(ObsadexRepository r) {
				_r_files.setValue(r.getUploadFiles());
				if(!_r_files.hasValue()) 
					logE("refreshFilesList","no upload files");
			}
		});
		
		if(_r_e.hasValue()) 
			logE("refreshFilesList", _r_e.getValue());
		else {
			// A null or empty result sets the background image; otherwise the background is
			// removed, with resource 0.
			if(_r_files.getValue() ==null || _r_files.getValue().size ()==0){

				rlUploadListFragment.setBackgroundResource(R.drawable.bg_upload_bitmap);
			} else {

				rlUploadListFragment.setBackgroundResource(0);
			}
			
		// The adapter is built even when the result is null or empty.
		UploadedFilesAdapter _adapter=new UploadedFilesAdapter(getActivity(), _r_files.getValue());
		setListAdapter(_adapter);
	}
	}

}
