/*
 * Builds HTTP clients that use plain HTTP on port 80 and TLS on port 443. One TLS context is
 * created when the class loads, with the platform's default key and trust managers, and every
 * client made afterwards shares it. If that setup fails, the error is logged and the context stays
 * null. Clients then get only the http scheme and cannot make https requests.
 */
package com.obsadex.client.net.communication.socketfactory;

import ch.boye.httpclientandroidlib.HttpVersion;
import ch.boye.httpclientandroidlib.client.HttpClient;
import ch.boye.httpclientandroidlib.conn.scheme.PlainSocketFactory;
import ch.boye.httpclientandroidlib.conn.scheme.Scheme;
import ch.boye.httpclientandroidlib.conn.scheme.SchemeRegistry;
import ch.boye.httpclientandroidlib.conn.ssl.SSLSocketFactory;
import ch.boye.httpclientandroidlib.conn.ssl.X509HostnameVerifier;
import ch.boye.httpclientandroidlib.impl.client.DefaultHttpClient;
import ch.boye.httpclientandroidlib.impl.conn.BasicClientConnectionManager;
import ch.boye.httpclientandroidlib.params.BasicHttpParams;
import ch.boye.httpclientandroidlib.params.HttpProtocolParams;

import com.obsadex.common.utils.Log;

import java.security.SecureRandom;

import javax.net.ssl.SSLContext;

public final class MySSLSocketFactory extends SSLSocketFactory {

	private static final SSLContext SSL_CONTEXT = initializeSSLContext();

	private static SSLContext initializeSSLContext() {

		SSLContext sslContext = null;
    	
        try {

			sslContext = SSLContext.getInstance("TLS");
            // Null key and trust managers make init fall back to the installed defaults.
            sslContext.init(null, null, new SecureRandom());

        } catch (Exception e) {

        	Log.getCurrent().error("Can not initialize SSLContext: " + e.getMessage());
        }
		
        return sslContext;
	}
	
	
    public MySSLSocketFactory(SSLContext sslContext, X509HostnameVerifier x509HostnameVerifier) {
        super(sslContext, x509HostnameVerifier);
	}

    public static HttpClient getNewHttpClient() {
        
    	BasicHttpParams params = new BasicHttpParams();
        HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
        HttpProtocolParams.setContentCharset(params, "UTF-8");
        
        SchemeRegistry registry = new SchemeRegistry();
        registry.register(new Scheme("http", 80, PlainSocketFactory.getSocketFactory()));
        
        // Checked on every call, so each new client logs the failure again instead of throwing.
        if (SSL_CONTEXT == null) {
        	
        	Log.getCurrent().error("Can not initialize secure connection");
        }
        else {
        	
    		registry.register(new Scheme("https", 443, new MySSLSocketFactory(SSL_CONTEXT, BROWSER_COMPATIBLE_HOSTNAME_VERIFIER)));
        }
        
        // BasicClientConnectionManager holds a single connection, so each returned client handles
        // one request at a time.
        return new DefaultHttpClient(new BasicClientConnectionManager(registry), params);
    }
}
