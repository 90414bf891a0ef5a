/*
 * Closes the session of the login stored in StateManager in the background, showing a logout
 * progress dialog, and reports the outcome to the activity only when it is a DashboardActivity.
 */
package pl.belvotor.mobile.proxy.tasks;

import android.app.Activity;

import pl.belvotor.mobile.R;
import pl.belvotor.mobile.acitvities.DashboardActivity;
import pl.belvotor.mobile.managers.session.SessionManager;
import pl.belvotor.mobile.managers.state.StateManager;
import pl.belvotor.mobile.utils.ObsadexExceptionHelper;

/**
 * This task logs the current user out
 * 
 */
public class DeauthorizeTask extends AsyncTaskWithDialog<Activity, Void, Void, Void> {
	@Override
	protected Void runT(final Void... params) throws Exception {
		try {
			// The login is read at run time, so it must still be set in StateManager when the task
			// executes.
			SessionManager.getInstance().closeSession(StateManager.getInstance().getLogin());
		}
		catch (final Exception e) {
			throw new Exception(ObsadexExceptionHelper.translateError(getContext(), e));
		}
		return null;				
	}
	
	@Override
	protected void onStartT(final Activity context) {		
		message = context.getString(R.string.wait)+" "+context.getString(R.string.logout);
	}

	@Override
	protected void onSuccessT(final Activity context, final Void result) {
		// The task accepts any Activity; other activities only get the base class's dialog
		// dismissal and error toast.
		if (context instanceof DashboardActivity) {
			((DashboardActivity) context).successDeauthorization();
		}				
	}

	@Override
	protected void onErrorT(final Activity context, final Exception error) {
		if (context instanceof DashboardActivity) {
			((DashboardActivity) context).errorDeauthorization(error.getMessage());
		}	
	}
}
