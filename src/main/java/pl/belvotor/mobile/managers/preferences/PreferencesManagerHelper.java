/*
 * Stores the known logins as one comma-joined string in the shared preferences, with the most
 * recently used login at the end. Each method goes through PreferencesManager with a callback that
 * runs before getPreferences returns. The callback records its result or exception in holder
 * objects, and any loading error is rethrown to the caller.
 */
package pl.belvotor.mobile.managers.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.obsadex.common.conversion.CollectionConverter;

import java.util.ArrayList;

import pl.belvotor.mobile.managers.AManagerRunnable;
import pl.belvotor.mobile.utils.referencedatatypes.R_Object;

public final class PreferencesManagerHelper
{
	public static String[] getLogins(final Context context) throws Exception
	{
		final R_Object<Exception> _e = new R_Object<Exception>();
		final R_Object<String[]> _logins = new R_Object<String[]>();
		PreferencesManager.getInstance().getPreferences(context, new AManagerRunnable<SharedPreferences>()
		{
			@Override
			public void runError(Exception ex)
			{
				_e.setValue(ex);
			}

			@Override
			public void run(SharedPreferences value)
			{
				// With nothing stored, the default "" splits to a single empty string; a stored
				// "a,b" gives [a, b].
				_logins.setValue(value.getString("PREFS_MAIN_LOGINS", "").split(","));
			}
		});

		if (_e.hasValue() == true)
			throw _e.getValue();

		return _logins.getValue();
	}

	public static void setLogins(final Context context, final String[] logins) throws Exception
	{
		final R_Object<Exception> _e = new R_Object<Exception>();
		PreferencesManager.getInstance().getPreferences(context, new AManagerRunnable<SharedPreferences>()
		{
			@Override
			public void runError(Exception ex)
			{
				_e.setValue(ex);
			}

			@Override
			public void run(SharedPreferences value)
			{
				final StringBuilder _sb = new StringBuilder();
				// A null array is stored as an empty string, and null entries are left out.
				final String[] _logins = (logins == null) ? new String[] { "" } : logins;
				for (int i = 0; i < _logins.length; i++)
				{
					if (_logins[i] != null)
					{
						if (i > 0)
							_sb.append(',');
						
						_sb.append(_logins[i]);
					}
				}
				value.edit().putString("PREFS_MAIN_LOGINS", _sb.toString()).commit();
			}
		});

		if (_e.hasValue() == true)
			throw _e.getValue();
	}

	public static String getLastLogin(final Context context) throws Exception
	{
		final String[] _logins = getLogins(context);
		// Returns the last entry, which setLastLogin keeps as the most recent; with nothing stored
		// this is the empty string.
		return _logins[_logins.length - 1];
	}

	public static void setLastLogin(final Context context, final String login) throws Exception
	{
		// Null or empty logins are ignored and nothing is written.
		if (login != null && login.length() != 0)
		{
			final ArrayList<String> _logins = CollectionConverter.toArrayList(getLogins(context));
			// An existing login is moved to the end, so for stored "a,b,c" and login a the stored
			// string becomes "b,c,a".
			final int _idx = _logins.indexOf(login);
			if (_idx > -1)
				_logins.remove(_idx);

			_logins.add(login);
			setLogins(context, CollectionConverter.toArray(_logins));
		}
	}
}
