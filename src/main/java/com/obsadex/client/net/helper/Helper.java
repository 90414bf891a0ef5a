package com.obsadex.client.net.helper;

import com.obsadex.client.net.http.client.NetException;
import com.obsadex.common.diagnostics.CErrorType;
import com.obsadex.common.diagnostics.CModuleType;
import com.obsadex.common.diagnostics.SystemResult;
import com.obsadex.common.exception.ObsadexException;
import com.obsadex.common.exception.ObsadexExecutionException;
import com.obsadex.common.utils.Log;

public final class Helper {
	
	/**
	 * Runs the command once. On error 1001 or 9997 (9997 is thrown by SessionHelper.getSession),
	 * it reopens the session with the stored credentials and runs the command once more; a second
	 * failure propagates. NetException passes straight through.
	 */
	private static <T> T execute(SessionHelper helper, IHelperCommand<T> command) throws ObsadexException, NetException {
		
    	T retVal = null;
		try {
			retVal = command.execute();
		}
    	catch (ObsadexException obsadexException) {
    		Log.getCurrent().error("EXECUTE HELPER: " + obsadexException.getMessage());
    		if (ObsadexExecutionException.hasError(obsadexException, CErrorType.USER_NOT_AUTHENTICATED) || ObsadexExecutionException.hasError(obsadexException, CErrorType.SESSION_NOT_ACTIVE)) {
    			helper.open(true);
    			retVal = command.execute();
			}
			else {
				throw obsadexException;
			}
		}
    	return retVal;
	}
	
	/**
	 * Retries only on NetException, up to tryCount attempts with msTimeout ms between them, and
	 * rethrows the last failure. With tryCount 3 and msTimeout 1000 that is at most 3 calls and 2
	 * s waiting. If tryCount is 0 or less, returns null without calling. An aborted group request
	 * is not retried: it ends the loop as error 3401 (GROUP_REQUEST_ABORTED).
	 */
	public static <T> T executeLoop(SessionHelper helper, IHelperCommand<T> command, int msTimeout, int tryCount) throws ObsadexException, NetException {
		
		// сколько раз пытаться обратиться к серверу
		T retVal = null;
		for (int i = 0; i < tryCount; i++) {
			try {
				return execute(helper, command);
    		} 
    		catch (NetException e) {
    			
    			// An aborted group refuses every attempt: the loop ends at once with its error code.
    			if ("GROUP_REQUEST_ABORTED".equals(e.getMessage())) {
    				throw new ObsadexExecutionException(new SystemResult(CModuleType.CLIENT, 0, CErrorType.GROUP_REQUEST_ABORTED));
    			}
    			if (i == tryCount - 1) {
    				throw e;
    			}
    			Log.getCurrent().error("Execute error: " + e.getMessage() + " >  try " + (i + 2) + " of " + tryCount + ", waiting " + msTimeout + " ...");
    			// пауза и повторное выполнение метода
				try {
					// If interrupted, the wait ends early and the next attempt starts at once.
					Thread.sleep(msTimeout);
				} catch (InterruptedException ex) {
					// подавлена на случай выброшенного исключения,
					// означающего пробуждение ожидающего, спящего или иным образом приостановленного потока
					Log.getCurrent().error("Execute error: " + e.getMessage() + " > try " + (i + 2) + " of " + tryCount + ", waiting error: " + ex.getMessage());
				}
				Log.getCurrent().error("Execute error: " + e.getMessage() + " > try " + (i + 2) + " of " + tryCount + " ...");
    		}
		}
    	return retVal;
	}

}
