/*
 * Request without a body whose URI is the base URI, optionally followed by a relative path.
 */
package com.obsadex.common.functionality;

public abstract class ARequestHeadersOpenStack extends ARequestBase
{
	protected abstract String getRelativeUri();

	@Override
	public byte[] getHttpContent()
	{
		return null;
	}

	@Override
	public String getUri(String baseUri)
	{
		// A null relative URI returns baseUri unchanged, with no trailing slash.
		return getRelativeUri() != null ? new StringBuilder(baseUri.toString()).append('/').append(getRelativeUri()).toString() : baseUri;
	}

}
