/*
 * Static queries over the active network reported by ConnectivityManager. isConnected yields the
 * active network's type, or -1. The wifi and mobile checks compare a type with the platform
 * constants, taking it either from a Context or from a value the caller already fetched.
 * isConnectionFast rates a type plus a mobile subtype as fast or slow, and the two isConnectedFast
 * variants differ only in where the subtype comes from. getConnectionType returns a four-element
 * array of names, all null when disconnected.
 */
package pl.belvotor.mobile.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

public final class Connectivity {
  private static NetworkInfo getNetworkInfo(Context context){
    // getActiveNetworkInfo returns null when no network is active; each caller checks for that
    // before using the result.
    ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    return cm.getActiveNetworkInfo();
  }

  // returns the connection type, or -1 when not connected
  public static int isConnected(Context context){
    NetworkInfo info = getNetworkInfo(context);
    return (info != null && info.isConnected()) ? info.getType() : -1;
  }
  
  /**
   * Lets a caller that kept the result of isConnected test it again without another system query;
   * -1 matches neither TYPE_WIFI nor TYPE_MOBILE.
   */
  public static boolean isConnectedWifi(int connectionType) {
    return connectionType == ConnectivityManager.TYPE_WIFI;
  }
  
  public static boolean isConnectedWifi(Context context) {
    return isConnected(context) == ConnectivityManager.TYPE_WIFI;
  }
  
  public static boolean isConnectedMobile(int connectionType) {
    return connectionType == ConnectivityManager.TYPE_MOBILE;
  }
  
  public static boolean isConnectedMobile(Context context) {
    return isConnected(context) == ConnectivityManager.TYPE_MOBILE;
  }
  
  public static String[] getConnectionType(Context context) {
    NetworkInfo info = getNetworkInfo(context);
    TelephonyManager _tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
    // Order: type name, subtype name, current network operator name, SIM operator name.
    return (info != null && info.isConnected()) ? 
        new String[] {
         info.getTypeName(), 
         info.getSubtypeName(),
         _tm.getNetworkOperatorName(),
         _tm.getSimOperatorName()} 
        : new String[] {null, null, null, null};
  }
  
  public static boolean isConnectedFast_Old(Context context) {
    NetworkInfo info = getNetworkInfo(context);
    // Takes the subtype from the NetworkInfo itself.
    return ((info != null) && info.isConnected() 
        ? isConnectionFast(info.getType(),info.getSubtype()) : false);
  }
  
  public static boolean isConnectedFast(Context context) {
    NetworkInfo info = getNetworkInfo(context);
    TelephonyManager _tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
    // Takes the subtype from TelephonyManager's current network type instead; on wifi this value
    // has no effect because wifi returns true first.
    return ((info != null) && info.isConnected() 
        ? isConnectionFast(info.getType(),_tm.getNetworkType()) : false);
  }
  
  /**
   * Wifi is fast whatever the subType. Mobile is fast only for the subtypes marked true below. Any
   * other connection type, and any unknown or unlisted subtype, counts as slow. For example,
   * (TYPE_MOBILE, NETWORK_TYPE_EDGE) gives false and (TYPE_MOBILE, NETWORK_TYPE_LTE) gives true.
   */
  public static boolean isConnectionFast(int type, int subType){
      if (type == ConnectivityManager.TYPE_WIFI) {
          return true;
      }
      else if (type == ConnectivityManager.TYPE_MOBILE) {
          switch(subType) {
          case TelephonyManager.NETWORK_TYPE_1xRTT: return false; // ~ 50-100 kbps
          case TelephonyManager.NETWORK_TYPE_CDMA: return false; // ~ 14-64 kbps
          case TelephonyManager.NETWORK_TYPE_EDGE: return false; // ~ 50-100 kbps
          case TelephonyManager.NETWORK_TYPE_EVDO_0: return true; // ~ 400-1000 kbps
          case TelephonyManager.NETWORK_TYPE_EVDO_A: return true; // ~ 600-1400 kbps
          case TelephonyManager.NETWORK_TYPE_GPRS: return false; // ~ 100 kbps
          case TelephonyManager.NETWORK_TYPE_HSDPA: return true; // ~ 2-14 Mbps
          case TelephonyManager.NETWORK_TYPE_HSPA: return true; // ~ 700-1700 kbps
          case TelephonyManager.NETWORK_TYPE_HSUPA: return true; // ~ 1-23 Mbps
          case TelephonyManager.NETWORK_TYPE_UMTS: return true; // ~ 400-7000 kbps
          /*
           * above API level 7
           */
           case TelephonyManager.NETWORK_TYPE_EHRPD: return true; // ~ 1-2 Mbps
           case TelephonyManager.NETWORK_TYPE_EVDO_B: return true; // ~ 5 Mbps
           case TelephonyManager.NETWORK_TYPE_HSPAP: return true; // ~ 10-20 Mbps
           case TelephonyManager.NETWORK_TYPE_IDEN: return false; // ~25 kbps 
           case TelephonyManager.NETWORK_TYPE_LTE: return true; // ~ 10+ Mbps
           // Unknown
           case TelephonyManager.NETWORK_TYPE_UNKNOWN: return false;
           default: return false;
          }
      } else {
          return false;
      }
  }
}
