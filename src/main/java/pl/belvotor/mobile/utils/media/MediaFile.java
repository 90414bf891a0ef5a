/*
 * Classifies a path as audio, video, image or playlist by its last extension, using a static table
 * filled once when the class loads. getFileType returns the shared MediaFileType for that kind or
 * null, and the isXxxFileType predicates compare its int fileType with the private kind codes.
 * Because getFileType can return null, a caller must handle null before it reads fileType.
 */
package pl.belvotor.mobile.utils.media;

import java.io.File;
import java.util.HashMap;
import java.util.Locale;

/**
 * Tells a media file's kind from its name's extension (case ignored), for DirectoryReader's
 * filters. Names with another extension, or none, have no type.
 */
public final class MediaFile {

	private static final int AUDIO = 1;
	private static final int VIDEO = 2;
	private static final int IMAGE = 3;
	private static final int PLAYLIST = 4;

	public static final class MediaFileType {
		public final int fileType;

		MediaFileType(int fileType) {
			this.fileType = fileType;
		}
	}

	/**
	 * Keys are lower-case extensions without the dot. Every extension of one kind maps to the same
	 * MediaFileType instance.
	 */
	private static final HashMap<String, MediaFileType> TYPES = new HashMap<String, MediaFileType>();

	static {
		add(AUDIO, "mp3", "mp2", "m4a", "m4b", "m4p", "aac", "wav", "amr", "awb", "wma", "ogg", "oga", "flac",
				"mid", "midi", "xmf", "rtttl", "imy", "ota", "aif", "aiff", "mka");
		add(VIDEO, "mp4", "m4v", "3gp", "3gpp", "3g2", "3gpp2", "mpeg", "mpg", "mov", "avi", "wmv", "asf", "flv",
				"mkv", "webm", "ts", "divx", "vob", "rm", "rmvb");
		add(IMAGE, "jpg", "jpeg", "gif", "png", "bmp", "wbmp", "webp", "tif", "tiff", "heic", "heif");
		add(PLAYLIST, "m3u", "m3u8", "pls", "wpl");
	}

	private static void add(int fileType, String... extensions) {
		// add creates one instance per call, so all extensions passed in one call share it.
		final MediaFileType _type = new MediaFileType(fileType);
		for (String _e : extensions) {
			// A later put for the same extension replaces the kind that was stored first.
			TYPES.put(_e, _type);
		}
	}

	/**
	 * Null for a null path, for a name without an extension and for an extension not in the table.
	 */
	public static MediaFileType getFileType(String path) {
		if (path == null) {
			return null;
		}
		// For "/sdcard/a.b/song.MP3" the last dot is the one before "MP3".
		final int _idx = path.lastIndexOf('.');
		// A dot inside a folder name is not an extension.
		if (_idx == -1 || path.indexOf(File.separatorChar, _idx) != -1) {
			return null;
		}
		// Locale.US keeps the lower-casing independent of the device language, so "MP3" becomes
		// "mp3", which is audio. A trailing dot gives an empty extension, which is not in the
		// table, so the result is null.
		return TYPES.get(path.substring(_idx + 1).toLowerCase(Locale.US));
	}

	public static boolean isAudioFileType(int fileType) {
		return fileType == AUDIO;
	}

	public static boolean isVideoFileType(int fileType) {
		return fileType == VIDEO;
	}

	public static boolean isImageFileType(int fileType) {
		return fileType == IMAGE;
	}

	public static boolean isPlayListFileType(int fileType) {
		return fileType == PLAYLIST;
	}
}
