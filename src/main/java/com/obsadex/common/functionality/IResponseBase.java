/*
 * Contract that gives every response access to its SystemResult status, which may be null.
 */
package com.obsadex.common.functionality;

import com.obsadex.common.diagnostics.SystemResult;

public interface IResponseBase
{
	public SystemResult getSystemResult();
}
