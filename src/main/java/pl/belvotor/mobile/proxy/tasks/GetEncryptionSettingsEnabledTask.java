/*
 * Fetches the account's encryption settings and license type from the server and stores both in
 * the StateManager singleton. It then passes the settings to the dashboard or login activity that
 * ran it. Errors reach the same activity as a null setting; activities of any other type get no
 * callback.
 */
package pl.belvotor.mobile.proxy.tasks;

import android.app.Activity;

import com.obsadex.client.net.helper.SessionHelper;
import com.obsadex.client.net.repository.helper.RepositoryHelper;
import com.obsadex.common.cryptography.CurrentEncryptionSettings;

import pl.belvotor.mobile.R;
import pl.belvotor.mobile.acitvities.DashboardActivity;
import pl.belvotor.mobile.acitvities.LoginActivity;
import pl.belvotor.mobile.managers.state.StateManager;

public final class GetEncryptionSettingsEnabledTask extends AsyncTaskWithDialog<Activity, Void, Void, CurrentEncryptionSettings>
{	
	@Override
	protected CurrentEncryptionSettings runT(Void... params) throws Exception
	{
		// Both requests share one session. The settings are stored before the license type is
		// fetched, so a failure in that second call leaves them stored while the activity receives
		// null.
		SessionHelper _s = getSession();
		CurrentEncryptionSettings _c = RepositoryHelper.getEncryptionSettings(0, _s);
		StateManager.getInstance().setEncryptionSettings(_c);
		StateManager.getInstance().setLicenseType(RepositoryHelper.getLicenseType(0, _s));
		return _c;
	}
	
	@Override
	protected void onStartT(Activity context)
	{
		message = context.getString(R.string.wait) + " " + context.getString(R.string.account);
	}
	
	@Override
	protected void onSuccessT(Activity context, CurrentEncryptionSettings result)
	{
		if (context instanceof DashboardActivity)
		{
			((DashboardActivity) context).setEncryptionSettingsEnabled(result);
		}
		else if (context instanceof LoginActivity)
		{
			((LoginActivity) context).setEncryptionSettingsEnabled(result);
		}
	}
	
	@Override
	protected void onErrorT(Activity context, Exception error)
	{
		if (context instanceof DashboardActivity)
		{
			((DashboardActivity) context).setEncryptionSettingsEnabled(null);
		}
		else if (context instanceof LoginActivity)
		{
			((LoginActivity) context).setEncryptionSettingsEnabled(null);
		}
	}
}
