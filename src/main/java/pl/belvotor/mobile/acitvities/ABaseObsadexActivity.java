/*
 * Base activity that, on creation, applies the language saved in shared preferences and then opens
 * the repository for the current login. A preference failure is logged and shown as a toast, and
 * the activity goes on. A repository failure is logged and shown as a toast, and then the activity
 * finishes. Authorization is checked again on every resume, and the repository held by the
 * singleton RepositoryManager is closed on destroy. Preferences, repository and session all come
 * from singleton managers, and the repository and session are keyed by the login held in
 * StateManager.
 */
package pl.belvotor.mobile.acitvities;

import android.content.SharedPreferences;
import android.os.Bundle;

import com.obsadex.client.net.helper.SessionHelper;

import pl.belvotor.mobile.R;
import pl.belvotor.mobile.data.ObsadexRepository;
import pl.belvotor.mobile.managers.AManagerRunnable;
import pl.belvotor.mobile.managers.preferences.PreferencesManager;
import pl.belvotor.mobile.managers.repository.RepositoryManager;
import pl.belvotor.mobile.managers.session.SessionManager;
import pl.belvotor.mobile.managers.state.StateManager;
import pl.belvotor.mobile.utils.CommonHelper;
import pl.belvotor.mobile.utils.LogHelper;
import pl.belvotor.mobile.utils.referencedatatypes.R_String;

/**
 * Base Obsadex Activity class
 * 
 */
public abstract class ABaseObsadexActivity extends AOrientationActivity {
	
	//variable fire helpers
	private final String className = this.getClass().getSimpleName();

	/**
	 * Tags the log entry with the runtime subclass's simple name, so errors from each concrete
	 * activity can be told apart.
	 */
	protected void logE(String fName, String error) {
		LogHelper.logE(className, fName, error);
	}	
	
	// -- onCreate methods
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The parent runs first, so it records orientation and language before the locale may be
		// changed below.
		super.onCreate(savedInstanceState);
		
		//hold values
		final R_String errorHolder = new R_String();
		
		//get preferences
		getPreferences(new AManagerRunnable<SharedPreferences>() {
			@Override
			public void runError(Exception ex) {
				// The callback keeps only the message in the shared holder. The check below sees
				// it only if runError was called before getPreferences returned.
				errorHolder.setValue(ex.getMessage());				
			}			
			@Override
			public void run(SharedPreferences p) {
				//get language saved in shared preferences
				if (p.contains("PREFS_MAIN_LANG")) {
					// 'en' is only the getString fallback, because contains has already confirmed
					// that a stored value exists.
					CommonHelper.changeLocale(ABaseObsadexActivity.this, p.getString("PREFS_MAIN_LANG", "en")); //$NON-NLS-1$
				}
			}
		});
		
		//check error
		if (errorHolder.hasValue()) {
			logE("onCreate", errorHolder.getValue());
			CommonHelper.showToast(this, getString(R.string.preference_initialize_fail) + " > " + errorHolder.getValue());
			// The holder is cleared so that a preference error is not read below as a repository
			// failure.
			errorHolder.setValue(null);
		}
		
		//get repository
		getRepository(new AManagerRunnable<ObsadexRepository>() {
			@Override
			public void runError(Exception ex) {
				errorHolder.setValue(ex.getMessage());
			}
			
			// The callback is deliberately empty: the call only tests that the repository can be
			// opened.
			@Override
			public void run(ObsadexRepository k) {
				//nothing, only control
			}
		});			
		
		//check error
		if (errorHolder.hasValue()) {
			logE("onCreate", errorHolder.getValue());
			CommonHelper.showToast(this, getString(R.string.repository_initialize_fail) + " > " + errorHolder.getValue());
			// Only a repository failure ends the activity. A preference failure just shows a
			// toast.
			finish();
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// This runs on every resume, not only on creation.
		CommonHelper.checkAuthorizationData(this);
	}
	
	@Override
	protected void onDestroy() {
		closeRepository();
		super.onDestroy();
	}	
	
	// -- allow get instances of managers
	
	public ObsadexRepository getRepository(final AManagerRunnable<ObsadexRepository> r) {
		// The repository is resolved for whatever login StateManager holds at call time. Results
		// and errors are also passed to r.
		return RepositoryManager.getInstance().getRepository(this, StateManager.getInstance().getLogin(), r);
	}
	
	private void closeRepository() {
		RepositoryManager.getInstance().closeRepository();
	}
	
	public SharedPreferences getPreferences(final AManagerRunnable<SharedPreferences> r) {
		return PreferencesManager.getInstance().getPreferences(this, r);
	}
	
	public SessionHelper getSession() throws Exception {
		// Errors surface as exceptions here, not through a runnable, so callers must catch them.
		return SessionManager.getInstance().getSession(this, StateManager.getInstance().getLogin());
	}
}
