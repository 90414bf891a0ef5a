/*
 * Response whose body is read fully into memory and then parsed as JSON into the requested type.
 * It carries no SystemResult; status is read through getObsadexResponse instead.
 */
package com.obsadex.common.functionality;

import com.obsadex.client.net.http.client.NetException;
import com.obsadex.common.diagnostics.SystemResult;
import com.obsadex.common.exception.ExceptionCollecter;
import com.obsadex.common.functionality.repository.panel.AObsadexResponse;
import com.obsadex.common.net.HttpResponse;
import com.obsadex.common.serialization.JsonSerializer;
import com.obsadex.common.utils.Stream;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;

public abstract class AResponseObsadexPanel extends AResponseBase
{
	public static final AResponseObsadexPanel create(HttpResponse httpResponse, Type responseType) throws NetException
	{
		// Collects both read and close failures, so the stream is still closed after a read error
		// and a single NetException reports the first failure.
		ExceptionCollecter<IOException> _ec = new ExceptionCollecter<IOException>();

		InputStream _is = httpResponse.getContent();
		ByteArrayOutputStream _baos = new ByteArrayOutputStream();

		byte[] _b = new byte[1024];
		int _bRead;

		try
		{
			while (true)
			{
				// Reads up to 1024 bytes at a time; a result of 0 or -1 ends the loop.
				_bRead = _is.read(_b);

				if (_bRead <= 0)
				{
					break;
				}

				_baos.write(_b, 0, _bRead);
			}

			_baos.flush();
		}
		catch(IOException e)
		{
			_ec.add(e);
		}
		finally
		{
			// Runs on success and failure alike, so the stream is always closed; a close error is
			// added after any read error.
			_ec.add(Stream.close(_is, true, true));
		}

		if(_ec.notEmpty())
		{
			// A read error comes before a close error, so it is the one reported.
			throw new NetException(_ec.getFirst().getMessage());
		}

		byte[] _json = _baos.toByteArray();

		return JsonSerializer.deserialize(_json, responseType);
	}
	
	protected AResponseObsadexPanel()
	{
	}
	
	@Override
	public final SystemResult getSystemResult()
	{
		// Always null for this type.
		return null;
	}
	
	public abstract AObsadexResponse getObsadexResponse();
}
