/*
 * Orders file models with folders before files, then by display name ignoring case, so folder
 * "zeta" precedes file "Alpha".
 */
package pl.belvotor.mobile.utils;

import java.util.Comparator;

import pl.belvotor.mobile.data.models.CommonFileModel;

public class CommonFileModelComparer implements Comparator<CommonFileModel> {
  @Override
  public int compare(CommonFileModel o1, CommonFileModel o2) {
    return 
        o1.isFolder() && !o2.isFolder() ? -1 :
        !o1.isFolder() && o2.isFolder() ? 1 :
          o1.getDisplayName().compareToIgnoreCase(o2.getDisplayName());
  }
}
