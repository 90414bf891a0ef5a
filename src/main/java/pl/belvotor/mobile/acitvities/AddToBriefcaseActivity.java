/*
 * Takes a single file shared through an ACTION_SEND intent and asks the backup service to upload
 * it. Nothing happens until the service confirms registration. onResume connects the handler, and
 * its responseRegisterClient callback then reads the intent, resolves the stream URI to a
 * file-system path, rejects paths inside the app's own data directory, builds an UploadObject,
 * requests the upload and finishes. Setup errors reported by the service show a toast and close
 * the activity, and onPause disconnects from the service.
 */
package pl.belvotor.mobile.acitvities;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Window;

import java.io.File;
import java.io.IOException;

import com.obsadex.client.net.repository.VirtualHost;
import com.obsadex.common.exception.ObsadexException;

import pl.belvotor.mobile.R;
import pl.belvotor.mobile.managers.preferences.PreferencesManagerHelper;
import pl.belvotor.mobile.services.BackupServiceConnectionHandler;
import pl.belvotor.mobile.services.UploadObject;
import pl.belvotor.mobile.utils.CommonHelper;

/**
 * The activity only shows an empty layout. All real work is driven by callbacks on the inner
 * handler.
 */
public class AddToBriefcaseActivity extends Activity {
	
	//handler for service connection
	public final BackupServiceConnectionHandlerExt handler = new BackupServiceConnectionHandlerExt();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		//disable title bar
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		// The empty layout keeps a window open while the service connection is made.
		setContentView(R.layout.a_empty);
	}
	
	
	//resolve a file system path from a file:// or content URI
	private String getPathFromUri(Uri data){        

        String path = null;

        // A null URI yields null, which the caller reports as an unresolvable path.
        if (data == null) return null;

        String sData = data.toString();

        if (sData == null) return null;

        Uri u;
        if (sData.startsWith("file://")){
                u = data;
        }else{
        	String[] projection = { MediaStore.Images.Media.DATA };
            Cursor cursor = getContentResolver().query(data, projection, null, null, null);
            // A null cursor means the query gave no answer, so no path can be returned.
            if (cursor == null) return null;
            int column_index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
            // -1 means the provider has no DATA column. The cursor is closed before returning
            // null.
            if (column_index == -1) {
                cursor.close();
                return null;
            }

            // Only the first row is read, as one URI is expected to match one entry.
            cursor.moveToFirst();
            path = cursor.getString(column_index);
            cursor.close();
            return path;
        }

        path =  u.getPath();
        return path;
	}
	
	
	//check whether a path points into this application's private data directory
	private boolean isInsideAppData(String path) {
		try {
			// Both paths are canonicalized, so '..' segments or symbolic links cannot make a path
			// inside the data directory look as if it were outside.
			String base = new File(getApplicationInfo().dataDir).getCanonicalPath();
			String target = new File(path).getCanonicalPath();
			// The separator stops a sibling from matching. With base /d/app, the target /d/app2/f
			// gives false, while /d/app/f and /d/app itself give true.
			return target.equals(base) || target.startsWith(base + File.separator);
		} catch (IOException ex) {
			// If canonicalization fails, the path counts as inside, so the caller drops it instead
			// of uploading a path it could not check.
			return true;
		}
	}
	
	
	//manage action to do
	private void handleSendFile(Intent intent) {
		//manage only one file per time
	    Uri fileUri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
	    //extract path from URI
	    String fileURI = null;
	    // Only EXTRA_STREAM is read, so one file is handled per share. A null extra goes to the
	    // else branch and its own toast.
	    if (fileUri != null) {
	    	fileURI = getPathFromUri(fileUri);
	    	// A path inside the app's private data is cleared here, so it takes the same toast
	    	// branch as a path that could not be resolved.
	    	if (fileURI != null && isInsideAppData(fileURI)) {
	    		fileURI = null;
	    	}
	    	if (fileURI == null) {
	    		//cannot determinate path
	    		CommonHelper.showToast(this, "CANNOT RESOLVE URI PATH: " + fileUri.getPath());
	    	} else {
	    		//manage file, then close activity
	    		//create host
	    		VirtualHost host = null;
	    		try {
	    			// If the constructor throws, the upload is still requested, with a null host.
	    			host = new VirtualHost("BRIEFCASE_HOST_NAME");
	    		} catch (Exception ex) {
	    			//host stays null
	    		}
	    		
	    		//create UploadObject
	    		UploadObject uo = new UploadObject();
	    		uo.host = host;
	    		uo.projectName = "GLOBAL";
	    		// An empty prefix puts the file in the remote root folder of the GLOBAL project.
	    		uo.obsadexPathPrefix = ""; //root folder
	    		uo.path = fileURI;
	    		uo.type = 0;
	    		
	    		//fire now service to upload files
	    		try {
	    			// The request uses client id 0 and the last login saved in preferences. An
	    			// exception while sending is shown as a toast and not passed on.
	    			handler.requestUpload(0, PreferencesManagerHelper.getLastLogin(this), uo);
	    		} catch (Exception ex) {
	    			CommonHelper.showToast(this, ex.getMessage());
	    		}
	    	}
	    } else {
	    	CommonHelper.showToast(this, "URI PATH NULL ERROR");
	    }
	    
	}

	  
	//check what to do
	private void switchAction() {
		Intent i = getIntent();		
		String action = i.getAction();
		String type = i.getType();
		
		// Only ACTION_SEND with a declared MIME type is handled. For any other intent nothing is
		// uploaded, and the caller still finishes the activity.
		if (Intent.ACTION_SEND.equals(action) && type != null) {
			handleSendFile(i);
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		// Connecting starts the chain: switchAction runs only after the service answers with
		// responseRegisterClient.
		handler.connectToService(this);		
	}
		
	@Override
	public void onPause() {
		super.onPause();
		// Paired with the connect in onResume, so the service connection lasts only while the
		// activity is in the foreground.
		handler.disconnectFromService(this);
	}
	
	
	//extended methods
	public final class BackupServiceConnectionHandlerExt extends BackupServiceConnectionHandler {

		/**
		 * Runs once the service has registered this client, so the upload request goes over a live
		 * connection. finish is called straight after the request is sent, without waiting for any
		 * upload callback.
		 */
		@Override
		public void responseRegisterClient(int id, int clientsCount) {
			//switch action
			switchAction();
			//close this Activity
			finish();
		}
		
		@Override
		public void responseUnregisterClient(int id, int clientsCount) {
		}
		
		/**
		 * This and the following error callbacks up to responseErrorEncCustomKeyNotSaved all show
		 * the exception's message and close the activity.
		 */
		@Override
		public void responseErrorRepository(int id, ObsadexException ex) {
			CommonHelper.showToast(AddToBriefcaseActivity.this, ex.getMessage());
			finish();
		}
		
		@Override
		public void responseErrorSettings(int id, ObsadexException ex) {
			CommonHelper.showToast(AddToBriefcaseActivity.this, ex.getMessage());
			finish();
		}
		
		@Override
		public void responseErrorInternet(int id, ObsadexException ex) {
			CommonHelper.showToast(AddToBriefcaseActivity.this, ex.getMessage());
			finish();
		}
		
		@Override
		public void responseErrorWifi(int id, ObsadexException ex) {
			CommonHelper.showToast(AddToBriefcaseActivity.this, ex.getMessage());
			finish();
		}
		
		@Override
		public void responseErrorDeviceHost(int id, ObsadexException ex) {
			CommonHelper.showToast(AddToBriefcaseActivity.this, ex.getMessage());
			finish();
		}
		
		@Override
		public void responseErrorEncNotDefined(int id, ObsadexException ex) {
			CommonHelper.showToast(AddToBriefcaseActivity.this, ex.getMessage());
			finish();
		}
		
		@Override
		public void responseErrorEncCantRead(int id, ObsadexException ex) {
			CommonHelper.showToast(AddToBriefcaseActivity.this, ex.getMessage());
			finish();
		}
		
		@Override
		public void responseErrorEncCustomKeyNotSaved(int id, ObsadexException ex) {
			CommonHelper.showToast(AddToBriefcaseActivity.this, ex.getMessage());
			finish();
		}
		
		//downloads
		@Override
		public void responseDownloadsStarted(int id) {
		}
		
		/**
		 * The download callbacks here and around this one are empty, because this activity only
		 * requests an upload.
		 */
		@Override
		public void responseDownloadsEnded(int id) {
		}
		
		@Override
		public void responseDownloadsGIDCreated(int id, int gid) {
		}
		
		@Override
		public void responseDownloadsGIDDeleted(int id, int gid) {
		}
		
		@Override
		public void responseDownloadsCollectPathStarted(int id) {
		}
		
		@Override
		public void responseDownloadsCollectPathEnded(int id, Object o) {
		}
		
		@Override
		public void responseDownloadStarted(int id, String hostName, String manipulatingId, String remoteObsadexShareArrayUID) {
		}
		
		@Override
		public void responseDownloadProgress(int id, String hostName, String manipulatingId, String remoteObsadexShareArrayUID,
				byte downloadPercent, byte preparePercent) {
		}
		
		@Override
		public void responseDownloadEnded(int id, String hostName, String manipulatingId, String remoteObsadexShareArrayUID) {
		}
		
		@Override
		public void responseDownloadsCollectPathError(int id, ObsadexException ex) {
		}
		
		@Override
		public void responseDownloadError(int id, String hostName, String manipulatingId, String remoteObsadexShareArrayUID, ObsadexException ex) {
		}
		
		//uploads
		@Override
		public void responseUploadsStarted(int id) {
		}
		
		/**
		 * The end of the upload batch closes the activity if it is still open.
		 */
		@Override
		public void responseUploadsEnded(int id) {
			finish();
		}
		
		@Override
		public void responseUploadsGIDCreated(int id, int gid) {
		}
		
		@Override
		public void responseUploadsGIDDeleted(int id, int gid) {
		}
		
		@Override
		public void responseUploadsCollectPathStarted(int id) {
		}
		
		@Override
		public void responseUploadsCollectPathEnded(int id, Object o) {
		}
		
		@Override
		public void responseUploadStarted(int id, String hostName, String remoteObsadexPath) {
		}
		
		@Override
		public void responseUploadProgress(int id, String hostName, String remoteObsadexPath, byte uploadPercent, byte preparePercent) {
		}
		
		@Override
		public void responseUploadEnded(int id, String hostName, String remoteObsadexPath) {
		}

		/**
		 * A single upload error or a path-collection error only shows a toast and leaves the
		 * activity open. The upload-object error below also finishes it.
		 */
		@Override
		public void responseUploadError(int id, String hostName,
				String remoteObsadexShareArrayUID, ObsadexException ex) {
			CommonHelper.showToast(AddToBriefcaseActivity.this, ex.getMessage());			
		}

		@Override
		public void responseUploadsCollectPathError(int id, ObsadexException ex) {
			CommonHelper.showToast(AddToBriefcaseActivity.this, ex.getMessage());
		}

		@Override
		public void responseErrorUploadObject(int id, ObsadexException ex) {
			CommonHelper.showToast(AddToBriefcaseActivity.this, ex.getMessage());
			finish();
		}
		
	}
}
