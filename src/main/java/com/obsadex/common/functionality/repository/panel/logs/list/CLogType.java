/*
 * Fixed log type strings; the WARNING constant holds the text "NOTICE", so match on the constant,
 * not on the word.
 */
package com.obsadex.common.functionality.repository.panel.logs.list;

public final class CLogType {

    public static final String OK = "OK";

    public static final String ERROR = "ERROR";

    public static final String WARNING = "NOTICE";

}
