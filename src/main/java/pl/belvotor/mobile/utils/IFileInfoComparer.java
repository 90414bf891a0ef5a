/*
 * Comparator for remote file entries that compares full paths ignoring case within each group. For
 * example, "A\\" precedes "B\\x\\", and both precede "a.txt".
 */
package pl.belvotor.mobile.utils;

import com.obsadex.client.net.repository.IFileInfo;

import java.util.Comparator;

public class IFileInfoComparer implements Comparator<IFileInfo> {
  @Override
  public int compare(IFileInfo o1, IFileInfo o2) {
    // folder paths end with a backslash; folders sort first
    return 
        o1.getPath().endsWith("\\") && !o2.getPath().endsWith("\\") ? -1 :
        !o1.getPath().endsWith("\\") && o2.getPath().endsWith("\\") ? 1 :
          o1.getPath().compareToIgnoreCase(o2.getPath());
  }
}
