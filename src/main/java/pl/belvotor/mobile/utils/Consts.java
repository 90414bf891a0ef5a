/*
 * Shared constants: an enum of model kinds, the SharedPreferences name and the keys derived from
 * it, lower-case media names, result strings, setting keys kept in the database, and two date
 * formats. Constants only, with no behavior.
 */
package pl.belvotor.mobile.utils;

import java.text.SimpleDateFormat;

public class Consts {
  public enum Models {
    File,
    BriefcaseFile,
    Host,
    Setting,
    UploadFile
  }

  public static final String PREFERENCES = "PREFS_MAIN";
  
  public static class MediaName {
    public static final String PHOTOS = "photos";
    public static final String VIDEOS = "videos";
    public static final String OTHERS = "others";
    public static final String MUSIC = "music";
    public static final String MOVIES = "movies";
    public static final String CONTACTS = "contacts";
    public static final String IMAGES = "images";
    public static final String MESSAGES = "messages";
  }
  
  public static class Results {
    public static final String ok = "ok";
    public static final String error = "error";
  }
  
  public static class PreferencesFields {
    /**
     * Each key is prefixed with PREFERENCES, so LOGINS is "PREFS_MAIN_LOGINS" and LANG is
     * "PREFS_MAIN_LANG"; renaming PREFERENCES changes every stored key and leaves existing values
     * unreachable.
     */
    public static final String LOGINS = PREFERENCES + "_LOGINS";
    public static final String PASSWORD = PREFERENCES + "_PASSWORD";
    public static final String SAVE = PREFERENCES + "_SAVE";
    public static final String LANG = PREFERENCES + "_LANG";
  }
  
  public static class DBSettingFields {
    public static final String DEFAULT_DATA_CATALOG = "DEFAULT_DATA_CATALOG";
    public static final String GR_DEVICE_UPLOAD = "GR_DEVICE_UPLOAD";
    public static final String PASSWORD_HASH = "PASSWORD_HASH";
    public static final String ACCOUNT_CUSTOM_KEY = "ACCOUNT_CUSTOM_KEY";
    public static final String SCHEDULE_HOUR = "SCHEDULE_HOUR";
    public static final String SCHEDULE_MINUTES = "SCHEDULE_MINUTES";
    public static final String SCHEDULE_DAY = "SCHEDULE_DAY";
    public static final String SCHEDULE_CHOOSE = "SCHEDULE_CHOOSE";
    /**
     * These three are int codes, unlike the string keys around them.
     */
    public static final int SCHEDULE_CHOOSE_MINUTES = 1;
    public static final int SCHEDULE_CHOOSE_HOUR = 2;
    public static final int SCHEDULE_CHOOSE_DAY = 3;
    public static final String SCHEDULE_DAY_HOUR = "SCHEDULE_DAY_HOUR";
    public static final String SYNCHRONIZE_AUTOMATIC = "SYNCHRONIZE_AUTOMATIC";
    public static final String SYNCHRONIZE_ON_WIFI = "SYNCHRONIZE_ON_WIFI";
    /**
     * Same media categories as MediaName, but as upper-case setting keys rather than lower-case
     * names.
     */
    public static final String VIDEOS = "VIDEOS";
    public static final String MUSIC = "MUSIC";
    public static final String MOVIES = "MOVIES";
    public static final String PHOTOS = "PHOTOS";
    public static final String CONTACTS = "CONTACTS";
    public static final String IMAGES = "IMAGES";
    public static final String MESSAGES = "MESSAGES";
    public static final String OTHERS = "OTHERS";
    public static final String REFRESH_TIME = "REFRESH_TIME";
    public static final String DEVICE_HOST_NAME = "DEVICE_HOST_NAME";
    public static final String THREADS_COUNT = "THREADS_COUNT";

  }
  
  public static class DateFormat {
    /**
     * SimpleDateFormat is not thread-safe, so these shared static instances must not be used from
     * several threads at once without synchronization; both take the default locale and time zone
     * when the class loads.
     */
    public final static SimpleDateFormat SIMPLE = new SimpleDateFormat("HH:mm:ss");
    public final static SimpleDateFormat COMMON = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
  }
}
