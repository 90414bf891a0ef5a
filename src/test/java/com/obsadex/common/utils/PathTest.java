/*
 * Fixes Path's mappings by example. convertToObsadexPath turns a local upload path into a
 * backslash-separated path, rooted with one backslash for the briefcase host and two for other
 * hosts. convertToLocalPath maps a server path back under a download folder. collectObsadexPaths
 * either collapses a listing to the direct children of a prefix or keeps only its files.
 */
package com.obsadex.common.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.File;

import org.junit.Test;

public class PathTest {

	@Test
	public void uploadPaths() {
		// Briefcase uploads land under a rooted prefix, backups under the host's own path.
		assertEquals("\\docs\\a\\f.txt", Path.convertToObsadexPath("BRIEFCASE_HOST_NAME", "GLOBAL", "docs//a", "/sdcard/f.txt"));
		// With no folder, a briefcase upload keeps only the file name.
		assertEquals("\\f.txt", Path.convertToObsadexPath("BRIEFCASE_HOST_NAME", "GLOBAL", null, "/sdcard/f.txt"));
		// With no folder, another host keeps the whole local path. With a folder, the folder
		// replaces the local directories.
		assertEquals("\\\\sdcard\\DCIM\\p.jpg", Path.convertToObsadexPath("host", "photos", null, "/sdcard/DCIM/p.jpg"));
		assertEquals("\\\\photos\\p.jpg", Path.convertToObsadexPath("host", "photos", "/photos", "/sdcard/DCIM/p.jpg"));
	}

	@Test
	public void restorePaths() {
		final String _s = File.separator;
		assertEquals(_s + "dl" + _s + "sdcard" + _s + "p.jpg", Path.convertToLocalPath(_s + "dl", "\\\\sdcard\\p.jpg", false));
		assertEquals(_s + "dl" + _s + "a" + _s + "f.txt", Path.convertToLocalPath(_s + "dl", "\\a\\f.txt", true));
		// The drive root "C:" is dropped and only the file name is kept.
		assertEquals(_s + "dl" + _s + "f.txt", Path.convertToLocalPath(_s + "dl", "C:\\f.txt", false));
	}

	@Test
	public void listingCollapsesToTopFolders() {
		final String[] _found = { "\\a\\x.txt", "\\a\\b\\y.txt", "\\a\\b\\z.txt", "\\a\\c\\.", "\\a\\." };
		// With true, the two files under b collapse into one "\\a\\b\\" entry, the marker
		// "\\a\\c\\." becomes "\\a\\c\\", and the prefix's own marker "\\a\\." is dropped. With
		// false, only file entries remain, in their original order.
		assertArrayEquals(new String[] { "\\a\\x.txt", "\\a\\b\\", "\\a\\c\\" }, Path.collectObsadexPaths(_found, "\\a\\", true));
		assertArrayEquals(new String[] { "\\a\\x.txt", "\\a\\b\\y.txt", "\\a\\b\\z.txt" }, Path.collectObsadexPaths(_found, "\\a\\", false));
	}
}
