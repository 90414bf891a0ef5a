package pl.belvotor.mobile.proxy.tasks;

import com.obsadex.client.net.repository.helper.RepositoryHelper;

import pl.belvotor.mobile.R;
import pl.belvotor.mobile.acitvities.DashboardActivity;
import pl.belvotor.mobile.utils.ObsadexExceptionHelper;

/**
 * Creates the briefcase and reports the outcome through setBriefcaseEnabledEnable.
 */
public final class EnableBriefcaseTask
		extends
		AsyncTaskWithDialog<DashboardActivity, Void, Void, Void> {

	@Override
	protected Void runT(final Void... params) throws Exception {
		try {
			RepositoryHelper.createBriefcase(0, 3, getSession());
		} catch (final Exception e) {
			throw new Exception(ObsadexExceptionHelper.translateError(
					getContext(), e.getMessage()));
		}
		return null;

	}

	@Override
	protected void onStartT(final DashboardActivity context) {
		message = context.getString(R.string.wait) + " "
				+ context.getString(R.string.briefcase_enable);
	}

	@Override
	protected void onSuccessT(final DashboardActivity context, final Void result) {
		context.setBriefcaseEnabledEnable(true);
	}

	@Override
	protected void onErrorT(final DashboardActivity context, final Exception error) {
		// Called after any failure, including a missing connection.
		context.setBriefcaseEnabledEnable(false);
	}
}
