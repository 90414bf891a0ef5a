/*
 * Base class for background tasks that turns the ignition task's lifecycle hooks into final
 * methods, each handling a modal progress dialog and then delegating to an overridable hook of the
 * same name with a "T" suffix. run first checks connectivity when internetError is set and then
 * calls runT. onStart calls onStartT before showing the dialog, so a subclass can set title or
 * message there. onSuccess, onError and onCompleted each dismiss the dialog before their hook, and
 * onError also toasts the exception message when showErrorMessage is set. Repository and session
 * lookups are both keyed by the login currently stored in StateManager.
 */
package pl.belvotor.mobile.proxy.tasks;

import android.app.ProgressDialog;
import android.content.Context;

import com.github.ignition.core.tasks.IgnitedAsyncTask;
import com.obsadex.client.net.helper.SessionHelper;

import pl.belvotor.mobile.R;
import pl.belvotor.mobile.data.ObsadexRepository;
import pl.belvotor.mobile.managers.AManagerRunnable;
import pl.belvotor.mobile.managers.repository.RepositoryManager;
import pl.belvotor.mobile.managers.session.SessionManager;
import pl.belvotor.mobile.managers.state.StateManager;
import pl.belvotor.mobile.utils.CommonHelper;
import pl.belvotor.mobile.utils.Connectivity;
import pl.belvotor.mobile.utils.LogHelper;

public abstract class AsyncTaskWithDialog<A extends Context, B, C, D>
		extends IgnitedAsyncTask<A, B, C, D> {
	/**
	 * Progress dialog
	 */
	protected ProgressDialog dialog;
	// dialog properties
	protected String title;
	protected String message;
	/**
	 * When false, onStart skips dialogShow, so the task runs with no progress dialog.
	 */
	protected boolean showStartMessage = true;
	protected boolean showErrorMessage = true;
	/**
	 * When true, run fails before runT if Connectivity.isConnected returns -1; a subclass can
	 * clear it for work that needs no network.
	 */
	protected boolean internetError = true;
	// for logs
	private final String className = getClass().getSimpleName();	
	
	// print error message in Logcat
	protected void logE(final String fName, final String error) {
		LogHelper.logE(className, fName, error);
	}
	// print info message in Logcat
	protected void logI(final String fName, final String info) {
		LogHelper.logI(className, fName, info);
	}	
	
	protected ObsadexRepository getRepository(
			final AManagerRunnable<ObsadexRepository> runnable) {
		// The runnable receives the repository or an error; callers such as the briefcase tasks
		// save host rows through it.
		return RepositoryManager.getInstance().getRepository(getContext(),
				StateManager.getInstance().getLogin(), runnable);
	}
	
	protected SessionHelper getSession() throws Exception {
		return SessionManager.getInstance().getSession(getContext(),
				StateManager.getInstance().getLogin());
	}	
	
	/**
	 * Dismiss current dialog
	 */
	protected void dialogDismiss() {
		// Null-checked, so calling this again after the dialog is gone, as onSuccess followed by
		// onCompleted does, is harmless.
		if (dialog != null) {
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			// Clearing the reference marks the task as having no dialog for the next dialogShow or
			// dismiss.
			dialog = null;
		}
	}

	/**
	 * Show modal progress dialog with the current title and message
	 * 
	 * @param context
	 */
	protected void dialogShow(final A context) {
		// Dismissing first keeps a second start from leaving an earlier dialog on screen with no
		// reference to close it.
		dialogDismiss();
		dialog = ProgressDialog.show(context, title, message);
	}

	@Override
	protected final D run(final B... params) throws Exception {
		// check connection if needed
		if (internetError && Connectivity.isConnected(getContext()) == -1) {
			// This message reaches the user through onError's toast when showErrorMessage is true.
			throw new Exception(getContext().getString(
					R.string.no_internet_connection));
		}
		return runT(params);
	}

	protected D runT(final B... params) throws Exception {
		// The default returns null, so a subclass that does not override runT succeeds with a null
		// result.
		return null;
	}

	@Override
	protected final void onStart(final A context) {
		// onStartT runs before dialogShow so the message it sets is the one the dialog shows.
		onStartT(context);
		if (showStartMessage) {
			dialogShow(context);
		}
	}

	protected void onStartT(final A context) {
	}

	@Override
	protected final void onSuccess(final A context, final D result) {
		dialogDismiss();
		onSuccessT(context, result);
	}

	protected void onSuccessT(final A context, final D result) {
	}

	@Override
	protected final void onError(final A context, final Exception error) {
		dialogDismiss();
		if (showErrorMessage) {
			CommonHelper.showToast(context, error.getMessage());
		}
		// The subclass hook runs after the toast, so a hook that shows its own error adds to the
		// toast rather than replacing it.
		onErrorT(context, error);
	}

	protected void onErrorT(final A context, final Exception error) {
	}

	@Override
	protected final void onCompleted(final A context, final D result) {
		dialogDismiss();
		onCompletedT(context, result);
	}

	protected void onCompletedT(final A context, final D result) {
	}
}
