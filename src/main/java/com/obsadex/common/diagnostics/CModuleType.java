package com.obsadex.common.diagnostics;

/**
 * Module numbers print as two digits, e.g. 60 as "60".
 */
public final class CModuleType {

	/**
	 * Specifies source of event is server.
	 */
	public final static int SERVER = 60;

	/**
	 * Specifies source of event is client.
	 */
	public final static int CLIENT = 10;

}
