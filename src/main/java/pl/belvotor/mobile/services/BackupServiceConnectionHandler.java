/*
 * Bridges app code and BackupService. The request methods pack a request id, a login and a payload
 * into an Object[] and send it through the shared BackupServiceConnection. handleMessage unpacks
 * the service's Object[] replies and routes each one, by message code and then by a nested state
 * or operation code, to one abstract callback. Subclasses implement the callbacks, which run on
 * the thread whose Looper the handler was created on. Requests reach the service only after
 * connectToService has bound and the service has connected.
 */
package pl.belvotor.mobile.services;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;

import com.obsadex.common.exception.ObsadexException;

public abstract class BackupServiceConnectionHandler extends Handler {
	/**
	 * Built once around a Messenger pointing at this handler, so every reply the service sends to
	 * that replyTo arrives in handleMessage.
	 */
	private BackupServiceConnection connection;
	
	/**
	 * Handler's no-argument constructor attaches to the calling thread's Looper, so this must be
	 * created on a thread that has one.
	 */
	public BackupServiceConnectionHandler() {
		this.connection = new BackupServiceConnection(new Messenger(this));
	}
	
	/**
	 * Returns true whenever the context is non-null, even if bindService reported failure, because
	 * the result of bindToService is not passed on.
	 */
	public final boolean connectToService(Context context) {
		if (context != null && connection != null) {
			connection.bindToService(context);
			return true;
		} else
			return false;
	}
	
	/**
	 * Sends the unregister message when connected, then unbinds; returns false only for a null
	 * context.
	 */
	public final boolean disconnectFromService(Context context) {
		if (context != null && connection != null) {
			connection.unbindFromService(context);
			return true;
		} else
			return false;
	}
	
	@Override
	public final void handleMessage(Message msg) {
		if (msg != null) {
			 // Every reply must carry an Object[] whose first element is the Integer request id. A
			 // message with a null obj is dropped without reaching super.handleMessage, and a
			 // non-array obj or a null first element throws.
			 Object[] objs = (Object[])msg.obj;
			 
			 if (objs != null) {
				 int id = (Integer)objs[0];
				 
				 // These codes are service-to-client replies; the same numbers used by the request
				 // methods (3, 4) travel the other way and mean different things.
				 switch (msg.what) {
					//Register client
					case 1:
						responseRegisterClient(id, (Integer)objs[1]);
					break;
					
					//Unregister client
					case 2:
						responseUnregisterClient(id, (Integer)objs[1]);
					break;
					
					//Uploads state
					case 3:
						// objs[1] is a batch state that responseUploads turns into the started or
						// ended callback.
						responseUploads(id, (Integer)objs[1]);
					break;
					
					//Downloads state
					case 4:
						responseDownloads(id, (Integer)objs[1]);
					break;
					
					//Single upload response, with an exception on error
					case 101:
						// Length 2 is a success {typeState, data}; length 3 adds an
						// ObsadexException. Any other length is ignored.
						if (objs.length == 2)
							responseUpload(id, (Integer)((Object[])objs[1])[0], ((Object[])objs[1])[1]);
						else if (objs.length == 3)
							responseUploadError(id, (Integer)((Object[])objs[1])[0], ((Object[])objs[1])[1], (ObsadexException)objs[2]);
					break;
					
					//Single download response, with an exception on error
					case 102:
						// Same shape as code 101: two elements for a download state, three when
						// objs[2] holds the exception.
						if (objs.length == 2)
							responseDownload(id, (Integer)((Object[])objs[1])[0], ((Object[])objs[1])[1]);
						else if (objs.length == 3)
							responseDownloadError(id, (Integer)((Object[])objs[1])[0], ((Object[])objs[1])[1], (ObsadexException)objs[2]);
					break;
					
					//Request error
					case 7:
						// objs must have at least three elements: id, an operation code resolved
						// by responseError, and the exception.
						responseError(id, (Integer)objs[1], (ObsadexException)objs[2]);
					break;
					
					default:
						// Only reached for a non-null Object[] with an unknown code; the base
						// Handler implementation does nothing with it.
						super.handleMessage(msg);
					break;
				 }
			 }
		}
	}
	
	/**
	 * Any operation code outside the nine listed, including 4 to 6, is dropped without a callback.
	 */
	private void responseError(int id, int operation, ObsadexException e) {
		switch (operation) {
			case 12:
				responseErrorUploadObject(id, e);
			break;

			case 1:
				responseErrorRepository(id, e);
			break;
			
			case 2:
				responseErrorSettings(id, e);
			break;
			
			case 3:
				responseErrorWifi(id, e);
			break;
			
			case 8:
				responseErrorInternet(id, e);
			break;
			
			case 7:
				responseErrorDeviceHost(id, e);
			break;
			
			case 9:
				responseErrorEncCantRead(id, e);
			break;
			
			case 10:
				responseErrorEncNotDefined(id, e);
			break;
			
			case 11:
				responseErrorEncCustomKeyNotSaved(id, e);
			break;
		}
	}
	
	/**
	 * 101 maps to the started callback and 102 to ended; any other state is ignored.
	 * responseUploads below follows the same rule.
	 */
	private void responseDownloads(int id, int typeState) {
		switch (typeState) {
			case 101:
				responseDownloadsStarted(id);
			break;
			
			case 102:
				responseDownloadsEnded(id);
			break;
		}
	}
	
	private void responseUploads(int id, int typeState) {
		switch (typeState) {
			case 101:
				responseUploadsStarted(id);
			break;
			
			case 102:
				responseUploadsEnded(id);
			break;
		}
	}
	
	/**
	 * 201 and 202 unbox obj as an Integer gid, 203 carries no data, and 204 passes obj through
	 * untouched. 205 to 207 expect an Object[] of project name and path, with 207 adding two
	 * Bytes. For example, state 207 with {"p", "/a", (byte)3, (byte)10} calls
	 * responseUploadProgress(id, "p", "/a", 3, 10); an unknown state does nothing.
	 */
	private void responseUpload(int id, int typeState, Object obj) {
		if (typeState == 201)
			responseUploadsGIDCreated(id, (int)obj);
		else if (typeState == 202)
			responseUploadsGIDDeleted(id, (int)obj);
		else if (typeState == 203)
			responseUploadsCollectPathStarted(id);
		else if (typeState == 204)
			responseUploadsCollectPathEnded(id, obj);
		else if (typeState == 205) {
			Object[] objs = (Object[])obj;
			
			responseUploadStarted(id, (String)objs[0], (String)objs[1]);
		} else if (typeState == 207) {
			Object[] objs = (Object[])obj;
			
			// The (byte) casts unbox Byte elements, so the service must box these values as Byte;
			// an Integer element throws ClassCastException.
			responseUploadProgress(id, (String)objs[0], (String)objs[1], (byte)objs[2], (byte)objs[3]);
		} else if (typeState == 206) {
			Object[] objs = (Object[])obj;
			
			responseUploadEnded(id, (String)objs[0], (String)objs[1]);
		}
	}
	
	/**
	 * State 4 reports a path-collection error and 5 an error on one object; any other state drops
	 * the exception.
	 */
	private void responseUploadError(int id, int typeState, Object obj, ObsadexException e) {
		if (typeState == 4)
			responseUploadsCollectPathError(id, e);
		else if (typeState == 5) {
			Object[] objs = (Object[])obj;
			
			responseUploadError(id, (String)objs[0], (String)objs[1], e);
		}
	}
	
	/**
	 * Same state codes as uploads, but 205 and 206 carry three strings whose third fills the
	 * parameter named projectPass. 207 carries three strings, the third named destinationPath,
	 * then two Bytes.
	 */
	private void responseDownload(int id, int typeState, Object obj) {
		if (typeState == 201)
			responseDownloadsGIDCreated(id, (int)obj);
		else if (typeState == 202)
			responseDownloadsGIDDeleted(id, (int)obj);
		else if (typeState == 203)
			responseDownloadsCollectPathStarted(id);
		else if (typeState == 204)
			responseDownloadsCollectPathEnded(id, obj);
		else if (typeState == 205) {
			Object[] objs = (Object[])obj;
			
			responseDownloadStarted(id, (String)objs[0], (String)objs[1], (String)objs[2]);
		} else if (typeState == 207) {
			Object[] objs = (Object[])obj;
			
			responseDownloadProgress(id, (String)objs[0], (String)objs[1], (String)objs[2], (byte)objs[3], (byte)objs[4]);
		} else if (typeState == 206) {
			Object[] objs = (Object[])obj;
			
			responseDownloadEnded(id, (String)objs[0], (String)objs[1], (String)objs[2]);
		}
	}
	
	/**
	 * State 4 reports a path-collection error and 6, not 5, an error on one object, whose Object[]
	 * holds three strings.
	 */
	private void responseDownloadError(int id, int typeState, Object obj, ObsadexException e) {
		if (typeState == 4)
			responseDownloadsCollectPathError(id, e);
		else if (typeState == 6) {
			Object[] objs = (Object[])obj;
			
			responseDownloadError(id, (String)objs[0], (String)objs[1], (String)objs[2], e);
		}
	}
	
	//Upload object to the server.
	public final void requestUpload(int rid, String login, UploadObject upload) {
		// The boolean from sendMessage is discarded, so a request made before the service connects
		// is lost without notice. rid sits first, the position handleMessage reads the id from.
		connection.sendMessage(3, new Object[] { rid, login, upload });
	}
	
	//Download object from the server.
	public final void requestDownload(int rid, String login, DownloadObject download, String globalPassword) {
		// globalPassword travels as the fourth element of the same array as the payload.
		connection.sendMessage(4, new Object[] { rid, login, download, globalPassword });
	}
	
	//Upload media from the phone collection.
	public final void requestUploadMedia(int rid, String login) {
		// Only the id and login are sent; there is no payload object.
		connection.sendMessage(5, new Object[] { rid, login });
	}
	
	//Schedule service.
	public final void requestScheduleTimer(int rid, String login) {
		// Uses the same two-element layout as requestUploadMedia, under code 6.
		connection.sendMessage(6, new Object[] { rid, login });
	}
	
	/**
	 * These callbacks are invoked only from handleMessage on this handler's Looper thread; status
	 * is the Integer taken from objs[1].
	 */
	public abstract void responseUnregisterClient(int rid, int status);
	public abstract void responseRegisterClient(int rid, int status);
	
	//ObsadexException
	public abstract void responseErrorUploadObject(int rid, ObsadexException e);
	public abstract void responseErrorRepository(int rid, ObsadexException e);
	public abstract void responseErrorSettings(int rid, ObsadexException e);
	public abstract void responseErrorWifi(int rid, ObsadexException e);
	public abstract void responseErrorInternet(int rid, ObsadexException e);
	public abstract void responseErrorDeviceHost(int rid, ObsadexException e);
	public abstract void responseErrorEncCantRead(int rid, ObsadexException e);
	public abstract void responseErrorEncNotDefined(int rid, ObsadexException e);
	public abstract void responseErrorEncCustomKeyNotSaved(int rid, ObsadexException e);
	//!ObsadexException
	
	//Upload
	public abstract void responseUploadsStarted(int rid);
	public abstract void responseUploadsEnded(int rid);
	public abstract void responseUploadsGIDCreated(int rid, int gid);
	public abstract void responseUploadsGIDDeleted(int rid, int gid);
	public abstract void responseUploadsCollectPathStarted(int rid);
	public abstract void responseUploadsCollectPathEnded(int rid, Object obj);
	public abstract void responseUploadsCollectPathError(int rid, ObsadexException e);
	public abstract void responseUploadStarted(int rid, String projectName, String obsadexPath);
	public abstract void responseUploadProgress(int rid, String projectName, String obsadexPath, byte position, byte max);
	public abstract void responseUploadEnded(int rid, String projectName, String obsadexPath);
	public abstract void responseUploadError(int rid, String projectName, String obsadexPath, ObsadexException e);
	//!Upload
	
	//Download
	public abstract void responseDownloadsStarted(int rid);
	public abstract void responseDownloadsEnded(int rid);
	public abstract void responseDownloadsGIDCreated(int rid, int gid);
	public abstract void responseDownloadsGIDDeleted(int rid, int gid);
	public abstract void responseDownloadsCollectPathStarted(int rid);
	public abstract void responseDownloadsCollectPathEnded(int rid, Object obj);
	public abstract void responseDownloadsCollectPathError(int rid, ObsadexException e);
	public abstract void responseDownloadStarted(int rid, String projectName, String obsadexPath, String projectPass);
	public abstract void responseDownloadProgress(int rid, String projectName, String obsadexPath, String destinationPath, byte position, byte max);
	public abstract void responseDownloadEnded(int rid, String projectName, String obsadexPath, String projectPass);
	public abstract void responseDownloadError(int rid, String projectName, String obsadexPath, String destinationPath, ObsadexException e);
	//!Download
}
