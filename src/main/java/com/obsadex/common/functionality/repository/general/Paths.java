package com.obsadex.common.functionality.repository.general;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class Paths {

    // Private constants.
    private final String separator = ";";

    // Private properties.
    @SerializedName("StringValue")
    @Expose
    private final String value;

    /**
     * Initializes a new instance of {@link Paths}.
     *
     * @param value List of paths to be excluded/included.
     */
    public Paths(String[] value) {

        // Join strings with separator and set it to the variable.
        this.value = join(value, this.separator);
    }

    /**
     * Gets value of {@link Paths} constructed from list of paths and delimited with ";"
     *
     * @return Returns value of {@link Paths} constructed from list of paths and delimited with ";"
     */
    public String[] getValue() {

        // Split the value to list of paths.
        return this.value.split(this.separator);
    }

    /**
     * Helper function which helps to join pain strings into one with given separator.
     *
     * @param values    Array of values to join together.
     * @param separator Separator of values.
     * @return Returns joined string.
     */
    private String join(String[] values, String separator) {

        // Example: {"a", "b", "c"} joins to "a;b;c". An empty array gives "", which getValue
        // splits back into one empty element, not zero. A null array throws at values.length.
        StringBuilder _builder = new StringBuilder();

        // For each value.
        for (int i = 0; i < values.length; i++) {

            // Append value.
            _builder.append(values[i]);

            // If the value is not last in the array.
            if (i < values.length - 1) {

                // Append separator.
                _builder.append(separator);
            }
        }

        // Return joined string.
        return _builder.toString();
    }
}
