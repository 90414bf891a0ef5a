/*
 * Host description for a mobile device. The constructor tags it with the mobile type code, and the
 * device type travels in JSON under the name DeviceType.
 */
package com.obsadex.client.net.repository;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class MobileDeviceDescription
   extends HostDescription
{
   @Expose
   @SerializedName("DeviceType")
   private int type;

   public MobileDeviceDescription()
   {
      super.setType(CHostDescriptionType.MOBILE_DEVICE);
   }
   
   public int getDeviceType()
   {
      return this.type;
   }
   
   public void setDeviceType(int type)
   {
      this.type = type;
   }
}
