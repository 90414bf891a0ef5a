/*
 * Reads and writes the stored password hash in a given login's local repository. Both methods do
 * their work in a callback passed to RepositoryManager and keep any opening error in a holder.
 * That error is rethrown after getRepository returns, and the call can also switch the current
 * repository to this login.
 */
package pl.belvotor.mobile.managers.repository;

import android.content.Context;

import pl.belvotor.mobile.data.ObsadexRepository;
import pl.belvotor.mobile.managers.AManagerRunnable;
import pl.belvotor.mobile.utils.referencedatatypes.R_Object;
import pl.belvotor.mobile.utils.referencedatatypes.R_String;

public final class RepositoryManagerHelper
{
	public static String getPasswordHash(final Context context, final String login) throws Exception
	{
		final R_Object<Exception> _e = new R_Object<Exception>();
		final R_String _pHash = new R_String();
		RepositoryManager.getInstance().getRepository(context, login, new AManagerRunnable<ObsadexRepository>()
		{
			@Override
			public void runError(Exception ex)
			{
				_e.setValue(ex);
			}

			@Override
			public void run(ObsadexRepository value)
			{
				_pHash.setValue(value.readPasswordHash());
			}
		});

		if (_e.hasValue() == true)
			throw _e.getValue();

		// If the repository could not be opened, the exception above is thrown instead, so this
		// value always comes from readPasswordHash.
		return _pHash.getValue();
	}

	public static void setPasswordHash(final Context context, final String login, final String passwordHash) throws Exception
	{
		final R_Object<Exception> _e = new R_Object<Exception>();
		RepositoryManager.getInstance().getRepository(context, login, new AManagerRunnable<ObsadexRepository>()
		{

			@Override
			public void runError(Exception ex)
			{
				_e.setValue(ex);
			}

			@Override
			public void run(ObsadexRepository value)
			{
				value.savePasswordHash(passwordHash);
			}
		});

		if (_e.hasValue() == true)
			throw _e.getValue();
	}
}
