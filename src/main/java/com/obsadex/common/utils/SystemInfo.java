/*
 * Reads Java and operating-system details from system properties once, when the class loads, and
 * exposes them as constants, splitting version strings at their dots to get numeric parts.
 */
package com.obsadex.common.utils;

import java.util.ArrayList;

public final class SystemInfo {
	
	private static final String OS_VERSION_STRING;
	private static final ArrayList<Integer> OS_VERSION_DOTS;
	
	static {
		//Important: Do not change initialization order
		OS_VERSION_STRING = System.getProperty("os.version");
		// Static initializers run in source order, so this block must stay above the OS version
		// fields below; if it moved after them, they would see null and yield 0.
		OS_VERSION_DOTS = findDots(OS_VERSION_STRING);
	}
	
	private static ArrayList<Integer> findDots(String value) {
		ArrayList<Integer> result;
		if (value == null || value.length() == 0) {
			result = null;
		} else {
			result = new ArrayList<Integer>();
			for (int i = 0, sizeS = value.length(); i < sizeS; i++) {
				if (value.charAt(i) == '.') {
					result.add(i);
				}
			}
		}
		return result;
	}

	private static String leadingNumber(String value) {
		int end = 0;
		while (end < value.length() && (Character.isDigit(value.charAt(end)) || value.charAt(end) == '.')) {
			end++;
		}
		return value.substring(0, end);
	}

	public static final double JAVA_VERSION = calculateJavaVersion();

	private static double calculateJavaVersion() {
		String version = System.getProperty("java.version");
		ArrayList<Integer> dots = findDots(version);
		// With two or more dots, the text before the second dot is kept, so "1.8.0_292" gives 1.8;
		// otherwise the leading digits and dots are parsed, so "17-ea" gives 17.0.
		return dots == null ? 0 :
				dots.size() > 1 ? Double.parseDouble(version.substring(0, dots.get(1))) :
				Double.parseDouble(leadingNumber(version));
	}

	public static final int OS_MAJOR_VERSION = calculateOsMajorVersion();
	
	private static int calculateOsMajorVersion() {
		return OS_VERSION_DOTS == null ? 0 :
			OS_VERSION_DOTS.size() == 0 ? Integer.parseInt(OS_VERSION_STRING) :
			Integer.parseInt(OS_VERSION_STRING.substring(0, OS_VERSION_DOTS.get(0)));
	}
	
	public static final int OS_MINOR_VERSION = calculateOsMinorVersion();
	
	private static int calculateOsMinorVersion() {
		// Parses the text between the first and second dot, or up to the end, so "5.15.0" gives 15
		// and "6.1-rc" gives 1.
		return OS_VERSION_DOTS == null || OS_VERSION_DOTS.size() == 0 ? 0 :
			Integer.parseInt(leadingNumber(OS_VERSION_STRING.substring(OS_VERSION_DOTS.get(0) + 1,
					OS_VERSION_DOTS.size() > 1 ? OS_VERSION_DOTS.get(1) : OS_VERSION_STRING.length())));
	}
	
	public static final String OS_NAME = calculateOsName();
	
	private static String calculateOsName() {
		return System.getProperty("os.name");
	}
}
