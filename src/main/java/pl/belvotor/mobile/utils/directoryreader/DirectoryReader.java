/*
 * Collects the files that match a media-type filter from one or more ';'-separated paths,
 * optionally descending into subdirectories and skipping hidden entries. findFiles splits the
 * input, runs findFiles_ on each path and merges each partial count, total size and path and size
 * lists into one result. Only after every path is merged are the lists copied into the arrays that
 * the result's getters return. findFiles_ handles a missing path, a single file or a directory,
 * recursing into subdirectories when deep is set, and checkPathForType decides whether each file's
 * media type passes the filter.
 */
package pl.belvotor.mobile.utils.directoryreader;

import com.obsadex.common.conversion.CollectionConverter;
import com.obsadex.common.exception.ObsadexException;

import java.io.File;
import java.util.ArrayList;

import pl.belvotor.mobile.utils.media.MediaFile;

public final class DirectoryReader {

	/**
	 * Filter codes passed as fileType and matched in checkPathForType.
	 */
	public final static int FILE_TYPE_ALL = 0;						
	public final static int FILE_TYPE_AUDIO = 1;					
	public final static int FILE_TYPE_VIDEO = 2;					
	public final static int FILE_TYPE_IMAGE = 3;					
	public final static int FILE_TYPE_PLAYLIST = 4;					

	/**
	 * @param path one or more paths, separated by ';'
	 */
	public static DirectoryReaderResult findFiles(String path, final int fileType, final boolean hiddenFiles, final boolean deep) throws ObsadexException {
		DirectoryReaderResult _result = new DirectoryReaderResult();
		// The arrays start empty so the getters return empty arrays, not null, when the path is
		// null or nothing matches.
		_result.pathsA = new String[0];
		_result.sizesA = new Long[0];

		if (path == null)
			return _result;

		String[] _paths = path.split(";");

		if (_paths.length == 0)
			return _result;

		for (String _path : _paths) {
			DirectoryReaderResult _r = findFiles_(_path, fileType, hiddenFiles, deep);

			// A path with no matches is skipped, so the merged lists are created only once there
			// is something to add.
			if (_r.filesCount == 0)
				continue;

			_result.filesCount += _r.filesCount;
			_result.filesSize += _r.filesSize;

			if (_result.pathsL == null)
				_result.pathsL = new ArrayList<String>(_r.filesCount);
			_result.pathsL.addAll(_r.pathsL);

			if (_result.sizesL == null)
				_result.sizesL = new ArrayList<Long>(_r.filesCount);
			_result.sizesL.addAll(_r.sizesL);

		}

		// With no matches the lists stay null and the empty arrays set at the start are kept.
		if (_result.filesCount > 0) {
			_result.pathsA = CollectionConverter.toArray(_result.pathsL);
			_result.sizesA = CollectionConverter.toArray(_result.sizesL);
		}

		return _result;
	}

	private static boolean checkPathForType(String path, final int type) {
		if (path == null)
			return false;

		MediaFile.MediaFileType _type = MediaFile.getFileType(path);
		// A file whose media type is not recognised passes only the FILE_TYPE_ALL filter.
		if (_type == null)
			return type == FILE_TYPE_ALL;

		switch (type) {
		case FILE_TYPE_ALL:
			return true;

		case FILE_TYPE_AUDIO:
			return MediaFile.isAudioFileType(_type.fileType);

		case FILE_TYPE_VIDEO:
			return MediaFile.isVideoFileType(_type.fileType);

		case FILE_TYPE_IMAGE:
			return MediaFile.isImageFileType(_type.fileType);

		case FILE_TYPE_PLAYLIST:
			return MediaFile.isPlayListFileType(_type.fileType);
		}

		// unknown filter types accept any recognised media file
		return true;
	}

	private static DirectoryReaderResult findFiles_(String path, final int fileType, final boolean hiddenFiles, final boolean deep) throws ObsadexException {
		DirectoryReaderResult _result;

		File _path = new File(path);

		// A missing path gives an empty result instead of an exception, so one bad entry in a ';'
		// list does not stop the others.
		if (!_path.exists()) {
			_result = new DirectoryReaderResult();
			_result.pathsL = new ArrayList<String>();
			_result.sizesL = new ArrayList<Long>();
		} else if (_path.isFile()) {
			_result = new DirectoryReaderResult();

			if ((hiddenFiles || !_path.isHidden()) && checkPathForType(path, fileType)) {
				_result.filesCount = 1;
				_result.filesSize = _path.length();

				_result.pathsL = new ArrayList<String>(1);
				_result.pathsL.add(path);
				_result.sizesL = new ArrayList<Long>(1);
				_result.sizesL.add(_result.filesSize);
			} else {
				_result.pathsL = new ArrayList<String>();
				_result.sizesL = new ArrayList<Long>();
			}
		} else {
			// The path exists but is neither a file nor a directory.
			if (!_path.isDirectory())
				throw new ObsadexException("Directory does not exist: " + path);

			if (!_path.canRead())
				throw new ObsadexException("No rights for reading directory: " + path);

			String[] _paths = _path.list();

			_result = new DirectoryReaderResult();
			_result.pathsL = new ArrayList<String>(_paths.length);
			_result.sizesL = new ArrayList<Long>(_paths.length);

			for (String p : _paths) {
				File _f = new File(path + File.separator + p);

				if (_f.isDirectory()) {
					// A hidden subdirectory is skipped with everything inside it unless
					// hiddenFiles is set.
					if (deep && (hiddenFiles || !_f.isHidden())) {
						DirectoryReaderResult _r = findFiles_(_f.getAbsolutePath(), fileType, hiddenFiles, true);

						_result.filesCount += _r.filesCount;
						_result.filesSize += _r.filesSize;
						_result.pathsL.addAll(_r.pathsL);
						_result.sizesL.addAll(_r.sizesL);
					}
				} else {
					if (hiddenFiles || !_f.isHidden()) {
						if (checkPathForType(_f.getAbsolutePath(), fileType)) {
							// The size is read once so the total and the sizes list hold the same
							// value for this file.
							long _fSize = _f.length();

							_result.filesCount++;
							_result.filesSize += _fSize;
							_result.pathsL.add(path + File.separator + _f.getName());
							_result.sizesL.add(_fSize);
						}
					}
				}

			}

		}

		return _result;
	}

}
