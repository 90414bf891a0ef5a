/*
 * Creates the briefcase on the server in the background, then stores the briefcase host model in
 * the local repository, and reports the outcome to DashboardActivity. Only the server call can
 * fail the task; local repository errors are logged and ignored.
 */
package pl.belvotor.mobile.proxy.tasks;

import com.obsadex.client.net.repository.helper.RepositoryHelper;

import java.sql.SQLException;

import pl.belvotor.mobile.R;
import pl.belvotor.mobile.acitvities.DashboardActivity;
import pl.belvotor.mobile.data.ObsadexRepository;
import pl.belvotor.mobile.managers.AManagerRunnable;
import pl.belvotor.mobile.utils.CommonHelper;
import pl.belvotor.mobile.utils.ObsadexExceptionHelper;

public final class EnableBriefcaseTask
		extends
		AsyncTaskWithDialog<DashboardActivity, Void, Void, Void> {

	@Override
	protected Void runT(final Void... params) throws Exception {
		try {
			// A server failure stops the task here, before anything is written locally.
			RepositoryHelper.createBriefcase(0, 3, getSession());
		} catch (final Exception e) {
			throw new Exception(ObsadexExceptionHelper.translateError(
					getContext(), e.getMessage()));
		}
		// The briefcase's host row is kept locally, as GetBriefcaseEnabledTask keeps it for an
		// enabled briefcase.
		getRepository(new AManagerRunnable<ObsadexRepository>() {
			@Override
			public void runError(final Exception e) {
				// A repository error is only logged, so the task still reports success.
				logE("runT", e.getMessage());
			}

			@Override
			public void run(final ObsadexRepository r) {
				try {
					r.saveHostE(CommonHelper.BRIEFCASE_HOST_MODEL);
				} catch (final SQLException e) {
					logE("runT", e.getMessage());
				}
			}
		});
		return null;

	}

	@Override
	protected void onStartT(final DashboardActivity context) {
		message = context.getString(R.string.wait) + " "
				+ context.getString(R.string.briefcase_enable);
	}

	@Override
	protected void onSuccessT(final DashboardActivity context, final Void result) {
		// Called only when the server call succeeded, whatever happened to the local save.
		context.setBriefcaseEnabledEnable(true);
	}

	@Override
	protected void onErrorT(final DashboardActivity context, final Exception error) {
		context.setBriefcaseEnabledEnable(false);
	}
}
