/*
 * Holds the process-wide table of open remote sessions, one per login, and opens them with the
 * password hash kept in each login's local repository. Opening, reusing and closing all lock on
 * the class, and opening a login that already has a session closes the old one first. The two
 * collect methods take an open session and turn chosen paths into flat file lists. A trailing
 * backslash marks a directory, and the remote side is asked for the files under each directory.
 */
package pl.belvotor.mobile.managers.session;

import android.content.Context;

import com.obsadex.client.net.AuthenticationManager;
import com.obsadex.client.net.helper.SessionHelper;
import com.obsadex.client.net.http.client.NetException;
import com.obsadex.client.net.repository.RemoteRepository;
import com.obsadex.client.net.repository.VirtualHost;
import com.obsadex.client.net.repository.helper.RepositoryHelper;
import com.obsadex.common.exception.ObsadexException;
import com.obsadex.common.security.Password;
import com.obsadex.common.utils.Path;

import java.util.ArrayList;
import java.util.UUID;

import pl.belvotor.mobile.R;
import pl.belvotor.mobile.managers.preferences.PreferencesManagerHelper;
import pl.belvotor.mobile.managers.repository.RepositoryManagerHelper;
import pl.belvotor.mobile.repository.ObsadexBriefcaseShareFileInfo;
import pl.belvotor.mobile.repository.ObsadexBriefcaseShareFilesInfo;
import pl.belvotor.mobile.repository.ObsadexFilesInfo;
import pl.belvotor.mobile.utils.CommonHelper;

public final class SessionManager
{
	/**
	 * The system properties obsadex.repository and obsadex.panel point these at another server,
	 * such as the stand-in; they are read once, when the instance is made.
	 */
	private final String requestAddress = System.getProperty("obsadex.repository", "https://repository.vendor-storage.example/JsonRepositoryService.svc");
	private final String panelAddress = System.getProperty("obsadex.panel", "https://console.vendor-storage.example");
	private final String publicAddress = this.panelAddress + "/files/public-resources";
	
	private final int responseTimeout = 30000;

	/**
	 * Keyed by login; entries are added and removed only while holding the SessionManager class
	 * lock.
	 */
	private volatile Sessions sessions = new Sessions();

	// **********************************************
	//
	// CONSTRUCTORS
	//
	// **********************************************

	private SessionManager()
	{
	}

	private static final class Holder
	{
		private final static SessionManager INSTANCE = new SessionManager();
	};

	public static SessionManager getInstance()
	{
		return Holder.INSTANCE;
	}

	public String getPublicAddress()
	{
		return publicAddress;
	}
	
	public String getPanelAddress()
	{
		return panelAddress;
	}
	
	public Sessions getSessions()
	{
		return this.sessions;
	}
	
	/**
	 * Reuses the cached session for login. Otherwise opens one with the stored password hash and
	 * logging skipped, under the same lock, so callers at the same time share one session.
	 */
	public SessionHelper getSession(final Context context, final String login) throws Exception
	{
		SessionHelper _s;
		synchronized (SessionManager.class)
		{
			_s = sessions.get(login);
		
			// openSession takes the same lock again, which works because Java monitors are
			// reentrant.
			if (_s == null)
				_s = this.openSession(context, login, RepositoryManagerHelper.getPasswordHash(context, login), true);
		}
		
		return _s;
	}
	
	public SessionHelper openLastSession(final Context context, boolean skipLog) throws Exception
	{
		// The last login comes from preferences; with nothing stored it is the empty string, which
		// is still passed on to the repository lookup.
		final String _l = PreferencesManagerHelper.getLastLogin(context);
		final String _ph = RepositoryManagerHelper.getPasswordHash(context, _l);
		return this.openSession(context, _l, _ph, skipLog);
	}

	public SessionHelper openSession(final Context context, final String login, final String passwordHash, boolean skipLog) throws Exception
	{
		synchronized (SessionManager.class)
		{
			if (sessions.containsKey(login) == true)
			{
				// If closing the old session throws, the exception leaves the old entry in the
				// table and no new session is opened.
				closeSession_(sessions.get(login));
				sessions.remove(login);
			}
			
			final SessionHelper _s = openSession_(context, login, passwordHash, skipLog);
			// The new session is stored only after open has succeeded.
			sessions.put(login, _s);
			return _s;
		}
	}

	public void closeSession(final String login) throws Exception
	{
		if (sessions.isEmpty() == false)
		{
			synchronized (SessionManager.class)
			{
				if (sessions.isEmpty() == false)
				{
					// When other sessions exist but none for this login, get returns null and
					// closeSession_ throws; when the table is empty the call does nothing.
					closeSession_(sessions.get(login));
					sessions.remove(login);
				}
			}
		}
	}

	public void closeSessions() throws Exception
	{
		if (sessions.isEmpty() == false)
		{
			synchronized (SessionManager.class)
			{
				if (sessions.isEmpty() == false)
				{
					final Sessions.Iterator _i = sessions.getIterator();
					while (_i.next() == true)
					{
						// If a close throws, the loop stops, and that session and the ones not yet
						// visited stay in the table.
						closeSession_(_i.getSession());
						_i.remove();
					}
				}
			}
		}
	}

	public ObsadexFilesInfo collectObsadexFilesInfo(final SessionHelper session, final int id, final String hName, final String pName, final String[] oPaths, final boolean includeEmptyDir) throws ObsadexException, NetException
	{
		final ArrayList<String> _oFInfoL = new ArrayList<String>();
		
		for (final String _oPath : oPaths)
		{
			// With includeEmptyDir false, a path ending in backslash-dot is skipped, as are such
			// entries among the files found.
			if (includeEmptyDir == true || _oPath.endsWith("\\.") == false)
			{
				// A path ending in a backslash, or an empty path when includeEmptyDir is false, is
				// expanded into the files found under it; any other path is kept as given. For
				// [docs\, a.txt, old\.] with includeEmptyDir false, old\. is dropped, docs\ is
				// expanded and a.txt is kept.
				final String[] _oFPaths = (_oPath.endsWith("\\") == true || (includeEmptyDir == false && _oPath.length() == 0)) ?
					RepositoryHelper.findFilesPaths(id, new VirtualHost(hName), pName, _oPath, false, false, session) : new String[] { _oPath }; 
					
				for (final String _oFPath : _oFPaths)
				{
					if (includeEmptyDir == true || _oFPath.endsWith("\\.") == false)
						_oFInfoL.add(_oFPath);
				}
			}
		}
		
		final int _sizeL = _oFInfoL.size();
		// The count passed along equals the number of paths gathered.
		final ObsadexFilesInfo _fInfo = (_sizeL == 0) ? new ObsadexFilesInfo(new String[0], 0) : new ObsadexFilesInfo(_oFInfoL.toArray(new String[_sizeL]), _sizeL);
		return _fInfo;
	}

	public ObsadexBriefcaseShareFilesInfo collectBriefcaseShareObsadexFilesInfo(final SessionHelper session, final int id, final String[] oBSPaths) throws ObsadexException, NetException
	{
		final ArrayList<ObsadexBriefcaseShareFileInfo> _oBSFInfos = new ArrayList<ObsadexBriefcaseShareFileInfo>();
		
		for (final String _oBSPath : oBSPaths)
		{
			final int _idx = _oBSPath.indexOf('\u003A');
			final UUID _shareUID = UUID.fromString(_oBSPath.substring(0, _idx == -1 ? _oBSPath.length() : _idx));
			final String[] _oFPathsNew;
			if (_idx == -1)
				_oFPathsNew = Path.collectObsadexPaths(RepositoryHelper.findBriefcaseShareFilesPaths(id, "", false, false, _shareUID, session), "", false);
			else
			{
				final String _s = _oBSPath.substring(_idx + 1, _oBSPath.length());
				// A path of "." or one ending in backslash-dot is skipped entirely.
				if (_s.equals(".") == true || _s.endsWith("\\.") == true)
					continue;
				
				if (_s.endsWith("\\") == true)
					_oFPathsNew = Path.collectObsadexPaths(RepositoryHelper.findBriefcaseShareFilesPaths(id, _s, false, false, _shareUID, session), "", false);
				else
					_oFPathsNew = new String[] { _s };
			}

			// Entries for the same share are merged: new paths are appended after the stored ones,
			// so [u:a.txt, u:b.txt] yields one share with [a.txt, b.txt], and duplicates are kept.
			int _foundIdx = -1;
			final int _sizeI = _oBSFInfos.size();
			for (int i = 0; i < _sizeI; i++)
			{
				if (_oBSFInfos.get(i).shareUID.equals(_shareUID) == true)
				{
					_foundIdx = i;
					break;
				}
			}
			
			if (_foundIdx > -1)
			{
				final ObsadexBriefcaseShareFileInfo _oBSFInfo = _oBSFInfos.get(_foundIdx);
				final String[] _oFPathsStored = _oBSFInfo.oFPaths;
				final String[] _oFPathsTotal = new String[_oFPathsStored.length + _oFPathsNew.length];
				System.arraycopy(_oFPathsStored, 0, _oFPathsTotal, 0, _oFPathsStored.length);
				System.arraycopy(_oFPathsNew, 0, _oFPathsTotal, _oFPathsStored.length, _oFPathsNew.length);
				_oBSFInfo.oFPaths = _oFPathsTotal;
			}
			else
				_oBSFInfos.add(new ObsadexBriefcaseShareFileInfo(_shareUID, _oFPathsNew));
		}
		
		final int _sizeL = _oBSFInfos.size();
		
		final ObsadexBriefcaseShareFilesInfo _fInfo;
		if (_sizeL == 0)
			_fInfo = new ObsadexBriefcaseShareFilesInfo(new ObsadexBriefcaseShareFileInfo[0], 0);
		else
		{
			// The total file count is the sum over all shares; if it is zero, an empty result is
			// returned even when share entries exist.
			int _sizeI = 0;
			for (final ObsadexBriefcaseShareFileInfo _oBSFInfo : _oBSFInfos)
			{
				if (_oBSFInfo.oFPaths != null)
					_sizeI += _oBSFInfo.oFPaths.length; 
			}
			
			_fInfo = (_sizeI == 0) ? new ObsadexBriefcaseShareFilesInfo(new ObsadexBriefcaseShareFileInfo[0], 0) : new ObsadexBriefcaseShareFilesInfo(_oBSFInfos.toArray(new ObsadexBriefcaseShareFileInfo[_sizeL]), _sizeI);
		}
		
		return _fInfo;
	}

	// **********************************************
	//
	// PRIVATE
	//
	// **********************************************
	
	private SessionHelper openSession_(final Context context, final String login, final String passwordHash, boolean skipLog) throws Exception
	{
		// These are static setters on library classes, called again before each new session is
		// opened.
		RemoteRepository.setResponseTimeout(responseTimeout);

		AuthenticationManager.setOsMajorVersion(CommonHelper.getOsMajorVersion());
		AuthenticationManager.setOsMinorVersion(CommonHelper.getOsMinorVersion());
		AuthenticationManager.setOsName("Android");

		// The client version comes from the app_version string resource.
		final SessionHelper _session = new SessionHelper("test", requestAddress, context.getString(R.string.app_version));
		_session.open(login, Password.create(passwordHash), skipLog);
		return _session;
	}

	private void closeSession_(final SessionHelper session) throws Exception
	{
		// A missing session is reported as an exception rather than ignored.
		if (session == null)
			throw new Exception("(session) is null");

		session.close();
	}
}
