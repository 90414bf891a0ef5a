/*
 * Gathers shared constants: -1 as an invalid marker, the byte sizes of int and short, an unknown
 * label and a UUID.
 */
package com.obsadex.common.utils;

import java.util.UUID;

public final class Value {
	
	public static final int INVALID = -1;
	public static final int INT_SIZE = 4;
	public static final int SHORT_SIZE = 2;
	public static final String UNKNOWN = "UNKNOWN";
	public static final UUID EMPTY_UUID = UUID.fromString("00000000-0000-0000-0000-000000000000");
}
