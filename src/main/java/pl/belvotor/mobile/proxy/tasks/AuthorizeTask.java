/*
 * Opens a session for the given login and password hash on a background thread and reports start,
 * success and failure straight to LoginActivity. It extends IgnitedAsyncTask directly rather than
 * AsyncTaskWithDialog, so it shows no progress dialog and does no connectivity check;
 * LoginActivity's own callbacks drive the UI.
 */
package pl.belvotor.mobile.proxy.tasks;

import com.github.ignition.core.tasks.IgnitedAsyncTask;
import com.obsadex.common.exception.ObsadexException;

import pl.belvotor.mobile.acitvities.LoginActivity;
import pl.belvotor.mobile.managers.session.SessionManager;
import pl.belvotor.mobile.utils.ObsadexExceptionHelper;

/**
 * This task tries to log the user in
 * 
 */
public final class AuthorizeTask extends IgnitedAsyncTask<LoginActivity, Void, Void, Void> {

	private final String login;
	private final String passwordHash;
	
	public AuthorizeTask(final String login, final String passwordHash) {
		this.login = login;
		this.passwordHash = passwordHash;
	}
	
	@Override
	protected Void run(final Void... params) throws Exception {
		try {			
			SessionManager.getInstance().openSession(getContext(), login, passwordHash, false);
		}
		catch (final Exception e) {
			// Any failure is rethrown with a translated message, which onError passes unchanged to
			// errorAuthorization.
			throw new ObsadexException(ObsadexExceptionHelper.translateError(getContext(), e));
		}
		return null;				
	}
	
	@Override
	protected void onStart(final LoginActivity context) {		
		context.startAuthorization();		
	}

	@Override
	protected void onSuccess(final LoginActivity context, final Void result) {		
		context.successAuthorization();		
	}

	@Override
	protected void onError(final LoginActivity context, final Exception error) {
		context.errorAuthorization(error.getMessage());
	}
}
