/*
 * Asks the system media scanner to index files by broadcasting ACTION_MEDIA_SCANNER_SCAN_FILE with
 * a file Uri. Paths queued with addFile or addFiles are sent together by scanAllFiles, which then
 * empties the queue; scanFile sends one path at once.
 */
package pl.belvotor.mobile.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;

public class MediaScanner {
  public static final String MEDIA_SCANNER = "pl.belvotor.mobile.utils.MediaScanner";
  private final Context context;
  private ArrayList<String> files;
  
  public MediaScanner(Context context)    { 
    this.context = context;
  }
  
  public void addFile(String uri) {
    if (files == null) {
      files = new ArrayList<String>();
    }
    files.add(uri);
  }
  
  public void addFiles(Collection<? extends String> uris) {
    if (files == null) {
      files = new ArrayList<String>();
    }
    files.addAll(uris);
  }
  
  public void scanFile(String uri) {
    // The argument is wrapped in File and converted with Uri.fromFile, so it must be a file system
    // path.
    context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,  Uri.fromFile(new File(uri))));
  }
  
  public void scanAllFiles() {
    if ((files != null) && !files.isEmpty()) {
      for(String f: files) {
        scanFile(f);
      }
      // Cleared after sending so a later call does not rescan the same paths.
      files.clear();
    }
  }
}
