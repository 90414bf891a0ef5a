/*
 * Converts strings to and from UTF-8 form-URL encoding through URLEncoder and URLDecoder, so a
 * space becomes "+". Both methods return null for null input or if UTF-8 is unsupported.
 */
package com.obsadex.common.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

public final class UriFormatter {
	
	public static String escapeDataString(String str) {
		String result;
		if (str != null) {
			try {
				result = URLEncoder.encode(str, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				result = null;
			}
		} else {
			result = null;
		}
		return result;
	}
	
	public static String unescapeDataString(String str) {
		String result;
		if (str != null) {
			try {
				result = URLDecoder.decode(str, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				result = null;
			}
		} else {
			result = null;
		}
		return result;
	}
}
