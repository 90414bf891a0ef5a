/*
 * Keeps one client session to a fixed server and brand, and remembers the login credentials used
 * to open it. Every open first closes the current session. It then authenticates with a password
 * or api key, or, without credentials, installs a local anonymous session that never reaches the
 * server. open(boolean) repeats the last login with the stored credentials, which is how Helper
 * reopens after an authentication or inactive-session error. getSession is the guarded accessor
 * that callers use between open and close.
 */
package com.obsadex.client.net.helper;

import com.obsadex.client.net.AuthenticationManager;
import com.obsadex.client.net.CAuthenticationResult;
import com.obsadex.client.net.Session;
import com.obsadex.client.net.http.client.NetException;
import com.obsadex.common.diagnostics.SystemResult;
import com.obsadex.common.exception.ObsadexException;
import com.obsadex.common.exception.ObsadexExecutionException;
import com.obsadex.common.referencedatatypes.R_int;
import com.obsadex.common.security.ApiKey;
import com.obsadex.common.security.Password;
import com.obsadex.common.utils.Value;

public final class SessionHelper {
	
	private final String brandName;
	private final String serverAddress;
	private final String clientVersion;
	
	private String login;
	private Password password;
	private ApiKey apiKey;
	private Session session;
	
	public SessionHelper(String brandName, String serverAddress, String clientVersion) {
		this.brandName = brandName;
		this.serverAddress = serverAddress;
		this.clientVersion = clientVersion;
	}
	
	/**
	 * When both password and apiKey are set, the password path is taken.
	 */
	private void open(String login, Password password, ApiKey apiKey, boolean skipLog) throws ObsadexException, NetException {
		
    	close();
    	
       	if (login != null && (password != null || apiKey != null)) {
       		
       		this.login = login;
       		// Starts at -1, outside the known codes, so a result the call never writes ends in
       		// error 9999.
       		R_int authenticationResult = new R_int(-1);
       		if (password != null) {
       			this.password = password;
       			session = 
       				AuthenticationManager.authenticate(
           				0,
           				serverAddress,
           				login,
           				password,
           				brandName,
           				clientVersion,
           				skipLog,
           				authenticationResult);
       		}
       		else {
       			this.apiKey = apiKey;
           		session = 
       				AuthenticationManager.authenticate(
           				0,
           				serverAddress,
           				login,
           				apiKey,
           				brandName,
           				clientVersion,
           				skipLog,
           				authenticationResult);
       		}

    		// Maps failures to error numbers: for example, ACCOUNT_NOT_ACTIVE (4) gives 1004, and
    		// UNKNOWN (6) or any unlisted code gives 9999.
    		if (authenticationResult.getValue() != CAuthenticationResult.SUCCESS) {
    			
    			int errorCode;
    			switch(authenticationResult.getValue()) {
    				case CAuthenticationResult.INVALID_USER_NAME_OR_PASSWORD:
    					errorCode = 1000;
	    				break;
    				case CAuthenticationResult.INVALID_USER_NAME_OR_API_KEY:
    					errorCode = 1009;
	    				break;
    				case CAuthenticationResult.PRODUCT_KEY_NOT_ACTIVE:
    					errorCode = 1003;
	    				break;
    				case CAuthenticationResult.ACCOUNT_NOT_ACTIVE:
    					errorCode = 1004;
	    				break;
    				case CAuthenticationResult.ACCOUNT_DISABLED_OR_DELETED:
    					errorCode = 1005;
	    				break;
    				default:
    					errorCode = 9999;
	    				break;
    			}
    			throw new ObsadexExecutionException(
    				new SystemResult(
    					60,
    					0,
    					errorCode));
    		}
        }
       	else {
       		
       		// With no user name, close() later skips the server call for this session, and with
       		// null security parameters it has none for encryption keys.
       		session = new Session(
           			serverAddress,
           			null,
           			null,
           			null,
           			Value.EMPTY_UUID);
       	}
	}
	
	public void open(String login, Password password, boolean skipLog) throws ObsadexException, NetException {
		
		open(login, password, null, skipLog);
	}
	
	public void open(String login, ApiKey apiKey, boolean skipLog) throws ObsadexException, NetException {
		
		open(login, null, apiKey, skipLog);
	}
	
	public void open(boolean skipLog) throws ObsadexException, NetException {
		
		open(this.login, this.password, this.apiKey, skipLog);
	}
	
	public void close() {
		
		if (session != null) {
			
			// An inactive session is dropped without contacting the server.
			if (!session.isActive()) {
				
				session = null;
			}
			else {
				
				// Failures while closing are swallowed, and finally clears the session regardless.
				try {
					
					if (session.getUserName() != null) {
						AuthenticationManager.closeSession(0, session);
					}
				}
				catch (Exception ignore) {
					// go to finally
				} finally {
					session = null;
				}
			}
		}
	}
	
	public Session getSession() throws ObsadexExecutionException {
		
		// Throws rather than returning null or an inactive session, with module value 10 and error
		// 9997.
		if (session == null || !session.isActive()) {
			throw new ObsadexExecutionException(
				new SystemResult(
					10,
					0,
					9997));
		}
		return session;
	}

	public String getLogin() {
		return login;
	}
	
	public Password getPassword() {
		return password;
	}
	
	public ApiKey getApiKey() {
		return apiKey;
	}
}
