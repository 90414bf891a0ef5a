/*
 * String helpers that translate between local file paths and backslash-separated repository paths.
 * The listing helpers filter repository paths under a prefix and drop "." entries. In top mode
 * they collapse deeper entries to their first-level folder, without duplicates. The conversion
 * helpers build a repository path from a normalised prefix or from the file path itself, and map a
 * repository path back under a local folder.
 */
package com.obsadex.common.utils;

import com.obsadex.client.net.repository.FileInfo;
import com.obsadex.client.net.repository.IFileInfo;
import com.obsadex.common.conversion.CollectionConverter;

import java.io.File;
import java.util.ArrayList;

public final class Path
{
	/**
	 * Includes the dot and is found by the last dot anywhere in the string, so "b.txt" gives
	 * ".txt". A missing or trailing dot gives null.
	 */
	public static String getExtension(final String path)
	{
		String _s = null;
		
		if(path != null)
		{
			final int _idx = path.lastIndexOf('.');
			if(_idx != -1 && _idx != path.length() - 1)
				_s = path.substring(_idx);
		}
		
		return _s;
	}

	public static String removeExtraChars(final String s, final String c)
	{
		// c is inserted as a regex, so runs of two or more collapse to one: "a//b///c" with "/"
		// becomes "a/b/c".
		return s.replaceAll("("+c+")\\1+", c);
	}

	/**
	 * Creates the parent folder (everything before the last separator) only when the path has at
	 * least two separators. "/a/b/f.txt" creates "/a/b"; "a/f" returns false untouched. The result
	 * is true if the folder exists or was created.
	 */
	public static boolean createDirectories(final String path)
	{
		boolean _success = false;

		final int _lastIdx = path.lastIndexOf(File.separatorChar);

		if(path.indexOf(File.separatorChar) != _lastIdx)
		{
			final File _dir = new File(path.substring(0, _lastIdx));
			_success = _dir.exists() ? true : _dir.mkdirs();
		}

		return _success;
	}

	/**
	 * Every path must begin with pathPrefix; its length is cut off without checking. Null or empty
	 * input gives null.
	 */
	public static String[] collectObsadexPaths(final String[] obsadexPaths, final String pathPrefix, final boolean topPaths)
	{
		String[] _paths;

		if(obsadexPaths == null || obsadexPaths.length == 0)
		{
			_paths = null;
		}
		else
		{
			String _oFPathNew;
			String _s;
			int _idx, _i;
			boolean _found;
			
			final ArrayList<String> _oFPathsL = new ArrayList<String>();
			
			if(topPaths)
			{
				for(final String _oFPath : obsadexPaths)
				{
					_s = _oFPath.substring(pathPrefix.length(), _oFPath.length());
					if(_s.length() == 1 && _s.charAt(0) == '.')
						continue;
					
					_idx = _s.indexOf('\\');
					_i = 0;
					// Skips a leading run of backslashes so the split falls at the first separator
					// after a name: "dir\f" splits at 3, "\dir\f" at 4.
					while(_i == _idx)
					{
						_i++;
						_idx = _s.indexOf('\\', _i);
					}

					if(_idx == -1)
					{
						_oFPathsL.add(_oFPath);
					}
					else
					{
						// Keeps the prefix up to and including that separator, so "P\dir\f.txt"
						// with prefix "P\" becomes "P\dir\", added once.
						_oFPathNew = _oFPath.substring(0, pathPrefix.length() + _idx + 1);

						_found = false;
						for(final String _o : _oFPathsL)
						{
							if(_o.equals(_oFPathNew))
							{
								_found = true;
								break;
							}
						}

						if(!_found)
							_oFPathsL.add(_oFPathNew);
					}
				}
			}
			else
			{
				for(final String _oFPath : obsadexPaths)
				{
					_s = _oFPath.substring(pathPrefix.length(), _oFPath.length());
					// Outside top mode every entry is kept except "." and names ending in "\.".
					if((_s.length() == 1 && _s.charAt(0) == '.') || _s.endsWith("\\."))
						continue;

					_oFPathsL.add(_oFPath);
				}
			}

			_paths = CollectionConverter.toArray(_oFPathsL);
		}

		return _paths;
	}

	/**
	 * Same filtering as the string version; collapsed folder entries are new FileInfo objects
	 * built from the folder path alone.
	 */
	public static IFileInfo[] collectObsadexPaths(final IFileInfo[] obsadexPaths, final String pathPrefix, final boolean topPaths)
	{
		IFileInfo[] _paths;

		if(obsadexPaths == null || obsadexPaths.length == 0)
		{
			_paths = null;
		}
		else
		{
			String _oFPathNew;
			String _s;
			int _idx, _i;
			boolean _found;
			
			final ArrayList<IFileInfo> _oFPathsL = new ArrayList<IFileInfo>();
			
			if(topPaths)
			{
				for(final IFileInfo _oFPath : obsadexPaths)
				{
					_s = _oFPath.getPath().substring(pathPrefix.length(), _oFPath.getPath().length());
					if(_s.length() == 1 && _s.charAt(0) == '.')
						continue;

					_idx = _s.indexOf('\\');
					_i = 0;
					while(_i == _idx)
					{
						_i++;
						_idx = _s.indexOf('\\', _i);
					}

					if(_idx == -1)
					{
						_oFPathsL.add(_oFPath);
					}
					else
					{
						_oFPathNew = _oFPath.getPath().substring(0, pathPrefix.length() + _idx + 1);

						_found = false;
						for(final IFileInfo _o : _oFPathsL)
						{
							if(_o.getPath().equals(_oFPathNew))
							{
								_found = true;
								break;
							}
						}

						if(!_found)
							_oFPathsL.add(new FileInfo(_oFPathNew));
					}
				}
			}
			else
			{
				for(final IFileInfo _oFPath : obsadexPaths)
				{
					_s = _oFPath.getPath().substring(pathPrefix.length(), _oFPath.getPath().length());
					if((_s.length() == 1 && _s.charAt(0) == '.') || _s.endsWith("\\."))
						continue;

					_oFPathsL.add(_oFPath);
				}
			}

			_paths = CollectionConverter.toArray(_oFPathsL);
		}

		return _paths;
	}

	/**
	 * Strips a leading "\\" or "\"; otherwise, unless share is set, drops the first 3 characters.
	 * For example, dest "/out" and "C:\a\b.txt" give "/out/a/b.txt" on a slash-separator system. A
	 * non-share path shorter than 3 characters throws.
	 */
	public static String convertToLocalPath(final String destDirPath, final String obsadexFilePath, final boolean share)
	{
		String _path = destDirPath;

		if(!_path.endsWith("\\"))
			_path += "\\";

		if(obsadexFilePath.indexOf("\\\\") == 0)
		{
			_path += obsadexFilePath.substring(2);
		}
		else if(obsadexFilePath.indexOf("\\") == 0)
		{
			_path += obsadexFilePath.substring(1);
		}
		else
		{
			_path += !share ? obsadexFilePath.substring(3) : obsadexFilePath;
		}
		
		return _path.replace('\\', File.separatorChar);
	}

	/**
	 * Normalises to one leading and one trailing separator: "docs//x" becomes "\docs\x\". Null or
	 * empty becomes "\".
	 */
	private static String correctBriefcasePathPrefix(final String pathPrefix)
	{
		String _pathPrefix;

		if(pathPrefix != null && pathPrefix.length() != 0)
		{
			_pathPrefix = Path.removeExtraChars(pathPrefix.replace(File.separatorChar, '/').replace('\\', '/'), "/");
			if(_pathPrefix.charAt(0) != '/')
				_pathPrefix = new StringBuilder().append('/').append(_pathPrefix).toString();
			if(_pathPrefix.charAt(_pathPrefix.length() - 1) != '/')
				_pathPrefix = new StringBuilder().append(_pathPrefix).append('/').toString();

			_pathPrefix = _pathPrefix.replace('/', '\\');
		}
		else
		{
			_pathPrefix = "\\";
		}

		return _pathPrefix;
	}

	/**
	 * A leading slash is doubled, so "/srv/share" becomes "\\srv\share\", while "a/b" becomes
	 * "a\b\". Null or empty becomes null.
	 */
	private static String correctPathPrefix(final String pathPrefix)
	{
		String _pathPrefix;

		if(pathPrefix == null || pathPrefix.length() == 0)
		{
			_pathPrefix = null;
		}
		else
		{
			_pathPrefix = Path.removeExtraChars(pathPrefix.replace(File.separatorChar, '/').replace('\\', '/'), "/");
			if(_pathPrefix.charAt(0) == '/')
				_pathPrefix = new StringBuilder().append('/').append(_pathPrefix).toString();
			if(_pathPrefix.charAt(_pathPrefix.length() - 1) != '/')
				_pathPrefix = new StringBuilder().append(_pathPrefix).append('/').toString();

			_pathPrefix = _pathPrefix.replace('/', '\\');
		}

		return _pathPrefix;
	}

	private static String convertToObsadexPath(final String filePath)
	{
		String _path = filePath.replace(File.separatorChar, '\\');

		if(_path.charAt(0) == '\\')
			_path = "\\" + _path;

		return _path;
	}

	/**
	 * With a prefix, only the file's last name component is appended to it; the briefcase host
	 * with the GLOBAL project always gets a prefix of at least "\".
	 */
	public static String convertToObsadexPath(final String hostName, final String projectName, String pathPrefix, String filePath)
	{
		File _file = new File(filePath);
		String _obsadexPath;

		if("BRIEFCASE_HOST_NAME".equals(hostName) && "GLOBAL".equals(projectName))
		{
			pathPrefix = Path.correctBriefcasePathPrefix(pathPrefix);
			_obsadexPath = new StringBuilder().append(pathPrefix).append(_file.getName()).toString();
		}
		else
		{
			pathPrefix = Path.correctPathPrefix(pathPrefix);

			if(pathPrefix == null)
				_obsadexPath = Path.convertToObsadexPath(filePath);
			else
				_obsadexPath = new StringBuilder().append(pathPrefix).append(_file.getName()).toString();
		}

		return _obsadexPath;
	}
}
