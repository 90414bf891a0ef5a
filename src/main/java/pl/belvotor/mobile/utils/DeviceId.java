/*
 * Builds a device identifier from the first available source, checked in order. The telephony
 * device id gets prefix "D#". A hex checksum of build fields plus the serial gets "S#". The
 * Android ID gets "A#". The result is kept in DEVICE_ID so later calls return it directly, and
 * each source value is cached in its own static field.
 */
package pl.belvotor.mobile.utils;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.obsadex.common.conversion.HexConverter;
import com.obsadex.common.conversion.UTF8Converter;
import com.obsadex.common.security.ArrayChecksum;

public final class DeviceId {
  
  // Android ID value shared by many devices; treated as missing
  private static final String BUGGY_ANDROID_ID = "9774d56d682e549c";

  /**
   * Per-source caches; a source that returned null is queried again on each call until DEVICE_ID
   * is set.
   */
  private static String TELEPHONY_ID;
  private static String SERIAL_ID;
  private static String ANDROID_ID;
  
  /**
   * volatile so a value written by one thread is seen by others; the source fields are not
   * volatile, so concurrent first calls may each compute them.
   */
  private volatile static String DEVICE_ID; 
  
  private static String initializeTelephonyId(Context context) {
    TelephonyManager _tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
    return _tm == null ? null : _tm.getDeviceId();
  }
  
  private static String initializeSerialId() {
    String _m = Build.BOARD +
                Build.BRAND +
                Build.CPU_ABI +
                Build.DEVICE +
                Build.MANUFACTURER +
                Build.MODEL +
                Build.PRODUCT;
    
    // Placeholder used when SERIAL cannot be read by reflection; the exception is ignored and only
    // the build fields then vary the hash.
    String _s = "serial";
    try {
      _s = Build.class.getField("SERIAL").get(null).toString();
    }
    catch(Exception e) {
    }
    
    // The concatenated build strings and serial are UTF-8 encoded, checksummed and hex-encoded.
    return HexConverter.getHexString(ArrayChecksum.calculate(UTF8Converter.getBytes(_m + _s)));
  }
  
  private static String initializeAndroidId(Context context) {
    String _androidId = Settings.Secure.getString(context.getContentResolver(),
        Settings.Secure.ANDROID_ID);
   
    if (BUGGY_ANDROID_ID.equals(_androidId)) {
      _androidId = null;
    }
    return _androidId;
  }
  
  public static String getDeviceId(Context context) {
    String _result;
    
    if (DEVICE_ID != null) {
      _result = DEVICE_ID;
    }
    else {
      if (TELEPHONY_ID == null) {
        TELEPHONY_ID = initializeTelephonyId(context); 
      }
      if (TELEPHONY_ID != null) {
        _result = "D#" + TELEPHONY_ID;
        DEVICE_ID = _result;
      }
      else {
        if (SERIAL_ID == null) {
          SERIAL_ID = initializeSerialId();
        }
        if (SERIAL_ID != null) {
          _result = "S#" + SERIAL_ID;
          DEVICE_ID = _result;
        }
        else {
          if (ANDROID_ID == null) {
            ANDROID_ID = initializeAndroidId(context);
          }
          
          if (ANDROID_ID != null) {
            _result = "A#" + ANDROID_ID;
            DEVICE_ID = _result;
          }
          else {
            // Nothing is cached when every source fails, so the next call tries all of them again.
            DEVICE_ID = null;
            _result = null;
          }
        } 
      }
    }
    
    return _result;
  }
}
