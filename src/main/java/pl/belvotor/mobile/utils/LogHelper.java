/*
 * Builds lines of the form "class:function : message" and sends them at info, warning or error
 * level through the shared Log. The throwing variants log first and then raise an ObsadexException
 * with similar text.
 */
package pl.belvotor.mobile.utils;

import com.obsadex.common.exception.ObsadexException;
import com.obsadex.common.utils.ILog;
import com.obsadex.common.utils.Log;

/**
 * Static front over the shared Log. Every call first makes sure an ObsadexLog is the registered
 * logger.
 */
public final class LogHelper {
  private static void log(String cName, String fName, String message, int mode)
  {
    ILog _log = Log.getCurrent();
    // If some other logger has been registered meanwhile, it is replaced again here and the
    // replacement is written as the first line.
    if (!(_log instanceof ObsadexLog))
    {
      Log.register(new ObsadexLog());
      _log = Log.getCurrent();
      _log.info("LogHelper: log : ObsadexLog initialized");
    }
    
    switch(mode) {
      case 0 : _log.info(cName + ":" + fName + " : " + message); break;
      // Mode 1 comes from logD and is written at info level, the same as logI.
      case 1 : _log.info(cName + ":" + fName + " : " + message); break;
      case 2 : _log.warning(cName + ":" + fName + " : " + message); break;
      case 3 :
      // Any mode other than 0, 1 or 2 is logged as an error.
      default: _log.error(cName + ":" + fName + " : " + message); break;
    }
    
  }
  
  public static void logI(String cName, String fName, String message)
  {
    log(cName, fName, message, 0);
  }
  
  public static void logD(String cName, String fName, String message)
  {
    log(cName, fName, message, 1);
  }
  
  public static void logW(String cName, String fName, String warning)
  {
    log(cName, fName, warning, 2);
  }
  
  public static void logE(String cName, String fName, String error)
  {
    log(cName, fName, error, 3);
  }
  
  public static void logE(String cName, String fName, Exception e)
  {
    // Logs only the exception message, not the stack trace; a null exception logs "ex > null".
    log(cName, fName, "ex > " + (e == null ? null : e.getMessage()), 3);
  }
  
  public static void logEAndThrow(String cName, String fName, String error) throws ObsadexException
  {
    log(cName, fName, error, 3);
    // The thrown text uses " : " between all parts, so class "A", function "f" and "msg" give "A :
    // f : msg", while the logged line reads "A:f : msg".
    throw new ObsadexException(cName + " : " + fName + " : " + error);
  }
  
  public static void logEAndThrow(String cName, String fName, Exception e) throws ObsadexException
  {
    log(cName, fName, "ex > " + (e == null ? null : e.getMessage()), 3);
    throw new ObsadexException(cName + " : " + fName + " : " + "ex > " + (e == null ? null : e.getMessage()));
  }
}
