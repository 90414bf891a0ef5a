/*
 * Base JSON form of a host description, tagged with a numeric type. parse reads the text twice:
 * first as a plain HostDescription to learn the type, then as the class KNOWN_TYPES registers for
 * that type, so the result carries the subclass's own fields. Any exception during parsing makes
 * it return null.
 */
package com.obsadex.client.net.repository;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.obsadex.common.serialization.JsonSerializer;

import java.lang.reflect.Type;
import java.util.HashMap;

public class HostDescription
{
   private static final HashMap<Integer, Type> KNOWN_TYPES = initializeKnownTypes();

   @Expose
   @SerializedName("Type")
   private int type;
   
   /**
    * Registry of concrete classes by type code; it holds one entry, for mobile devices.
    */
   private static HashMap<Integer, Type> initializeKnownTypes()
   {
      final HashMap<Integer, Type> _knownTypes = new HashMap<>();
      _knownTypes.put(CHostDescriptionType.MOBILE_DEVICE, MobileDeviceDescription.class);
      return _knownTypes;
   }

   public static HostDescription parse(final String description)
   {
      HostDescription _result = null;
      
      try
      {
         final HostDescription _description = JsonSerializer.<HostDescription> deserialize(description, HostDescription.class);
         // The map lookup gives null for a type code with no registered class.
         _result = JsonSerializer.<HostDescription> deserialize(description, KNOWN_TYPES.get(_description.getType()));
      }
      catch (Exception e)
      {
         // unparsable or unknown descriptions yield null
      }

      return _result;
   }

   public String getString()
   {
      return JsonSerializer.serialize(this);
   }

   public int getType()
   {
      return this.type;
   }

   public void setType(int type)
   {
      this.type = type;
   }
}
