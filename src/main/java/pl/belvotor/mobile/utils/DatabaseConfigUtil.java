/*
 * Standalone entry point, run outside the app, that writes OrmLite table configuration for the
 * listed model classes into ormlite_config.txt in the project's raw resource directory; any
 * exception is printed rather than rethrown.
 */
package pl.belvotor.mobile.utils;

import com.j256.ormlite.android.apptools.OrmLiteConfigUtil;

import pl.belvotor.mobile.data.models.BaseObsadexModel;
import pl.belvotor.mobile.data.models.CommonFileModel;
import pl.belvotor.mobile.data.models.HostModel;
import pl.belvotor.mobile.data.models.SettingModel;
import pl.belvotor.mobile.data.models.UploadFileModel;

public class DatabaseConfigUtil extends OrmLiteConfigUtil {
  public static void main(String[] args) throws Exception {
    try {
      Class<? extends BaseObsadexModel> configClasses[] = new Class[] {
          CommonFileModel.class,
          CommonFileModel.class,
          HostModel.class,
          SettingModel.class,
          UploadFileModel.class
      };
      
      writeConfigFile("ormlite_config.txt", configClasses);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
