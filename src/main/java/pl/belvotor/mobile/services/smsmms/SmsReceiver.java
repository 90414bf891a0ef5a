/*
 * Broadcast receiver that only writes a debug log line when an SMS broadcast arrives, without
 * reading the intent.
 */
package pl.belvotor.mobile.services.smsmms;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import pl.belvotor.mobile.utils.LogHelper;

public class SmsReceiver extends BroadcastReceiver
{
	@Override
	public void onReceive(final Context context, final Intent intent)
	{
		LogHelper.logD("SmsReceiver", "onReceive", "SMS received");
	}
}
