/*
 * Contract that gives every request its operation type, one of the COperationType codes.
 */
package com.obsadex.common.functionality;

public interface IRequestBase
{
	public int getOperationType();
}
