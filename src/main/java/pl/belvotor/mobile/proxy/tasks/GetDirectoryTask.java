/*
 * Lists the children of one directory in a host's repository, either from the local database cache
 * or from the server, and hands the list to the pager activity. runT first finds or creates the
 * stored record for the directory itself. When readFromDB is set and the refresh interval since
 * the last fetch has not passed, it returns the cached children. Otherwise it shows the wait
 * dialog through publishProgress, queries the server's latest versions, turns each entry into a
 * CommonFileModel, sorts the list and replaces the cached children in one transaction. onSuccessT
 * and onErrorT route to the briefcase list or the regular file list depending on the host name.
 */
package pl.belvotor.mobile.proxy.tasks;

import android.content.Context;

import com.obsadex.client.net.helper.SessionHelper;
import com.obsadex.client.net.repository.IFileInfo;
import com.obsadex.client.net.repository.IVersionInfo;
import com.obsadex.client.net.repository.helper.RepositoryHelper;
import com.obsadex.common.exception.ObsadexException;
import com.obsadex.common.utils.Path;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import pl.belvotor.mobile.R;
import pl.belvotor.mobile.acitvities.MainPagerActivity;
import pl.belvotor.mobile.data.ObsadexRepository;
import pl.belvotor.mobile.data.models.CommonFileModel;
import pl.belvotor.mobile.data.models.HostModel;
import pl.belvotor.mobile.managers.AManagerRunnable;
import pl.belvotor.mobile.utils.CommonFileModelComparer;
import pl.belvotor.mobile.utils.ObsadexExceptionHelper;
import pl.belvotor.mobile.utils.referencedatatypes.R_Object;
import pl.belvotor.mobile.utils.smsmms.SmsMmsHelper;

public final class GetDirectoryTask extends AsyncTaskWithDialog<MainPagerActivity, Void, Void, List<CommonFileModel>>
{
	private final HostModel hostModel;
	private final String projectName;
	private final String basePath;
	/**
	 * Appended to basePath to form the queried location, and also used as the name of the
	 * directory's own stored record.
	 */
	private final String extraPath;
	/**
	 * Number of minutes that cached children stay valid after the last server fetch.
	 */
	private final int minutesRefreshInterval;
	/**
	 * When false, the cache is never read and every run goes to the server.
	 */
	private final boolean readFromDB;	
	
	public GetDirectoryTask(HostModel hostModel, String projectName, String basePath, String extraPath, int minutesRefreshInterval, boolean readFromDB)
	{
		super();
		this.hostModel = hostModel;
		this.projectName = projectName;
		this.basePath = basePath;
		this.extraPath = extraPath;
		this.minutesRefreshInterval = minutesRefreshInterval;
		this.readFromDB = readFromDB;
		// No dialog at start: the wait dialog appears only through onProgress, once a server fetch
		// actually begins.
		showStartMessage = false;
		internetError = false;
	}
	
	@Override
	protected List<CommonFileModel> runT(Void... params) throws Exception
	{
		// With no host nothing is fetched, and the null result reaches onSuccessT, which also
		// ignores a null host.
		if (hostModel != null)
		{
			// For example "\photos" plus "\2020" gives "\photos\2020"; every server path below is
			// later cut by this string's length to get the child's relative name.
			final String _location = basePath.concat(extraPath);
			final R_Object<CommonFileModel> _r_fileModel = new R_Object<CommonFileModel>();
			// The holder is read right after getRepository returns, so the lookup result is
			// expected to be filled by then. A SQLException leaves the holder empty, and that is
			// treated as no record.
			getRepository(new AManagerRunnable<ObsadexRepository>()
			{				
				@Override
				public void runError(Exception error)
				{
					logE("runT", error.getMessage());
				}
				
				@Override
				public void run(ObsadexRepository r)
				{	
					try
					{
						_r_fileModel.setValue(r.getFileModelByLocationE(hostModel.getId(), basePath, extraPath));
					}
					catch (SQLException error1)
					{
						logE("runT : GET_FILE_MODEL", error1.getMessage());
					}
					
				}
			});
			if (!_r_fileModel.hasValue())
			{
				// A newly created record has just been stored, so the cache branch below is
				// skipped and this first listing always comes from the server.
				_r_fileModel.setValue(new CommonFileModel(extraPath, null, hostModel.getId(), hostModel.getHost().getHostName(), null, -1, null, basePath, true, 0l, 0l, 0l, 0l, System.currentTimeMillis()));
				getRepository(new AManagerRunnable<ObsadexRepository>()
				{
					@Override
					public void runError(Exception error)
					{
						logE("runT", error.getMessage());
					}
					
					@Override
					public void run(ObsadexRepository r)
					{	
						try
						{
							r.saveFileE(_r_fileModel.getValue());
						}
						catch (SQLException error1)
						{
							error1.printStackTrace();
							logE("runT : SAVE_FILE_MODEL", error1.getMessage());
						}
						
					}
				});
			}
			else
			{
				// The cache is used only when it is requested and a previous fetch was stamped.
				// For example, a last fetch at 10:00 with a 15-minute interval serves cached rows
				// until 10:15.
				if (readFromDB && _r_fileModel.getValue().getLastChildrenFetched() > 0l)
				{
					Calendar _lastFetchedPlusInterval = Calendar.getInstance();
					_lastFetchedPlusInterval.setTime(new Date(_r_fileModel.getValue().getLastChildrenFetched()));
					_lastFetchedPlusInterval.add(Calendar.MINUTE, minutesRefreshInterval);
					if (Calendar.getInstance().before(_lastFetchedPlusInterval))
					{
						final R_Object<List<CommonFileModel>> _r_hFiles = new R_Object<List<CommonFileModel>>();
						getRepository(new AManagerRunnable<ObsadexRepository>()
						{				
							@Override
							public void runError(Exception error)
							{
								logE("runT", error.getMessage());
							}
							
							@Override
							public void run(ObsadexRepository r)
							{	
								try
								{
									_r_hFiles.setValue(r.getFilesForDirectoryE(hostModel.getId(), _location));
								}
								catch (SQLException error1)
								{
									logE("runT : GET_FILES_FOR_DIRECTORY", error1.getMessage());
								}
								
							}
						});
						return _r_hFiles.getValue();
					}
				}
			}			
			
			// Triggers onProgress on the UI thread, which shows the wait dialog only on this
			// network path.
			publishProgress();			
			
			IFileInfo[] _iFInfoA = null;
			try
			{
				SessionHelper _s = getSession();				
				// Asks the server for the latest versions under the location for the project, then
				// reduces them to the paths under _location. Any failure is logged and rethrown
				// with a translated message, so it ends in onErrorT.
				_iFInfoA = Path.collectObsadexPaths(RepositoryHelper.findLatestVersions(0, hostModel.getHost(), projectName, _location, true, false, _s), _location, true);
			}
			catch (Exception error)
			{
				logE("runT", error.getMessage());
				throw new Exception(ObsadexExceptionHelper.translateError(getContext(), error.getMessage()));
			}
			
			final List<CommonFileModel> _hFiles = new ArrayList<CommonFileModel>();
			if (_iFInfoA != null)
			{				
				// Under the messages project, entries deeper than level 1 are named after the
				// contact behind their address. Names are cached per address in _hCName, so each
				// address is looked up once per run.
				boolean _isMessage;
				{
					int _dLevel = getLevel(_location);
					_isMessage = _dLevel > 1 && "messages".equals(projectName);
				}
				
				final HashMap<String, String> _hCName = new HashMap<String, String>();
				boolean _isContactType;
				{
					int _dLevel = getLevel(_location);
					_isContactType = _dLevel == 1 && "contacts".equals(projectName);
				}
				
				MediaInfo _mi;
				IVersionInfo[] _iVInfoA;
				IVersionInfo _iVInfo;
				String _fName, _fDName, _cName;
				int _imageId;
				boolean _isDir;
				for (IFileInfo _iFInfo : _iFInfoA)
				{
					// Paths ending in "\." are self-entries and are skipped. A trailing backslash
					// marks a directory.
					if (!_iFInfo.getPath().endsWith("\\."))
					{
						_isDir = _iFInfo.getPath().endsWith("\\");

						_iVInfoA = _iFInfo.getVersions();
						// Entries without versions get size and dates of 0.
						if (_iVInfoA == null || _iVInfoA.length == 0)
						{
							_iVInfo = null;
						}
						else
						{
							_iVInfo = _iVInfoA[0];
						}
						
						// Example: location "\photos" and path "\photos\2020\" give _fName
						// "\2020\" and display name "2020". Virtual hosts strip two leading
						// backslashes instead of one.
						_fName = _iFInfo.getPath().substring(_location.length(), _iFInfo.getPath().length());
						if (hostModel.isVirtual() && _fName.startsWith("\\\\"))
						{
							_fDName = _fName.substring(2, _fName.length() - (_isDir ? 1 : 0));
						}
						else if (_fName.startsWith("\\"))
						{
							_fDName = _fName.substring(1, _fName.length() - (_isDir ? 1 : 0));
						}
						else
						{
							_fDName = _fName.substring(0, _fName.length() - (_isDir ? 1 : 0));
						}
						
						{
							// At level 0, known top-level folder names get a localized label and
							// icon; other names get none.
							int _dLevel = getLevel(_location);
							_mi = _dLevel == 0 ? getMediaInfo(getContext(), _fDName) : null;
						}
						
						if (_isMessage)
						{
							_cName = _hCName.get(_fDName);
							if (_cName == null)
							{
								_cName = "";
								try
								{
									// If the lookup fails, the name stays empty and the label
									// falls back to the stripped file name.
									_cName = SmsMmsHelper.getContactNameByAddress(getContext(), _fDName);
								}
								catch (ObsadexException error1)
								{
								}
								_hCName.put(_fDName, _cName);
							}
						}
						else
						{
							_cName = "";
						}
						// Icon choice: the media icon if there is one, else the contact-type icon
						// at level 1 of contacts, else -1.
						if (_mi == null)
						{
							_imageId = _isContactType ? getContactTypeImageId(_fDName) : -1;
						}
						else
						{
							_imageId = _mi.imageId;
						}
						// Label priority is media name, then contact name, then stripped name. The
						// fifth field holds the folder name for media folders and the project name
						// otherwise.
						_hFiles.add(new CommonFileModel(
							_fName,
							_mi == null ? (_cName.length() == 0 ? _fDName : _cName) : _mi.name,
							hostModel.getId(),
							hostModel.getHost().getHostName(),							
							_mi == null ? projectName : _fDName,
							_imageId,
							null,
							_location,
							_isDir,
							_iVInfo == null ? 0 : _iVInfo.getSize(), 
							_iVInfo == null ? 0 : _iVInfo.getCreationDate(), 
							_iVInfo == null ? 0 : _iVInfo.getModificationDate(), 
							0,
							System.currentTimeMillis()));
					}
				}
			}
			if (_hFiles.size() > 1)
			{
				Collections.sort(_hFiles, new CommonFileModelComparer());
			}
			getRepository(new AManagerRunnable<ObsadexRepository>()
			{				
				@Override
				public void runError(Exception error)
				{
					logE("runT", error.getMessage());
				}
				
				@Override
				public void run(ObsadexRepository r)
				{	
					try
					{
						// Old rows for this location are removed, the new ones saved, and the
						// directory record is stamped so the next call within the interval reads
						// from the database. Any exception skips successfulTransaction,
						// closeTransaction always runs, and the fetched list is still returned.
						r.openTransaction();
						
						r.removeFileModelsByParentE(hostModel.getId(), _location);
						for (CommonFileModel _hFile : _hFiles)
						{
							r.saveFileE(_hFile);
						}
						_r_fileModel.getValue().setLastChildrenFetched(System.currentTimeMillis());
						r.saveFileE(_r_fileModel.getValue());
						
						r.successfulTransaction();
					}
					catch (Exception error)
					{
						logE("runT", error.getMessage());
					}
					finally
					{
						r.closeTransaction();
					}
				}
			});
			return _hFiles;
		}
		else
		{
			return null;
		}
	}
	
	@Override
	protected void onProgress(MainPagerActivity context, Void... progress)
	{
		message = context.getString(R.string.wait);
		dialogShow(context);
	}
	
	@Override
	protected void onSuccessT(MainPagerActivity context, List<CommonFileModel> result)
	{
		if (hostModel != null)
		{
			// A host with this exact name feeds a separate briefcase list in the activity.
			if ("BRIEFCASE_HOST_NAME".equals(hostModel.getHost().getHostName()))
			{
				context.rebindBriefcaseFilesList(result);
			}
			else
			{
				context.rebindFilesList(result);
			}
		}
	}
	
	@Override
	protected void onErrorT(MainPagerActivity context, Exception error)
	{
		if (hostModel != null)
		{
			if ("BRIEFCASE_HOST_NAME".equals(hostModel.getHost().getHostName()))
			{
				context.errorBriefcaseFilesList();
			}
			else
			{
				context.errorFilesList();
			}
		}
	}
	
	/**
	 * Maps eight fixed top-level folder names to a localized label and a drawable. Any other name,
	 * or a null argument, gives null.
	 */
	private MediaInfo getMediaInfo(Context context, String name)
	{
		if (context != null && name != null)
		{
			if ("contacts".equals(name))
			{
				return new MediaInfo(context.getString(R.string.backup_data_contacts), R.drawable.ico_item_contacts);
			}
			else if ("messages".equals(name))
			{
				return new MediaInfo(context.getString(R.string.backup_data_smsmms), R.drawable.ico_item_messages);
			}
			else if ("photos".equals(name))
			{
				return new MediaInfo(context.getString(R.string.backup_data_photos), R.drawable.ico_item_photos);
			}
			else if ("videos".equals(name))
			{
				return new MediaInfo(context.getString(R.string.backup_data_videos), R.drawable.ico_item_videos);
			}
			else if ("images".equals(name))
			{
				return new MediaInfo(context.getString(R.string.backup_data_images), R.drawable.ico_item_images);
			}
			else if ("movies".equals(name))
			{
				return new MediaInfo(context.getString(R.string.backup_data_movies), R.drawable.ico_item_movies);
			}
			else if ("music".equals(name))
			{
				return new MediaInfo(context.getString(R.string.backup_data_music), R.drawable.ico_item_music);
			}
			else if ("others".equals(name))
			{
				return new MediaInfo(context.getString(R.string.backup_data_others), R.drawable.ico_item_others);
			}
			else
			{
				return null;
			}
		}
		return null;
	}
	
	/**
	 * Returns a drawable only for the account types "com.google" and "sim", and -1 for anything
	 * else.
	 */
	private int getContactTypeImageId(String name)
	{
		int _imageId = -1;
		if (name != null)
		{
			if ("com.google".equals(name))
			{
				_imageId = R.drawable.ico_item_contacts_google;
			}
			else if ("sim".equals(name))
			{
				_imageId = R.drawable.ico_item_contacts_sim;
			}
		}
		return _imageId;
	}
	
	/**
	 * Depth of a path. null gives -1 and "" gives 0. One or two leading backslashes are skipped,
	 * then the following separators are counted: "\contacts" gives 0, "\contacts\x" gives 1, and
	 * "\" alone gives -1.
	 */
	private int getLevel(String obsadexPath)
	{
		if (obsadexPath == null)
		{
			return -1;
		}
		else if (obsadexPath.length() == 0)
		{
			return 0;
		}
		else
		{
			int _sI;
			if (obsadexPath.startsWith("\\\\"))
			{
				_sI = 2;
			}
			else if (obsadexPath.startsWith("\\"))
			{
				_sI = 1;
			}
			else
			{
				_sI = 0;
			}
			int _l = -1;
			// Each pass counts one segment and jumps to the next backslash. _l starts at -1, so
			// the first segment yields 0.
			for (int _op = _sI; _op < obsadexPath.length();)
			{
				_l++;
				if (_op + 1 >= obsadexPath.length())
				{
					_op = obsadexPath.length();
				}
				else
				{
					_op = obsadexPath.indexOf('\\', _op + 1);
					// no further separator: stop counting
					if (_op < 0)
					{
						_op = obsadexPath.length();
					}
				}
			}
			return _l;
		}
	}
	
	/**
	 * Pairs a localized label with a drawable id for a known top-level folder.
	 */
	private static class MediaInfo
	{
		private final String name;
		private final int imageId;
		private MediaInfo(String name, int imageId)
		{
			this.name = name;
			this.imageId = imageId;
		}
		
	}
}
