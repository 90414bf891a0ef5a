/*
 * Settings screen for data options: the data folder, the refresh interval, the UI language, the
 * worker thread count, and the Wi-Fi and automatic sync flags. onViewCreated reads the stored
 * values from the repository and the language from shared preferences, fills the widgets, and then
 * attaches listeners that write each change back through getRepository or getPreferences. Results
 * and errors leave the anonymous callbacks through holder objects (R_String, R_boolean, R_int),
 * which the caller reads right after the call returns. The folder is picked in FileDialog, which
 * is started with request code 127 and handled in onActivityResult.
 */
package pl.belvotor.mobile.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.lamerman.FileDialog;
import com.obsadex.client.net.storage.helper.RestoreHelper;

import java.util.Locale;

import pl.belvotor.mobile.R;
import pl.belvotor.mobile.acitvities.LoginActivity;
import pl.belvotor.mobile.acitvities.adapters.IntegerAdapter;
import pl.belvotor.mobile.acitvities.adapters.LanguageSpinnerAdapter;
import pl.belvotor.mobile.data.ObsadexRepository;
import pl.belvotor.mobile.managers.AManagerRunnable;
import pl.belvotor.mobile.utils.CommonHelper;
import pl.belvotor.mobile.utils.referencedatatypes.R_String;
import pl.belvotor.mobile.utils.referencedatatypes.R_boolean;
import pl.belvotor.mobile.utils.referencedatatypes.R_int;

public final class SettingsDataFragment extends BaseObsadexFragment
{
	/**
	 * Entries for the refresh spinner. The repository stores the selected index, not the minutes,
	 * so the default index 11 means 60 minutes.
	 */
	public static final int MINUTES[] = new int[] { 5, 10, 15, 20, 25, 30, 35, 40, 45, 50, 55, 60 };
	/**
	 * Built once at class load: values 1 to twice the core count, so 4 cores give {1,...,8}. As
	 * with MINUTES, the repository stores an index into this array.
	 */
	public static final int THREADS[] = initializeNumberOfThreads();
	
	/**
	 * Filled in onViewCreated from R.array.lang_codes. Its positions match the language spinner
	 * entries, and locationListener indexes it by spinner position.
	 */
	private String [] langCodes;
	/**
	 * Kept as a field so onActivityResult can show the chosen path. It is assigned only when both
	 * reads in onViewCreated succeed.
	 */
	private TextView teDataFolder;
	
	private static int [] initializeNumberOfThreads()
	{
		int availableCores = CommonHelper.getNumberOfCores();
		// Twice the core count sets the upper bound offered in the spinner, e.g. 2 cores give
		// choices 1 to 4.
		int threadsCount = availableCores * 2;
		int res[] = new int[threadsCount];
		for( int i = 0; i < res.length; ++i )
		{
			res[i] = i + 1;
		}
		return res;
	}
	
	@Override
	public View onCreateView( final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState )
	{
		return inflater.inflate( R.layout.f_settings_data, container, false );
	}
	
	@Override
	public void onViewCreated( View view, Bundle savedInstanceState )
	{
		super.onViewCreated( view, savedInstanceState );
		
		// Shared holders. The error holder is also captured and reused by both checkbox listeners
		// below.
		final R_String error = new R_String();
		final R_String dataDir = new R_String();
		final R_int refreshTime = new R_int();
		final R_String langCode = new R_String();
		final R_boolean syncWifi = new R_boolean();
		final R_boolean syncAuto = new R_boolean();
		final R_int threadsCount = new R_int();
		
		getRepository( new AManagerRunnable< ObsadexRepository >()
		{
			@Override
			public void runError( Exception ex )
			{
				error.setValue( ex.getMessage() );
			}
			
			@Override
			public void run( ObsadexRepository manager )
			{
				dataDir.setValue( manager.readDataCatalog( "/" ) );
				refreshTime.setValue( manager.readRefreshTime() );
				// A read of -1 gets the last index (60 minutes), which is saved at once so later
				// reads find a stored value.
				if( refreshTime.getValue() == -1 )
				{
					refreshTime.setValue( MINUTES.length - 1 );
					manager.saveRefreshTime( refreshTime.getValue() );
				}
				threadsCount.setValue( manager.readThreadsCount() );
				// An index that does not fit the current THREADS array, e.g. 9 when THREADS has 8
				// entries, is replaced by the last index (7) and saved.
				if( threadsCount.getValue() == -1 || threadsCount.getValue() >= THREADS.length )
				{
					threadsCount.setValue( THREADS.length - 1 );
					manager.saveThreadsCount( threadsCount.getValue() );
				}
				syncWifi.setValue( manager.readSyncWifi() );
				syncAuto.setValue( manager.readSyncAuto() );
			}
		} );
		// On a repository failure nothing is bound, so the widgets keep their layout defaults and
		// have no listeners.
		if( error.hasValue() )
		{
			logE( "onViewCreated", error.getValue() );
		}
		else
		{
			getPreferences( new AManagerRunnable< SharedPreferences >()
			{
				@Override
				public void runError( Exception ex )
				{
					error.setValue( ex.getMessage() );
				}
				
				@Override
				public void run( SharedPreferences manager )
				{
					// Falls back to "en" when no language was stored yet.
					langCode.setValue( manager.getString( "PREFS_MAIN_LANG", "en" ) );
				}
			} );
			if( error.hasValue() )
			{
				logE( "onViewCreated", error.getValue() );
			}
			else
			{
				teDataFolder = (TextView)view.findViewById( R.id.f_settings_data_$te_data_catalog );
				Button bDataFolder = (Button)view.findViewById( R.id.f_settings_data_$b_data_catalog );	
				CheckBox cbSyncWifi = (CheckBox)view.findViewById( R.id.f_settings_data_$cb_sync_wifi );
				CheckBox cbSyncAutomatic = (CheckBox)view.findViewById( R.id.f_settings_data_$cb_sync_automatic );
				Spinner spnRefresh = (Spinner)view.findViewById( R.id.f_settings_data_$spn_data );
				Spinner spnLanguage = (Spinner)view.findViewById( R.id.f_settings_data_$spn_lang );
				Spinner spnThreads = (Spinner)view.findViewById( R.id.f_settings_data_$spn_threads );
				
				teDataFolder.setText( dataDir.getValue() );
				bDataFolder.setOnClickListener( dataFolderChooseListener );
				
				spnRefresh.setAdapter( new IntegerAdapter( getActivity(), MINUTES, getActivity().getString( R.string.minutes ) ) );
				// The stored value is already a valid index into MINUTES, so it selects the
				// spinner row directly.
				spnRefresh.setSelection( refreshTime.getValue() );
				spnRefresh.setOnItemSelectedListener( dataRefreshListener );
				
				langCodes = getResources().getStringArray( R.array.lang_codes );
				spnLanguage.setAdapter( new LanguageSpinnerAdapter( getActivity() ) );
				// Stays 0 (the first entry) when the stored code matches none of langCodes; the
				// match ignores case.
				int selectedLang = 0;
				for( int i = 0; i < langCodes.length; ++i )
				{
					if( langCodes[i].equalsIgnoreCase( langCode.getValue() ) )
					{
						selectedLang = i;
						break;
					}
				}
				spnLanguage.setSelection( selectedLang );
				spnLanguage.setOnItemSelectedListener( locationListener );
				
				spnThreads.setAdapter( new IntegerAdapter( getActivity(), THREADS, null ) );
				// threadsCount was clamped above, so this index is within THREADS.
				spnThreads.setSelection( threadsCount.getValue() );
				spnThreads.setOnItemSelectedListener( threadsCountListener );
				
				// The listener is attached before setChecked, so if the stored value differs from
				// the layout default, setChecked fires it and saves the same value again.
				cbSyncWifi.setOnCheckedChangeListener( new CompoundButton.OnCheckedChangeListener()
				{
					@Override
					public void onCheckedChanged( CompoundButton buttonView, final boolean isChecked )
					{
						// Clears any message left by an earlier failure in this shared holder, so
						// the check below reflects only this save.
						error.setValue( null );
						final R_boolean resp = new R_boolean();
						getRepository( new AManagerRunnable< ObsadexRepository >()
						{
							@Override
							public void runError( Exception ex )
							{
								error.setValue( ex.getMessage() );
							}
							
							@Override
							public void run( ObsadexRepository manager )
							{
								resp.setValue( manager.saveSyncWifi( isChecked ) );
							}
						} );
						if( error.hasValue() )
						{
							logE( "onViewCreated > onCheckedChange", error.getValue() );
						}
						else
						{
							// The repository returned false for the save; the user is told instead
							// of getting a log entry.
							if( !resp.getValue() )
							{
								CommonHelper.showToast( getActivity(), getString( R.string.preference_saving_problem ) );
							}
						}
					}
				} );
				// Applies the stored flag and, through the listener above, saves it when the state
				// changes.
				cbSyncWifi.setChecked( syncWifi.getValue() );
				
				cbSyncAutomatic.setOnCheckedChangeListener( new CompoundButton.OnCheckedChangeListener()
				{
					@Override
					public void onCheckedChanged( CompoundButton buttonView, final boolean isChecked )
					{
						// Same reset as in the Wi-Fi listener, because both listeners share this
						// error holder.
						error.setValue( null );
						final R_boolean resp = new R_boolean();
						getRepository( new AManagerRunnable< ObsadexRepository >()
						{
							@Override
							public void runError( Exception ex )
							{
								error.setValue( ex.getMessage() );
							}
							
							@Override
							public void run( ObsadexRepository manager )
							{
								resp.setValue( manager.saveSyncAuto( isChecked ) );
							}
						} );
						if( error.hasValue() )
						{
							logE( "onViewCreated > onCheckedChange", error.getValue() );
						}
						else
						{
							if( !resp.getValue() )
							{
								CommonHelper.showToast( getActivity(), getString( R.string.preference_saving_problem ) );
							}
						}
					}
				} );
				cbSyncAutomatic.setChecked( syncAuto.getValue() );
			}
		}
	}
	
	/**
	 * A cancel result shows the toast for any request code; a result is only processed for request
	 * 127, the folder dialog.
	 */
	@Override
	public synchronized void onActivityResult( final int requestCode, final int resultCode, final Intent data )
	{	
		if( resultCode == Activity.RESULT_CANCELED )
		{
			CommonHelper.showToast( getActivity(), getString( R.string.directory_selection_canceled ) );
		}
		else if( resultCode == Activity.RESULT_OK && requestCode == 127 )
		{
			// FileDialog returns the chosen directory under this extra.
			final String path = data.getStringExtra( "RESULT_PATH" );
			// The label is updated before saving, so it shows the new path even when the save
			// below fails.
			teDataFolder.setText( path );
			final R_String error = new R_String();
			final R_boolean resp = new R_boolean(); 
			getRepository( new AManagerRunnable< ObsadexRepository >()
			{
				@Override
				public void runError( Exception ex )
				{
					error.setValue( ex.getMessage() );
				}
				
				@Override
				public void run( ObsadexRepository manager )
				{
					resp.setValue( manager.saveDataCatalog( path ) );			
				}
			} );
			if( error.hasValue() )
			{
				logE( "onActivityResult", error.getValue() );
			}
			else if( !resp.getValue() )
			{
				CommonHelper.showToast( getActivity(), getString( R.string.preference_saving_problem ) );
			}
		}
	}
	
	/** Data folder choose clicked listener. */
	private View.OnClickListener dataFolderChooseListener = new View.OnClickListener()
	{
		
		@Override
		public void onClick( View v )
		{
			// Reads the folder again on each click so the dialog opens at the currently saved
			// location, with "/" as the fallback.
			final R_String error = new R_String();
			final R_String dataDir = new R_String();
			getRepository( new AManagerRunnable< ObsadexRepository >()
			{
				@Override
				public void runError( Exception ex )
				{
					error.setValue( ex.getMessage() );
				}
				
				@Override
				public void run( ObsadexRepository manager )
				{
					dataDir.setValue( manager.readDataCatalog( "/" ) );
				}
			} );
			
			if( error.hasValue() )
			{
				logE( "dataFolderChooseListener", error.getValue() );
			}
			else
			{
				// Asks FileDialog for directories only, starting at the saved folder.
				Intent intent = new Intent( getActivity(), FileDialog.class );
				intent.putExtra( "START_PATH", dataDir.getValue() );
				intent.putExtra( "CAN_SELECT_FILE", false );
				intent.putExtra( "CAN_SELECT_DIR", true );
				intent.putExtra( "SELECTION_MODE", 1 );
				// The request code 127 must match the check in onActivityResult.
				startActivityForResult( intent, 127 );
			}
		}
	};
	
	private AdapterView.OnItemSelectedListener dataRefreshListener = new AdapterView.OnItemSelectedListener()
	{

		@Override
		public void onItemSelected( AdapterView< ? > parent, View view, final int position, long id )
		{
			final R_String error = new R_String();
			final R_boolean resp = new R_boolean();
			getRepository( new AManagerRunnable< ObsadexRepository >()
			{
				
				@Override
				public void runError( Exception ex )
				{
					error.setValue( ex.getMessage() );
				}
				
				@Override
				public void run( ObsadexRepository manager )
				{
					// Stores the spinner position, an index into MINUTES, e.g. position 2 means 15
					// minutes.
					resp.setValue( manager.saveRefreshTime( position ) );		
				}
			} );
			if( error.hasValue() )
			{
				logE( "onItemSelected", error.getValue() );
			}
			else if( !resp.getValue() )
			{
				CommonHelper.showToast( getActivity(), getString( R.string.preference_saving_problem ) );
			}
		}

		@Override
		public void onNothingSelected( AdapterView< ? > parent )
		{
			//nothing to do
		}
	};
	
	private AdapterView.OnItemSelectedListener locationListener = new AdapterView.OnItemSelectedListener()
	{
		
		@Override
		public void onItemSelected( AdapterView< ? > parent, View view, final int position, long id )
		{
			// Compares with the language of the current default locale, not the stored preference.
			// Picking the language already in use saves nothing and shows no dialog.
			String langCode = Locale.getDefault().getLanguage();
			if( !langCode.equalsIgnoreCase( langCodes[ position ] ) )
			{
				final R_String error = new R_String();
				getPreferences( new AManagerRunnable< SharedPreferences >()
				{
					@Override
					public void runError( Exception ex )
					{
						error.setValue( ex.getMessage() );
					}
					
					@Override
					public void run( SharedPreferences manager )
					{
						// commit writes synchronously, so the preference is stored before the
						// locale changes and the restart prompt appears.
						manager.edit().putString( "PREFS_MAIN_LANG", langCodes[ position ] ).commit();
					}
				} );
				
				if( error.hasValue() )
				{
					logE( "onItemSelected", error.getValue() );
				}
				else
				{
					// Switches the locale at once, then asks whether to restart. The dialog cannot
					// be dismissed without choosing a button.
					CommonHelper.changeLocale( getActivity(), langCodes[ position ] );
					AlertDialog.Builder alertDialog = new AlertDialog.Builder( getActivity() );
					alertDialog.setMessage( getString( R.string.language_change_needs_restart ) );
					alertDialog.setCancelable( false );
					alertDialog.setPositiveButton( getString( R.string.yes ), new DialogInterface.OnClickListener()
					{
						
						@Override
						public void onClick( DialogInterface dialog, int which )
						{
							Intent intent = new Intent( getActivity().getApplicationContext(), LoginActivity.class );
							// Starts LoginActivity with CLEAR_TOP so the screens are rebuilt in
							// the new language.
							intent.addFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP ); 
	 						startActivity( intent );
						}
					} );
					alertDialog.setNegativeButton( getString( R.string.no ), new DialogInterface.OnClickListener()
					{
						
						@Override
						public void onClick( DialogInterface dialog, int which )
						{
							//nothing to do
						}
					} );
					AlertDialog alert = alertDialog.create();
					alert.show();
				}
			}
		}

		@Override
		public void onNothingSelected( AdapterView< ? > parent )
		{
			//nothing to do
		}
	};
	
	private AdapterView.OnItemSelectedListener threadsCountListener = new AdapterView.OnItemSelectedListener()
	{
		@Override
		public void onItemSelected( AdapterView< ? > parent, View view, final int position, long id )
		{
			final R_String error = new R_String();
			final R_boolean resp = new R_boolean();
			getRepository( new AManagerRunnable< ObsadexRepository >()
			{
				@Override
				public void runError( Exception ex )
				{
					error.setValue( ex.getMessage() );
				}
				
				@Override
				public void run( ObsadexRepository manager )
				{
					// Saves the index, then applies the matching value to RestoreHelper at once,
					// e.g. position 3 sets a maximum of 4 tasks. Both happen only when the
					// repository is available.
					resp.setValue( manager.saveThreadsCount( position ) );
					RestoreHelper.setMaxTasksCount( THREADS[ position ] );
				}
			} );
			if( error.hasValue() )
			{
				logE( "onItemSelected", error.getValue() );
			}
			else if( !resp.getValue() )
			{
				CommonHelper.showToast( getActivity(), getString( R.string.preference_saving_problem ) );
			}
		}
		@Override
		public void onNothingSelected( AdapterView< ? > parent )
		{
			//nothing to do
		}
	};
}
