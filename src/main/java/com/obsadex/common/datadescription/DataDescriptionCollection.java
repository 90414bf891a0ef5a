/*
 * Map from UUID to data description, written to and read from JSON with the map under the name
 * "Items".
 */
package com.obsadex.common.datadescription;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.obsadex.common.serialization.JsonSerializer;

import java.util.HashMap;
import java.util.UUID;

public final class DataDescriptionCollection {

  // FIELDS

  @Expose
  @SerializedName("Items")
  private final HashMap<UUID, ADataDescriptionBase> items = new HashMap<UUID, ADataDescriptionBase>();

  // METHODS

  public static final String getAsString(final DataDescriptionCollection dataDescription) {

    String result;

    result = JsonSerializer.serialize(dataDescription);

    return result;
  }

  public static final DataDescriptionCollection parse(final String value) {

    DataDescriptionCollection result = null;

    result = (DataDescriptionCollection) JsonSerializer.deserialize(value, DataDescriptionCollection.class);

    return result;
  }

  public HashMap<UUID, ADataDescriptionBase> getItems() {
    return this.items;
  }

}
