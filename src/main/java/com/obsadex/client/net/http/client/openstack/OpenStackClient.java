/*
 * Sends one request to a fixed server address through the bundled Apache HttpClient and builds a
 * typed response from the reply. It supports GET, POST and PUT and accepts a wider set of status
 * codes. makeRequest turns the ARequestBase into an HttpRequest, chooses the body source and calls
 * writeRequest, which creates a fresh client for each call, copies headers, attaches a body for
 * POST and PUT, and accepts 200, 201 or 206. makeRequest then rejects content type code 3, builds
 * the AResponseBase, copies any body into the caller's writer and closes the response stream
 * whenever it exists. The inner AbortRequest keeps the latest request so a later abort() can
 * cancel it.
 */
package com.obsadex.client.net.http.client.openstack;

import ch.boye.httpclientandroidlib.Header;
import ch.boye.httpclientandroidlib.HttpEntity;
import ch.boye.httpclientandroidlib.HttpVersion;
import ch.boye.httpclientandroidlib.client.methods.HttpEntityEnclosingRequestBase;
import ch.boye.httpclientandroidlib.client.methods.HttpGet;
import ch.boye.httpclientandroidlib.client.methods.HttpPost;
import ch.boye.httpclientandroidlib.client.methods.HttpPut;
import ch.boye.httpclientandroidlib.client.methods.HttpRequestBase;
import ch.boye.httpclientandroidlib.entity.ContentType;
import ch.boye.httpclientandroidlib.entity.InputStreamEntity;
import ch.boye.httpclientandroidlib.params.CoreConnectionPNames;
import ch.boye.httpclientandroidlib.params.CoreProtocolPNames;

import com.obsadex.client.net.communication.socketfactory.MySSLSocketFactory;
import com.obsadex.client.net.http.HttpUtil;
import com.obsadex.client.net.http.client.HttpClient;
import com.obsadex.client.net.http.client.IAbortRequest;
import com.obsadex.client.net.http.client.NetException;
import com.obsadex.common.exception.ExceptionCollecter;
import com.obsadex.common.exception.ObsadexException;
import com.obsadex.common.functionality.ARequestBase;
import com.obsadex.common.functionality.AResponseBase;
import com.obsadex.common.functionality.IRequestBase;
import com.obsadex.common.functionality.IResponseBase;
import com.obsadex.common.net.HttpRequest;
import com.obsadex.common.net.HttpResponse;
import com.obsadex.common.utils.Log;
import com.obsadex.common.utils.Stream;
import com.obsadex.common.utils.UriFormatter;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class OpenStackClient extends HttpClient
{
	/**
	 * Shared by every call on this client; after each writeRequest it refers to that call's
	 * request.
	 */
	private final AbortRequest abortRequest = new AbortRequest();
	private final String serverAddress;
	
	/**
	 * Constructor
	 * @param serverAddress	The network address of the server.
	 */
	public OpenStackClient(String serverAddress)
	{
		this.serverAddress = serverAddress;
	}
	
	@Override
	protected IAbortRequest getAbortRequest()
	{
		return this.abortRequest;
	}

	@Override
	public IResponseBase makeRequest(IRequestBase request, InputStream reader, long bytesToRead, OutputStream writer, long bytesToWrite, int requestTimeout, int responseTimeout) throws NetException
	{
		final boolean _debug = this.isDebug();
		// Precondition: request must be an ARequestBase, or this cast throws a ClassCastException.
		final ARequestBase _request = (ARequestBase)request;
		
		if(_debug)
		{
			Log.getCurrent().info("CLIENT REQUEST: BEGIN");
			Log.getCurrent().info("Address: " + _request.getUri(this.serverAddress));
			Log.getCurrent().info("Request: " + _request.toString());
		}
		
		final HttpRequest _hReq = new HttpRequest(this.serverAddress, _request);
		
		if(_debug)Log.getCurrent().info("CLIENT REQUEST: END\n");

		if(_debug)Log.getCurrent().info("CLIENT REQUEST TYPE: " + _hReq.getContentType() + "\n");
		
		final byte[] _buff = _hReq.getContent();
		// A serialized body of 300 bytes is sent from a ByteArrayInputStream of length 300 and the
		// reader is ignored. With no serialized body, the caller's reader and bytesToRead are used
		// as given.
		final HttpResponse _hRes = this.writeRequest(_hReq, _buff == null ? reader : new ByteArrayInputStream(_buff),  _buff == null ? bytesToRead : _buff.length, requestTimeout, responseTimeout);
		
		if(_debug)Log.getCurrent().info("SERVER RESPONSE TYPE: " + _hRes.getContentType() + "\n");
		
		// Content type code 3 always ends in a NetException and never yields a typed response.
		if(_hRes.getContentType() == 3)
		{
			final ExceptionCollecter<IOException> _ec = new ExceptionCollecter<IOException>();
			
			if(_debug)
			{
				final BufferedReader _br = new BufferedReader(new InputStreamReader(_hRes.getContent()));
				String _l;
				Log.getCurrent().info("SERVER GET RESPONSE: BEGIN");
				Log.getCurrent().info("Response: ");
				
				try
				{
					while((_l = _br.readLine()) != null) Log.getCurrent().info(_l);
				}
				catch(IOException err)
				{
					Log.getCurrent().error("Response: EXCEPTION: " + err.getMessage());
					_ec.add(err);
				}
				finally
				{
					// A close failure is collected after any read error, so getFirst reports the
					// read error first.
					_ec.add(Stream.close(_br, true, true));
				}
				
				Log.getCurrent().info("SERVER GET RESPONSE: END\n");
			}
			
			if(_ec.notEmpty()) throw new NetException(_ec.getFirst().getMessage());
			
			throw new NetException("Bad Content-Type: " + _hRes.getContentType());			
		}
		
		if(_debug)Log.getCurrent().info("SERVER RESPONSE: BEGIN");
		
		// The typed response is created before the body stream is drained or closed below.
		final AResponseBase _res = AResponseBase.create(_hRes, _request.getResponseType());
		
		if(_debug)
		{
			// A failing toString is caught so that debug logging cannot turn a good response into
			// an error.
			try{Log.getCurrent().info("Response: " + _res);}catch(Exception err){Log.getCurrent().error("Response: EXCEPTION: " + err.getMessage());}
			Log.getCurrent().info("SERVER RESPONSE: END\n");
		}
		
		final InputStream _is = _hRes.getContent();
		
		if(_is != null)
		{
			// Gathers the copy error and the close error so that both paths can end in one
			// NetException.
			final ExceptionCollecter<IOException> _cE = new ExceptionCollecter<IOException>(); 
			
			if(writer != null)
			{
				try
				{
					if(_debug)Log.getCurrent().info("CLIENT DOWNLOAD: BEGIN");
					
					// Copies the body into the caller's writer, passing bytesToWrite and 1024 to
					// Stream.readAndWrite; an I/O error is logged and collected rather than thrown
					// at once.
					Stream.readAndWrite(_is, bytesToWrite, 1024, writer);
					
					if(_debug)Log.getCurrent().info("CLIENT DOWNLOAD: END\n");
				}
				catch(IOException err)
				{
					Log.getCurrent().error("CLIENT DOWNLOAD EXCEPTION: " + err.getMessage());
					_cE.add(err);
				}
				finally
				{
					// The stream is closed even after a failed copy, so the connection's content
					// is not left open.
					_cE.add(Stream.close(_is, true, true));
				}
			}
			else
			{
				try
				{
					if(_debug)Log.getCurrent().info("CLIENT DOWNLOAD: STREAM NULL\n");
				}
				finally
				{
					// With no writer the body is discarded unread, but the stream is still closed.
					_cE.add(Stream.close(_is, true, true));
				}
			}
			
			// A close failure alone is enough to fail the call, even after a successful copy.
			if(_cE.notEmpty()) throw new NetException(_cE.getFirst().getMessage());
		}
		else
		{
			if(_debug) Log.getCurrent().info("CLIENT DOWNLOAD: NO CONTENT\n");
		}
		
		return _res;
	}
	
	private HttpResponse writeRequest(HttpRequest httpRequest, InputStream reader, long bytesToRead, int requestTimeout, int responseTimeout) throws NetException
	{
		final boolean _debug = this.isDebug();
		
		// A fresh client on each call; CONNECTION_TIMEOUT and SO_TIMEOUT, in milliseconds, bound
		// connecting and each wait for data.
		final ch.boye.httpclientandroidlib.client.HttpClient _apHClient = MySSLSocketFactory.getNewHttpClient();
		_apHClient.getParams().setParameter(CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);
		_apHClient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, requestTimeout);
		_apHClient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, responseTimeout);
		
		final HttpRequestBase _apHReq;
		// Method codes 0, 1 and 4 map to GET, POST and PUT. Other codes throw before the abort
		// holder is updated.
		switch(httpRequest.getMethod())
		{
			case 0:
				_apHReq = new HttpGet(httpRequest.getUri());
				break;
			case 1:
				_apHReq = new HttpPost(httpRequest.getUri());
				break;
			case 4:
				_apHReq = new HttpPut(httpRequest.getUri());
				break;
			default:
				throw new NetException("HTTP method not implemented");
		}
		
		// Set before execute so that abort() from elsewhere can cancel the request while it runs.
		this.abortRequest.set(_apHReq);
		
		final HashMap<String, String> _hReqA = httpRequest.getHeaders();
		Map.Entry<String, String> _p;
		
		// Each map entry becomes one header; setHeader replaces any earlier value of the same
		// name.
		for(Iterator<Map.Entry<String, String>> _i = _hReqA.entrySet().iterator(); _i.hasNext();)
		{
			_p = _i.next();
			_apHReq.setHeader(_p.getKey(),_p.getValue());
		}
		
		Header[] _apHA;

		if(_debug)
		{
			_apHA = _apHReq.getAllHeaders();
			
			if(_apHA.length != 0)
			{
				Log.getCurrent().info("HTTP REQUEST: Headers sent: BEGIN");
				
				// Values are unescaped for display only and are sent unchanged.
				for(Header h : _apHA) Log.getCurrent().info(h.getName() + " -> " + UriFormatter.unescapeDataString(h.getValue()));

				Log.getCurrent().info("HTTP REQUEST: Headers sent: END\n");
			}
			else{Log.getCurrent().info("HTTP REQUEST: Headers sent: NO HEADERS\n");}
		}

		// Only POST (1) and PUT (4) carry a request body
		if((httpRequest.getMethod() == 1 || httpRequest.getMethod() == 4) && reader != null && bytesToRead > 0)
		{
			// Sends exactly bytesToRead bytes from reader. The cast to
			// HttpEntityEnclosingRequestBase holds because only HttpPost and HttpPut pass the
			// condition above.
			final InputStreamEntity _apEToSend = new InputStreamEntity(reader, bytesToRead);
			_apEToSend.setContentType(HttpUtil.getContentTypeAsString(httpRequest.getContentType()));
			((HttpEntityEnclosingRequestBase)_apHReq).setEntity(_apEToSend);
		}

		try
		{
			final ch.boye.httpclientandroidlib.HttpResponse _apHRes = _apHClient.execute(_apHReq);
			
			final int _sCode = _apHRes.getStatusLine().getStatusCode();
			// Accepts 200, 201 and 206. Any other code, for example 204, throws and is rewrapped
			// below as NetException "Bad server response code: 204".
			if(_sCode != HttpURLConnection.HTTP_OK && _sCode != HttpURLConnection.HTTP_CREATED && _sCode != 206) throw new ObsadexException("Bad server response code: " + _sCode);
			
			// Headers keyed by name; a repeated name keeps its last value.
			final HashMap<String, String> _hResA = new HashMap<String, String>();
			
			_apHA = _apHRes.getAllHeaders();
			Header _h;
			
			// The debug and plain branches fill the map the same way.
			if(_debug)
			{
				if(_apHA.length != 0)
				{
					Log.getCurrent().info("HTTP REQUEST: Headers received: BEGIN");
					
					for(int i = 0, l = _apHA.length; i < l; i++)
					{
						_h = _apHA[i];
						Log.getCurrent().info(_h.getName() + " -> " + UriFormatter.unescapeDataString(_h.getValue()));
						_hResA.put(_h.getName(), _h.getValue());
					}

					Log.getCurrent().info("HTTP REQUEST: Headers received: END\n");
				}
				else{Log.getCurrent().info("HTTP REQUEST: Headers received: NO HEADERS\n");}
			}
			else
			{
				for(int i = 0, l = _apHA.length; i < l; i++)
				{
					_h = _apHA[i];
					_hResA.put(_h.getName(), _h.getValue());
				}
			}
			
			final HttpEntity _apERec = _apHRes.getEntity();
			
			// getOrDefault gives a default type when the entity has none; a null entity yields
			// null content, which makeRequest reports as no content.
			return new HttpResponse(HttpUtil.getAsContentType(ContentType.getOrDefault(_apERec).getMimeType()) , _apERec == null ? null : _apERec.getContent(), _hResA);
		}
		catch(Exception err)
		{
			// Status, protocol and I/O failures all leave as a NetException carrying the original
			// message.
			Log.getCurrent().error("HTTP REQUEST: EXCEPTION: " + err.getMessage());
			throw new NetException(err.getMessage());
		}
	}
	
	/**
	 * Remembers the last request passed to set. abort() marks the flag even when nothing is
	 * registered, never clears it, and always returns true.
	 */
	private final class AbortRequest implements IAbortRequest
	{
		private HttpRequestBase request;
		protected boolean aborted;
		
		public void set(HttpRequestBase request)
		{
			this.request = request;
		}
		
		@Override
		public boolean abort()
		{
			if(this.request != null) this.request.abort();
			
			this.aborted = true;
			return true;
		}
		
		@Override
		public boolean isAborted()
		{
			return this.aborted;
		}
	}
}
