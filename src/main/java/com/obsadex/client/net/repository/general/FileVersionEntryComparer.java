package com.obsadex.client.net.repository.general;

import com.obsadex.common.functionality.repository.general.FileVersionEntry;

import java.util.Comparator;

/**
 * Orders versions by path, then by creation date oldest first; same path and date compare equal.
 */
public final class FileVersionEntryComparer implements Comparator<FileVersionEntry> {

	/*
	 * (non-Javadoc)
	 * @see java.util.Comparator#compare(java.lang.Object, java.lang.Object)
	 */
	@Override
	public int compare(final FileVersionEntry versionA, final FileVersionEntry versionB) {
		/*
		 * Need to return:
		 * 0 - versions are equal
		 * negative int - versionA less than versionB
		 * positive int - versionA greater that versionB
		 */
		int _pathComparsion = versionA.getPath().compareTo(versionB.getPath());
		// Dates only break path ties: same path with dates 5 and 9 gives -1.
		if (_pathComparsion == 0) {
			if (versionA.getVersionCreationDateUTC() == versionB.getVersionCreationDateUTC()) {
				_pathComparsion = 0;
			} else if (versionA.getVersionCreationDateUTC() < versionB.getVersionCreationDateUTC()) {
				_pathComparsion = -1;
			} else {
				_pathComparsion = 1;
			}
		}
		return _pathComparsion;
	}
}
