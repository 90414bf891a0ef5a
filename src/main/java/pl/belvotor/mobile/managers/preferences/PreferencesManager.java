/*
 * Lazily loads one private SharedPreferences file, caches it for the whole process, and hands it
 * out either as a return value or through an AManagerRunnable callback. Loading and the callback
 * both run while holding the class lock. closePreferences only drops the cached reference, so the
 * next request loads it again.
 */
package pl.belvotor.mobile.managers.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import pl.belvotor.mobile.managers.AManagerRunnable;
import pl.belvotor.mobile.utils.LogHelper;

public final class PreferencesManager
{
	private final String className = this.getClass().getSimpleName();

	/**
	 * Volatile so the unlocked fast path in getPreferences sees a value published under the lock.
	 */
	private volatile SharedPreferences preferences;
	
	//**********************************************
	//
	// CONSTRUCTORS
	//
	//**********************************************
	
	private PreferencesManager()
	{
	}

	private static final class Holder
	{
		private final static PreferencesManager INSTANCE = new PreferencesManager();
	};
	
	public static PreferencesManager getInstance()
	{
		return Holder.INSTANCE;
	}

	public SharedPreferences getPreferences(final Context context, final AManagerRunnable<SharedPreferences> runnable)
	{
		// Fast path without locking. A caller that passes a callback never takes it, so that
		// callback runs under the lock, serialized with loading and closing.
		if (preferences != null && runnable == null)
			return preferences;
		
		synchronized (PreferencesManager.class)
		{
			if (preferences == null)
			{
				try
				{
					preferences = this.getPreferences_(context);
				}
				catch (Exception ex)
				{
					LogHelper.logE(className, "getPreferences", ex.getMessage());
					
					// After a failure the cached value stays null, so run is not called and the
					// method returns null.
					if (runnable != null)
						runnable.runError(ex);
				}
			}
			
			if (preferences != null && runnable != null)
				runnable.run(preferences);
			
			return preferences;
		}
	}
	
	public void closePreferences()
	{
		if (preferences != null)
		{
			synchronized (PreferencesManager.class)
			{
				if (preferences != null)
				{
					preferences = null;
				}
			}
		}
	}

	//**********************************************
	//
	// PRIVATE
	//
	//**********************************************
	
	private SharedPreferences getPreferences_(final Context context) throws Exception
	{
		if (context == null)
			throw new Exception("(context) is null");
		
		final Context _c = context.getApplicationContext();
		
		if (_c == null)
			throw new Exception("app context is null");
		
		final SharedPreferences _p = _c.getSharedPreferences("PREFS_MAIN", Context.MODE_PRIVATE);

		if (_p == null)
			throw new Exception("preferences is null");
		
		return _p;
	}
}
