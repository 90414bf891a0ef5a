/*
 * Request whose parameters go into the query string and a form-style body, never into HTTP
 * headers. Subclasses fill two maps once; each is turned into text the first time it is needed,
 * cached, and then cleared, so later calls reuse the cached text rather than rebuilding it. Each
 * R_Object holder marks a result as already computed even when that result is null.
 */
package com.obsadex.common.functionality;

import com.obsadex.common.conversion.UTF8Converter;
import com.obsadex.common.referencedatatypes.R_Object;
import com.obsadex.common.referencedatatypes.R_byteArray;

import java.util.HashMap;
import java.util.Map;

public abstract class ARequestHeadersObsadexPanel extends ARequestBase
{
	protected abstract String getRelativeUri();
	
	protected abstract void putHeadersToUri(HashMap<String, String> hUri);

	protected abstract void putHeadersToContent(HashMap<String, String> hContent);

	/**
	 * Built on first use only; putHeadersToContent is called at most once per request.
	 */
	private final HashMap<String, String> getHeadersFromContent()
	{
		if(r_hContent == null)
		{
			HashMap<String, String>_headers = new HashMap<String, String>();
			r_hContent = new R_Object<HashMap<String,String>>();
			r_hContent.setValue(_headers);

			putHeadersToContent(r_hContent.getValue());
		}

		return r_hContent.getValue();
	}
	
	private R_Object<HashMap<String, String>> r_hContent;
	
	private final HashMap<String, String> getHeadersFromUri()
	{
		if(r_hUri == null)
		{
			HashMap<String, String> _headers = new HashMap<String, String>();
			r_hUri = new R_Object<HashMap<String,String>>();
			r_hUri.setValue(_headers);

			putHeadersToUri(r_hUri.getValue());
		}

		return r_hUri.getValue();
	}

	private R_Object<HashMap<String, String>> r_hUri;
	
	/**
	 * Example: URI parameters {a=1, b=2} give "?a=1&b=2", in HashMap iteration order, with keys
	 * and values appended as given; no parameters give null. The cached holder keeps that null, so
	 * the map is never rebuilt.
	 */
	private final String getUri()
	{
		if(r_uri == null)
		{
			r_uri = new R_Object<String>();
			
			HashMap<String, String>_headers = getHeadersFromUri();
			
			if(_headers.size() != 0)
			{
				StringBuilder _sb = new StringBuilder();
				boolean _f = true;
				
				for (Map.Entry<String, String> _e : _headers.entrySet())
				{
					_sb.append(new StringBuilder(_f ? "?" : "&")
							.append(_e.getKey())
							.append("=")
							.append(_e.getValue())
							.toString());
					
					_f = false;
				}
				
				// Cleared after formatting; the cached string in r_uri stays the only copy of
				// these parameters.
				_headers.clear();
				
				r_uri.setValue(_sb.toString());
			}
			else
			{
				r_uri.setValue(null);
			}
		}
		
		return r_uri.getValue();
	}

	private R_Object<String> r_uri;
	
	/**
	 * Always ends with render_format=json: with parameters "base/rel?a=1&b=2&render_format=json",
	 * without them "base/rel?render_format=json".
	 */
	@Override
	public final String getUri(String baseUri)
	{
		return new StringBuilder(baseUri.toString())
				.append('/')
				.append(getRelativeUri())
				.append(getUri() == null ? "?" : new StringBuilder(getUri()).append("&").toString())
				.append("render_format=json")
				.toString();
	}

	@Override
	public final byte[] getHttpContent()
	{
		// Body parameters are joined as "a=1&b=2" without a leading "?", encoded as UTF-8, and
		// cached; with no parameters the body is null.
		if(r_content == null)
		{
			r_content = new R_byteArray();
			
			HashMap<String, String>_headers = getHeadersFromContent();
			
			if(_headers.size() != 0)
			{
				StringBuilder _sb = new StringBuilder();
				boolean _f = true;
				
				for (Map.Entry<String, String> _e : _headers.entrySet())
				{
					_sb.append(new StringBuilder(_f ? "" : "&")
							.append(_e.getKey())
							.append("=")
							.append(_e.getValue())
							.toString());
					
					_f = false;
				}
				
				_headers.clear();
				
				r_content.setValue(UTF8Converter.getBytes(_sb.toString()));
			}
			else
			{
				r_content.setValue(null);
			}
		}
		
		return r_content.getValue();
	}

	private R_byteArray r_content;
	
	/**
	 * Left empty on purpose, since all values travel in the URI or the body, and final so
	 * subclasses cannot add headers.
	 */
	@Override
	public final void putHeaders(HashMap<String, String> headers)
	{
	}
}
