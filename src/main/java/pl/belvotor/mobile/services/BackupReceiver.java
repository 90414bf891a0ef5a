/*
 * Receives broadcasts and hands each received intent, unchanged, to BackupService.request along
 * with the receiving context.
 */
package pl.belvotor.mobile.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class BackupReceiver extends BroadcastReceiver {
	/**
	 * Keys for login, id and schedule intent extras; onReceive itself reads none of them.
	 */
	public final static String EXTRA_LOGIN				= "pl.belvotor.mobile.services.EXTRA_LOGIN";
	public final static String EXTRA_ID					= "pl.belvotor.mobile.services.EXTRA_ID";
	public final static String EXTRA_SCHEDULE			= "pl.belvotor.mobile.services.EXTRA_SCHEDULE";
	
	@Override
	public void onReceive(Context context, Intent intent) {
		BackupService.request(context, intent);
	}
}
