/*
 * Shows a briefcase directory from a remote host as a list, lets the user walk into folders and
 * back out, and offers per-item share, delete, download and public-link actions through
 * quick-action menus. Each directory load is a GetDirectoryTask connected to the
 * MainPagerActivity. The outcome comes back through rebindFilesList, which installs a new adapter,
 * or errorFilesList, which undoes the navigation step. The navigation state is shared by these
 * methods: objectsInPath is the stack of opened folders, and level and levelNext record the last
 * step so it can be restored or undone. replaceViewOnList updates one visible row with transfer
 * progress or an error.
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
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obsadex.common.exception.ObsadexException;

import java.util.ArrayList;
import java.util.List;

import pl.belvotor.mobile.R;
import pl.belvotor.mobile.acitvities.MainPagerActivity;
import pl.belvotor.mobile.data.ObsadexRepository;
import pl.belvotor.mobile.data.models.CommonFileModel;
import pl.belvotor.mobile.fragments.adapters.BriefcaseFilesListAdapter;
import pl.belvotor.mobile.managers.AManagerRunnable;
import pl.belvotor.mobile.managers.state.StateManager;
import pl.belvotor.mobile.proxy.tasks.CreateBriefcaseDirectoryTask;
import pl.belvotor.mobile.proxy.tasks.CreateShareTask;
import pl.belvotor.mobile.proxy.tasks.DeletePathTask;
import pl.belvotor.mobile.proxy.tasks.DownloadFileTask;
import pl.belvotor.mobile.proxy.tasks.GetDirectoryTask;
import pl.belvotor.mobile.quickaction.ActionItem;
import pl.belvotor.mobile.quickaction.QuickAction;
import pl.belvotor.mobile.utils.AAction;
import pl.belvotor.mobile.utils.AlertDialogWithEdit;
import pl.belvotor.mobile.utils.CommonHelper;

public class BriefcaseListFragment extends BaseObsadexListFragment {
	
	/**
	 * Pairs an opened folder with the list position it had in its parent listing, so going back up
	 * can scroll to where that folder was.
	 */
	private static final class ObjectFile {
		
		// fields
		
		private CommonFileModel file;
		private int position;
		
		// constructor
		
		public ObjectFile( CommonFileModel file, int position ) {
			this.file = file;
			this.position = position;
		}
	}
	
	// fields
	
	private List<CommonFileModel> currentLevelFiles;
	/**
	 * Stack of opened folders from the root down; it is empty at the root and its last entry is
	 * the current directory. When it is non-empty, rebindFilesList adds an "up" row.
	 */
	private List<ObjectFile> objectsInPath = new ArrayList<ObjectFile>();
	private QuickAction qAFile;
	private QuickAction qAFolder;
	/**
	 * Refresh interval in minutes handed to every GetDirectoryTask; it stays 10 until the
	 * repository callback in onStart replaces it.
	 */
	private int minutesRefreshInterval = 10;
	/**
	 * The folder entry popped by the last "up" click. It is used to restore the scroll position
	 * and is pushed back if the load fails; forward navigation and refresh set it to null.
	 */
	private ObjectFile level;
	/**
	 * True when the last load went into a folder, which tells errorFilesList to pop that folder
	 * again.
	 */
	boolean levelNext;
	/**
	 * Stays true for the life of the fragment instance, so a recreated view keeps the current path
	 * instead of reloading the root.
	 */
	private boolean dirLoaded;
	
	// super
	
	@Override
	public void onStart() {
		super.onStart();
		
		getRepository( new AManagerRunnable<ObsadexRepository>() {
			
			public void runError( final Exception exception ) {
				
				BriefcaseListFragment.this.logE( "onStart", exception.getMessage() );
			}
			
			public void run( final ObsadexRepository repository ) {
				
				int _refreshTime = repository.readRefreshTime();
				// A stored value of -1 falls back to the first MINUTES entry; any other value is
				// used as an index, for example 2 selects MINUTES[2].
				BriefcaseListFragment.this.minutesRefreshInterval = _refreshTime == -1 ? SettingsDataFragment.MINUTES[0]
						: SettingsDataFragment.MINUTES[_refreshTime];
			}
		} );
	}
	
	@Override
	public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState ) {
		
		return inflater.inflate( R.layout.f_briefcase_list, container, false );
	}
	
	@Override
	public void onViewCreated( View view, Bundle savedInstanceState ) {
		super.onViewCreated( view, savedInstanceState );
		
		if( !dirLoaded ) {
			
			loadStartDirectory();
			dirLoaded = true;
			
		}
		setHasOptionsMenu( true );
	}
	
	@Override
	public void onListItemClick( ListView l, View v, int position, long id ) {
		
		// The list is null until the first successful load and after loadStartDirectory, so clicks
		// in that state are ignored.
		if( currentLevelFiles == null ) {
			
			return;
		}
		
		final CommonFileModel _clickedFile = currentLevelFiles.get( position );
		
		// A null entry is the "up" row that rebindFilesList puts at index 0 whenever the path is
		// non-empty.
		if( _clickedFile == null ) {
			
			// go up
			
			int _sizeO = objectsInPath.size();
			if( _sizeO != 0 ) {
				
				String _container;
				String _name;
				
				levelNext = false;
				// Pops the deepest folder into level, and _sizeO becomes the new depth. For
				// example, with path [A, B], level becomes B, the stack keeps [A], and A's
				// container and name are loaded.
				level = objectsInPath.get( ( _sizeO -= 1 ) );
				objectsInPath.remove( _sizeO );
				
				// At depth 0 the root is loaded with an empty container and name, matching
				// loadStartDirectory.
				if( _sizeO == 0 ) {
					
					_container = "";
					_name = "";
					
				} else {
					
					final CommonFileModel _lastFile = objectsInPath.get( _sizeO - 1 ).file;
					_container = _lastFile.getContainer();
					_name = _lastFile.getName();
				}
				loadDirectoryPath( _container, _name, true );
				
				StateManager.getInstance().setCurrentBriefcasePath( _container + _name );
			}
		} else {
			
			// Clicking a file does nothing here; file actions go through the quick-action menus
			// built by createQA.
			if( _clickedFile.isFolder() ) {
				
				levelNext = true;
				level = null;
				// The folder is pushed before the load so calculateCurrentPrefix already sees it;
				// if the load fails, errorFilesList removes it.
				objectsInPath.add( new ObjectFile( _clickedFile, position ) );
				loadDirectoryPath( _clickedFile.getContainer(), _clickedFile.getName(), true );
				
				StateManager.getInstance().setCurrentBriefcasePath( _clickedFile.getContainer() + _clickedFile.getName() );
			}
			
		}
	}
	
	// options
	
	@Override
	public void onCreateOptionsMenu( Menu menu, MenuInflater inflater ) {
		
		// Neither item gets an id, so onOptionsItemSelected recognises them by comparing their
		// titles case-insensitively with the same strings.
		MenuItemCompat.setShowAsAction( menu.add( getString( R.string.refresh ) )
				.setIcon( R.drawable.ico_menu_reload ), MenuItemCompat.SHOW_AS_ACTION_IF_ROOM );
		MenuItemCompat.setShowAsAction( menu.add( getString( R.string.directory_create ) )
				.setIcon( R.drawable.ico_menu_add ), MenuItemCompat.SHOW_AS_ACTION_IF_ROOM );
		
	}
	
	@Override
	public boolean onOptionsItemSelected( MenuItem item ) {
		
		boolean result = false;
		
		if( item.getTitle().toString().equalsIgnoreCase( getString( R.string.refresh ) ) ) {
			
			refreshCurrentDirectory();
			result = true;
			
		} else if( item.getTitle().toString().equalsIgnoreCase( getString( R.string.directory_create ) ) ) {
			
			final class Action extends AAction {
				
				@Override
				public void runOK( String edit ) {
					
					// The new directory is created under the current prefix with the typed name;
					// this method does not reload the listing.
					final CreateBriefcaseDirectoryTask _task = new CreateBriefcaseDirectoryTask(
							BriefcaseListFragment.this.calculateCurrentPrefix(), edit );
					_task.connect( ( MainPagerActivity )BriefcaseListFragment.this.getActivity() );
					_task.execute();
				}
				
				@Override
				public void runCancel( final String message ) {
				}
			}
			
			new AlertDialogWithEdit( getActivity(), getString( R.string.directory_create ), false,
					new char[] { }, null, new Action() ).show();
			result = true;
			
		}
		
		return result;
	}
	
	// directory
	
	public String calculateCurrentPrefix() {
		
		// The prefix is the deepest folder's container plus name, or "" at the root. Each call
		// also writes it to StateManager as a side effect.
		int _sizeO = objectsInPath.size();
		CommonFileModel _file;
		if( _sizeO == 0 ) {
			
			_file = null;
			
		} else {
			
			_file = objectsInPath.get( _sizeO - 1 ).file;
		}
		
		String prefix;
		if( _file == null ) {
			
			prefix = "";
			
		} else {
			
			prefix = _file.getContainer() + _file.getName();
		}
		
		StateManager.getInstance().setCurrentBriefcasePath( prefix );
		
		return prefix;
	}
	
	public void refreshCurrentDirectory() {
		
		level = null;
		levelNext = false;
		// Refresh passes the whole prefix as basePath with an empty extraPath and readFromDB
		// false, while navigation passes container and name separately with true. Clearing level
		// and levelNext means a failed refresh leaves the stack unchanged.
		loadDirectoryPath( calculateCurrentPrefix(), "", false );
	}
	
	public void loadStartDirectory() {
		
		// Clearing the list makes clicks ignored until the root listing arrives.
		currentLevelFiles = null;
		levelNext = false;
		objectsInPath.clear();
		StateManager.getInstance().setCurrentBriefcasePath( "" );
		loadDirectoryPath( "", "", true );
	}
	
	public void loadDirectoryPath( String basePath, String extraPath, final boolean readFromDB ) {
		
		final GetDirectoryTask _task = new GetDirectoryTask( CommonHelper.BRIEFCASE_HOST_MODEL, null, basePath,
				extraPath, minutesRefreshInterval, readFromDB );
		// getActivity() must be a MainPagerActivity, otherwise the cast throws ClassCastException.
		_task.connect( ( MainPagerActivity )getActivity() );
		_task.execute();
	}
	
	public void rebindFilesList( List<CommonFileModel> filesList ) {
		
		// A null result is ignored, so the previous list and adapter stay in place.
		if( filesList != null ) {
			
			currentLevelFiles = filesList;
			
			if( objectsInPath.size() > 0 ) {
				
				// The null is inserted into the caller's list itself, which is also
				// currentLevelFiles, so click positions and list rows stay aligned with the up row
				// at 0.
				filesList.add( 0, null );
			}
			
			// Both menus are built once, on the first successful bind, and are reused by every
			// later adapter.
			if( qAFile == null ) {
				
				qAFile = createQA( getActivity(), true );
			}
			
			if( qAFolder == null ) {
				
				qAFolder = createQA( getActivity(), false );
			}
			
			BriefcaseFilesListAdapter _adapter = new BriefcaseFilesListAdapter( getActivity(), filesList, qAFile, qAFolder );
			setListAdapter( _adapter );
			
			// position was recorded in the parent listing, which is the list reloaded after going
			// up, so it indexes the same row again. Position 0 is not restored because the list
			// already starts there.
			if( level != null && level.position > 0 ) {
				
				setSelection( level.position );
			}
		}
	}
	
	public void errorFilesList() {
		
		// Undoes only the last navigation step. A forward step pops the folder that was pushed; an
		// upward step pushes the popped folder back. After a refresh both flags are clear, so
		// nothing changes.
		if( levelNext || level != null ) {
			
			if( levelNext ) {
				
				objectsInPath.remove( objectsInPath.size() - 1 );
				
			} else {
				
				objectsInPath.add( level );
			}
		}
	}
	
	public void replaceViewOnList( String path, int state, byte downloadPercent, byte preparePercent,
			ObsadexException exception ) {
		
		// No adapter is set before the first successful bind, so progress updates arriving earlier
		// are dropped.
		BriefcaseFilesListAdapter _adapter = ( BriefcaseFilesListAdapter )getListAdapter();
		if( _adapter == null ) {
			return;
		}
		
		final int _sizeL = _adapter.getCount();
		
		int _idx = -1;
		CommonFileModel _fileModel = null;
		
		// Linear search for the row whose container plus name equals path; the null up row is
		// skipped.
		for( int i = 0; i < _sizeL; i++ ) {
			
			_fileModel = _adapter.getItem( i );
			
			if( _fileModel != null ) {
				
				final String _path = _fileModel.getContainer() + _fileModel.getName();
				
				if( _path.equals( path ) ) {
					
					_idx = i;
					break;
				}
				
			}
			
		}
		
		if( _idx == -1 ) {
			return;
		}
		
		final ListView _listView = getListView();
		if( _listView == null ) {
			return;
		}
		
		// getChildAt takes an index among the visible rows. For example, _idx 12 with first
		// visible 10 gives child 2; rows scrolled out of view return null and their update is
		// skipped.
		final View _view = _listView.getChildAt( _idx - _listView.getFirstVisiblePosition() );
		if( _view == null ) {
			return;
		}
		
		// States: 1 hides the date and shows a bar at 0 of 100; 2 shows the bar and sets it to
		// downloadPercent; 3 hides the bar and shows the creation date again; 4 hides the bar and
		// shows the exception message in red.
		if( state == 1 ) {
			
			_view.findViewById( R.id.i_file_$tv_file_mdate ).setVisibility( View.GONE );
			
			final ProgressBar _pb = ( ProgressBar )_view.findViewById( R.id.i_file_$pb );
			_pb.setVisibility( View.VISIBLE );
			_pb.setMax( 100 );
			_pb.setProgress( 0 );
			
		} else if( state == 2 ) {
			
			final TextView _tv = ( TextView )_view.findViewById( R.id.i_file_$tv_file_mdate );
			final ProgressBar _pb = ( ProgressBar )_view.findViewById( R.id.i_file_$pb );
			
			if( _tv.getVisibility() == View.VISIBLE ) {
				
				_tv.setVisibility( View.GONE );
			}
			
			if( _pb.getVisibility() == View.GONE ) {
				
				_pb.setVisibility( View.VISIBLE );
			}
			
			_pb.setProgress( downloadPercent );
			
		} else if( state == 3 ) {
			
			_view.findViewById( R.id.i_file_$pb ).setVisibility( View.GONE );
			
			// _fileModel still refers to the matched row, because the search loop broke on it.
			_view.findViewById( R.id.i_file_$tv_file_mdate ).setVisibility( View.VISIBLE );
			( ( TextView )_view.findViewById( R.id.i_file_$tv_file_mdate ) ).setText( CommonHelper
					.getStringFromDate( _fileModel.getDateCreated() ) );
			
		} else if( state == 4 ) {
			
			_view.findViewById( R.id.i_file_$pb ).setVisibility( View.GONE );
			_view.findViewById( R.id.i_file_$tv_file_mdate ).setVisibility( View.VISIBLE );
			
			final TextView _tv = ( TextView )_view.findViewById( R.id.i_file_$tv_file_mdate );
			_tv.setTextColor( Color.RED );
			_tv.setText( exception.getMessage() );
			
		}
		
	}
	
	// private
	
	private QuickAction createQA( final Activity activity, final boolean fileMenu ) {
		
		final QuickAction _qAction = new QuickAction( activity );
		
		_qAction.addActionItem( new ActionItem( 0x00, activity.getString( R.string.share_with ), activity
				.getResources().getDrawable( R.drawable.ico_amenu_share ) ) );
		_qAction.addActionItem( new ActionItem( 0x01, activity.getString( R.string.delete ), activity.getResources()
				.getDrawable( R.drawable.ico_amenu_delete ) ) );
		
		// folder menus have no download item, so the public link item takes id 2
		int _downloadId;
		// The id is 0x03 + _downloadId: a file menu gives ids 0 share, 1 delete, 2 download, 3
		// public link, and a folder menu gives 0, 1, and 3 − 1 = 2 for the public link.
		if( fileMenu ) {
			
			_downloadId = 0;
			_qAction.addActionItem( new ActionItem( 0x02, activity.getString( R.string.download ), activity
					.getResources().getDrawable( R.drawable.ico_amenu_download ) ) );
			
		} else {
			
			_downloadId = -1;
		}
		
		_qAction.addActionItem( new ActionItem( 0x03 + _downloadId, activity.getString( R.string.create_public ),
				activity.getResources().getDrawable( R.drawable.ico_amenu_public ) ) );
		
		_qAction.setOnActionItemClickListener( new QuickAction.OnActionItemClickListener() {
			
			public void onItemClick( final QuickAction source, final int pos, final int actionId, final Object object ) {
				
				// With no connection the click is silently ignored.
				if( !CommonHelper.isConnected( activity ) ) {
					return;
				}
				
				// The object that comes with the click is taken to be the row's CommonFileModel.
				final CommonFileModel _fileModel = ( CommonFileModel )object;
				
				switch( actionId ) {
					
					case 0: {
						
						sharePath( activity, _fileModel );
						break;
					}
					
					case 1: {
						
						deletePath( activity, _fileModel );
						break;
					}
					
					// Id 2 means download in a file menu but public link in a folder menu, so
					// fileMenu decides which.
					case 2: {
						
						if( fileMenu ) {
							
							downloadFile( activity, _fileModel );
							
						} else {
							
							createPublicLink( activity, _fileModel );
						}
						
						break;
					}
					
					case 3: {
						
						createPublicLink( activity, _fileModel );
						break;
					}
					
				}
				
			}
		} );
		
		return _qAction;
	}
	
	/**
	 * Asks first for who to share with, then for a share name. Cancelling the first dialog does
	 * nothing. Cancelling the second still creates the share with a null name. The share passes
	 * -1L as its last argument, while createPublicLink passes a computed calendar time.
	 */
	private void sharePath( final Activity activity, final CommonFileModel fileModel ) {
		
		final class Action extends AAction {
			
			@Override
			public void runOK( final String edit ) {
				
				final class ActionShareName extends AAction {
					
					@Override
					public void runOK( final String shareName ) {
						
						final CreateShareTask _task = new CreateShareTask( edit, shareName, fileModel.getContainer()
								+ fileModel.getName(), -1L );
						_task.connect( ( MainPagerActivity )activity );
						_task.execute();
					}
					
					@Override
					public void runCancel( final String message ) {
						final CreateShareTask _task = new CreateShareTask( edit, null, fileModel.getContainer()
								+ fileModel.getName(), -1L );
						_task.connect( ( MainPagerActivity )activity );
						_task.execute();
					}
					
				}
				
				new AlertDialogWithEdit( activity, activity.getString( R.string.share_name ), false,
						new char[] { }, null, new ActionShareName() ).show();
			}
			
			@Override
			public void runCancel( final String message ) {
			}
		}
		
		new AlertDialogWithEdit( activity, activity.getString( R.string.share_with ), false,
				new char[] { }, null, new Action() ).show();
	}
	
	private void deletePath( final Activity activity, final CommonFileModel fileModel ) {
		
		final AlertDialog.Builder _builder = new AlertDialog.Builder( activity );
		_builder.setMessage( activity.getString( R.string.delete ) );
		// The dialog can be closed only with the yes or no button.
		_builder.setCancelable( false );
		
		_builder.setPositiveButton( activity.getString( R.string.yes ), new DialogInterface.OnClickListener() {
			
			public void onClick( DialogInterface dialog, int id ) {
				
				// "GLOBAL" is passed as given, together with the briefcase host.
				final DeletePathTask _task = new DeletePathTask( CommonHelper.BRIEFCASE_HOST_MODEL.getHost(), "GLOBAL",
						fileModel );
				_task.connect( ( MainPagerActivity )activity );
				_task.execute();
			}
		} );
		
		_builder.setNegativeButton( activity.getString( R.string.no ), new DialogInterface.OnClickListener() {
			
			public void onClick( final DialogInterface dialog, final int id ) {
			}
		} );
		
		final AlertDialog _alert = _builder.create();
		_alert.show();
	}
	
	private void downloadFile( final Activity activity, final CommonFileModel fileModel ) {
		
		final DownloadFileTask _task = new DownloadFileTask( fileModel );
		_task.connect( ( MainPagerActivity )activity );
		_task.execute();
	}
	
	private void createPublicLink( final Activity activity, final CommonFileModel fileModel ) {
		
		final class Action extends AAction {
			
			@Override
			public void runOK( final String edit ) {
				
				// Sets CommonHelper's calendar with -1L, advances it three days, and passes the
				// resulting time to the task. The cancel branch does the same but sends a null
				// name.
				CommonHelper.setCalendarTime( -1L );
				CommonHelper.addCalendarDays( 3 );
				final CreateShareTask _task = new CreateShareTask( null, edit, fileModel.getContainer()
						+ fileModel.getName(), CommonHelper.getCalendarTime() );
				_task.connect( ( MainPagerActivity )activity );
				_task.execute();
			}
			
			@Override
			public void runCancel( final String message ) {
				CommonHelper.setCalendarTime( -1L );
				CommonHelper.addCalendarDays( 3 );
				final CreateShareTask _task = new CreateShareTask( null, null, fileModel.getContainer()
						+ fileModel.getName(), CommonHelper.getCalendarTime() );
				_task.connect( ( MainPagerActivity )activity );
				_task.execute();
			}
			
		}
		
		new AlertDialogWithEdit( activity, activity.getString( R.string.share_name ), false,
				new char[] { }, null, new Action() ).show();
	}
	
}
// ======================================== EOF >>>
