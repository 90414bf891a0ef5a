/*
 * Integer status codes from the rdiff calls: DONE is 0 and is the only code RdiffCommandResult
 * treats as success, BLOCKED and RUNNING mark unfinished work, and codes from 100 upward name
 * error kinds.
 */
package com.obsadex.common.rdiff;

public final class CRdiffCommandResult {

	public static final int BLOCKED = 1;
	public static final int RUNNING = 2;
	public static final int DONE = 0;
	public static final int TEST_SKIPPED = 77;

	public static final int IO_ERROR = 100;
	public static final int SYNTAX_ERROR = 101;
	public static final int MEM_ERROR = 102;
	public static final int INPUT_ENDED = 103;
	public static final int BAD_MAGIC = 104;
	public static final int UNIMPLEMENTED = 105;
	public static final int CORRUPT = 106;
	public static final int INTERNAL_ERROR = 107;
	public static final int PARAM_ERROR = 108;

}
