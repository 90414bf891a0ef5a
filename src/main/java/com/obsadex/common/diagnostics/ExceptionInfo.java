package com.obsadex.common.diagnostics;

/**
 * Exception details a server may attach to a SystemResult; the client sends and reads none.
 */
public final class ExceptionInfo {
}
