/*
 * Maps integer content-type codes to MIME type strings and back, using one static table filled
 * once when the class loads. Lookups in both directions read that same table; the class keeps no
 * other state and cannot be instantiated.
 */
package com.obsadex.client.net.http;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class HttpUtil
{
  /**
   * Holds codes 0, 1, 2 and 5 only, so codes 3 and 4 have no entry.
   */
  private static final HashMap<Integer, String> CONTENT_TYPES;
  
  private static final HashMap<Integer, String> initializeContentTypes()
  {
    HashMap<Integer, String> _contentTypes = new HashMap<Integer, String>();
    _contentTypes.put(Integer.valueOf(0), "application/json");
    _contentTypes.put(Integer.valueOf(1), "text/xml");
    _contentTypes.put(Integer.valueOf(2), "application/octet-stream");
    _contentTypes.put(Integer.valueOf(5), "application/x-www-form-urlencoded");

    return _contentTypes;
  }
  
  static
  {
    CONTENT_TYPES = initializeContentTypes();
  }
  
  private HttpUtil()
  {
  }

  public static String getMethodAsString(int method)
  {
    // Returns the code's decimal digits, for example 7 gives "7".
    return String.valueOf(method);
  }

  public static String getContentTypeAsString(int contentType)
  {
    // Returns null for any code not in the table, for example 3 or 4.
    return CONTENT_TYPES.get(Integer.valueOf(contentType));
  }
  
  public static int getAsContentType(String contentType)
  {
    // returned when the content type is not known
    int _type = 4;

    // Scans the entries and stops at the first value that matches the argument without regard to
    // case, so "Application/JSON" gives 0. A null argument throws NullPointerException.
    Iterator<Map.Entry<Integer, String>> _iterator = CONTENT_TYPES.entrySet().iterator();
    while(_iterator.hasNext())
    {
      Map.Entry<Integer, String> _pair = _iterator.next();
      
      if (_pair.getValue().toLowerCase().equalsIgnoreCase(contentType.toLowerCase()))
      {
        _type = _pair.getKey().intValue();
        break;
      }
    }

    return _type;
  }
}
