package pl.belvotor.mobile.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import pl.belvotor.mobile.managers.preferences.PreferencesManagerHelper;
import pl.belvotor.mobile.managers.state.StateManager;
import pl.belvotor.mobile.utils.LogHelper;

/**
 * Stamps the received intent as a scheduled request with a fresh id and the last login, and
 * passes it to BackupService.
 */
public class OnBootReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(final Context context, final Intent intent) {			
		// The id comes from the shared StateManager sequence, so it does not collide with ids
		// handed out elsewhere from that sequence.
		intent.putExtra("pl.belvotor.mobile.services.EXTRA_ID", StateManager.getInstance().getNextSequence());
		intent.putExtra("pl.belvotor.mobile.services.EXTRA_SCHEDULE", true);		
		// The schedule is the last login's: BackupService takes no request without a login.
		try {
			intent.putExtra("pl.belvotor.mobile.services.EXTRA_LOGIN", PreferencesManagerHelper.getLastLogin(context));
		} catch (Exception e) {
			LogHelper.logE("OnBootReceiver", "onReceive", e.getMessage());
		}
		BackupService.request(context, intent);
	}
}
