/*
 * Keeps one local repository open for one login at a time. It hands the repository out like
 * PreferencesManager hands out preferences: directly, or through a callback run under the class
 * lock. Asking for a different login builds a new repository for that login and makes it current;
 * closeRepository closes and forgets the current one.
 */
package pl.belvotor.mobile.managers.repository;

import android.content.Context;

import pl.belvotor.mobile.data.ObsadexRepository;
import pl.belvotor.mobile.managers.AManagerRunnable;
import pl.belvotor.mobile.utils.LogHelper;

public final class RepositoryManager
{
	private final String className = this.getClass().getSimpleName();

	/**
	 * Login the cached repository belongs to; it starts empty and stays unchanged when opening a
	 * repository fails.
	 */
	private volatile String loginCurrent = "";
	private volatile ObsadexRepository repository;

	// **********************************************
	//
	// CONSTRUCTORS
	//
	// **********************************************

	private RepositoryManager()
	{
	}

	private static final class Holder
	{
		private final static RepositoryManager INSTANCE = new RepositoryManager();
	};

	public static RepositoryManager getInstance()
	{
		return Holder.INSTANCE;
	}

	public ObsadexRepository getRepository(final Context context, final String login, final AManagerRunnable<ObsadexRepository> runnable)
	{
		if (repository != null && runnable == null && loginCurrent.equals(login) == true)
			return repository;

		synchronized (RepositoryManager.class)
		{
			if (repository == null || loginCurrent.equals(login) == false)
			{
				try
				{
					repository = this.getRepository_(context, login);
					loginCurrent = login;
				}
				catch (Exception ex)
				{
					LogHelper.logE(className, "getRepository", ex.getMessage());

					if (runnable != null)
						runnable.runError(ex);

					// A failure returns null at once and leaves the previous repository and login
					// in place.
					return null;
				}
			}

			if (repository != null && runnable != null)
				runnable.run(repository);

			return repository;
		}
	}

	public void closeRepository()
	{
		if (repository != null)
		{
			synchronized (RepositoryManager.class)
			{
				if (repository != null)
				{
					try
					{
						// Errors from close are ignored; the finally block still clears the
						// reference, so the next request opens a new repository.
						repository.close();
					}
					catch (Exception ex)
					{
						
					}
					finally
					{
						repository = null;
					}
				}
			}
		}
	}

	// **********************************************
	//
	// PRIVATE
	//
	// **********************************************

	private ObsadexRepository getRepository_(final Context context, final String login) throws Exception
	{
		if (context == null)
			throw new Exception("(context) is null");

		if (login == null)
			throw new Exception("(login) is null");

		final Context _c = context.getApplicationContext();

		if (_c == null)
			throw new Exception("app context is null");

		return new ObsadexRepository(_c, login.replace(".", "_").replace("@", "_"));
	}
}
