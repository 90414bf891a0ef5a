/*
 * Asks the server for the briefcase settings in the background and reports to DashboardActivity
 * whether the briefcase is enabled. Null settings give the result "error"; non-null settings cause
 * the briefcase host model to be saved locally and give "ok". onSuccessT maps "ok" to true and
 * anything else to false, and any thrown error also reports false.
 */
package pl.belvotor.mobile.proxy.tasks;

import com.obsadex.client.net.helper.SessionHelper;
import com.obsadex.client.net.repository.BriefcaseSettings;
import com.obsadex.client.net.repository.helper.RepositoryHelper;

import java.sql.SQLException;

import pl.belvotor.mobile.R;
import pl.belvotor.mobile.acitvities.DashboardActivity;
import pl.belvotor.mobile.data.ObsadexRepository;
import pl.belvotor.mobile.managers.AManagerRunnable;
import pl.belvotor.mobile.utils.CommonHelper;
import pl.belvotor.mobile.utils.ObsadexExceptionHelper;
import pl.belvotor.mobile.utils.referencedatatypes.R_String;

public class GetBriefcaseEnabledTask extends AsyncTaskWithDialog<DashboardActivity, Void, Void, String>{
	
	@Override
	protected String runT(final Void... params) throws Exception {
		final BriefcaseSettings _bSettings;
		try {
			final SessionHelper s = getSession();
			_bSettings = RepositoryHelper
					.getBriefcaseSettings(0, s);
		} catch (final Exception e) {
			throw new Exception(ObsadexExceptionHelper.translateError(
					getContext(), e.getMessage()));
		}
		if (_bSettings == null) {
			// A null settings object means no briefcase, reported as a normal result rather than
			// as an error.
			return "error";
		}
		else {
			// The holder lets the anonymous callback pass an error message back out, since it
			// cannot assign a local variable.
			final R_String _r_e = new R_String();
			getRepository(new AManagerRunnable<ObsadexRepository>() {
				@Override
				public void runError(final Exception e) {
					_r_e.setValue(e.getMessage());
				}

				@Override
				public void run(final ObsadexRepository r) {
					try {
						r
								.saveHostE(CommonHelper.BRIEFCASE_HOST_MODEL);
					} catch (final SQLException e) {
						// A failed save is only logged, so it does not change the "ok" result.
						logE("runT", e.getMessage());
					}
				}
			});
			// Checked right after getRepository returns, so only an error reported through
			// runError before that return fails the task.
			if (_r_e.hasValue()) {
				logE("runT", _r_e.getValue());
				throw new Exception(_r_e.getValue());
			}
			return "ok";
		}
	}

	@Override
	protected void onStartT(final DashboardActivity context) {
		message = context.getString(R.string.wait)+" "+context.getString(R.string.briefcase);
	}

	@Override
	protected void onSuccessT(final DashboardActivity context, final String result) {
		// Compared case-insensitively, so "ok" or "OK" both enable; "error" or null disables.
		if (result != null && result.equalsIgnoreCase("ok")) {
			context.setBriefcaseEnabled(true);
		}
		else {
			context.setBriefcaseEnabled(false);
		}		
	}
	
	@Override
	protected void onErrorT(final DashboardActivity context, final Exception error) {
		context.setBriefcaseEnabled(false);
	}
	
}
