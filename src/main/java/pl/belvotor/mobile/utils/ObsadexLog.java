/*
 * Implements ILog by passing info, error and warning messages to android.util.Log at the matching
 * priority (i, e, w), so every message from the library appears in the Android log under the one
 * TAG.
 */
package pl.belvotor.mobile.utils;

import com.obsadex.common.utils.ILog;

/**
 * Sends the shared Log's messages to the Android log, all under one tag.
 */
public final class ObsadexLog implements ILog {
	private static final String TAG = "ObsadexLog";

	// android.util.Log refuses a null message, so null is written as "null".
	@Override
	public void info(String message) {
		android.util.Log.i(TAG, String.valueOf(message));
	}

	@Override
	public void error(String message) {
		android.util.Log.e(TAG, String.valueOf(message));
	}

	@Override
	public void warning(String message) {
		android.util.Log.w(TAG, String.valueOf(message));
	}
}
