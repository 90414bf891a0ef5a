/*
 * Background service that, on each start command, takes and then drops a shared partial wake lock
 * and asks to be restarted with its intent redelivered. One lazily created, reference-counted lock
 * is kept in a static field for the whole process.
 */
package pl.belvotor.mobile.services.smsmms;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.PowerManager;

import pl.belvotor.mobile.utils.LogHelper;

public class SmsMmsService extends Service
{
	// constants
	private static final String LOCK_NAME_STATIC = "pl.belvotor.mobile.services.smsmms.SmsMmsService";
	// lock
	private static volatile PowerManager.WakeLock LOCK = null;
	// common
	private String className;

	/**
	 * Builds the lock once with double-checked locking on the class and the volatile field, using
	 * the application context. It returns null and logs when no context is available, leaving LOCK
	 * unset so a later call can retry.
	 */
	private static PowerManager.WakeLock getLock(final Context context)
	{
		if (LOCK == null)
		{
			synchronized (SmsMmsService.class)
			{
				if (LOCK == null)
				{
					if (context == null)
					{
						LogHelper.logE("SmsMmsService", "getLock", "(context) is null");
						return null;
					}
					final Context _c = context.getApplicationContext();
					if (_c == null)
					{
						LogHelper.logE("SmsMmsService", "getLock", "app context is null");
						return null;
					}
					final PowerManager pm = (PowerManager) _c.getSystemService(Context.POWER_SERVICE);
					LOCK = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, LOCK_NAME_STATIC);
					LOCK.setReferenceCounted(true);
				}
			}
		}
		return LOCK;
	}

	private String getClassName()
	{
		if (className == null)
		{
			className = getClass().getSimpleName();
		}
		return className;
	}

	private void logE(final String fName, final String error)
	{
		LogHelper.logE(getClassName(), fName, error);
	}

	@Override
	public void onCreate()
	{
		return;
	}

	@Override
	public void onDestroy()
	{
		return;
	}

	@Override
	public IBinder onBind(final Intent intent)
	{
		return null;
	}

	@Override
	public int onStartCommand(final Intent intent, final int flags, final int startId)
	{
		final PowerManager.WakeLock _lock = getLock(getApplicationContext());
		if (_lock == null)
		{
			logE("onStartCommand", "lock is null");
		}
		else
		{
			try
			{
				// Acquires when the lock is not held, or on a redelivered start even if it is
				// held; with reference counting on, each acquire adds one count.
				if (!_lock.isHeld() || ((flags & START_FLAG_REDELIVERY) != 0))
				{
					_lock.acquire();
				}
				// Releases one count right away, so this call does not keep a count of its own.
				if (_lock.isHeld())
				{
					_lock.release();
				}
			}
			catch (final NullPointerException e)
			{
				logE("onStartCommand", "null exception > " + e.getMessage());
			}
		}
		// Asks the system to restart the service and to redeliver the last intent if the process
		// is killed.
		return (START_REDELIVER_INTENT | START_STICKY);
	}
}
