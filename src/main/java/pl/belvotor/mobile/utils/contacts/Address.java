/*
 * Holds one postal address of a contact as seven immutable strings that Gson maps to and from the
 * JSON keys named in each @SerializedName, such as "PoBox" and "Street". The constructor sets
 * every field once, and toString reads them to build a one-line report that lists only the parts
 * that are non-empty.
 */
package pl.belvotor.mobile.utils.contacts;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class Address
{

    /**
     * PoBox description
     */
    @Expose
    @SerializedName("PoBox")
    public final String poBox;

    /**
     * Street description
     */
    @Expose
    @SerializedName("Street")
    public final String street;

    /**
     * City description
     */
    @Expose
    @SerializedName("City")
    public final String city;

    /**
     * Region description
     */
    @Expose
    @SerializedName("Region")
    public final String region;

    /**
     * PostCode description
     */
    @Expose
    @SerializedName("PostCode")
    public final String postCode;

    /**
     * Country description
     */
    @Expose
    @SerializedName("Country")
    public final String country;

    /**
     * The type description
     */
    @Expose
    @SerializedName("Type")
    public final String type;

    /**
     * Stores each argument exactly as given, with no checks; any of them may be null, and toString
     * treats a null field the same as an empty one.
     */
    public Address(final String poBox,
            final String street,
            final String city,
            final String region,
            final String postCode,
            final String country,
            final String type)
    {
        this.poBox = poBox;
        this.street = street;
        this.city = city;
        this.region = region;
        this.postCode = postCode;
        this.country = country;
        this.type = type;
    }

    /**
     * Prints a full text report on this object
     */
    @Override
    public String toString()
    {
        boolean _has = false;
        final StringBuilder _sb = new StringBuilder();
        // Only poBox is written without a leading comma, so when it is empty the report starts
        // with one: with only city "Lodz" set, the result is "[Address <, city: Lodz>]".
        if (this.poBox != null && this.poBox.length() > 0)
        {
            _sb.append("poBox: ");
            _sb.append(this.poBox);
            _has = true;
        }
        if (this.street != null && this.street.length() > 0)
        {
            _sb.append(", street: ");
            _sb.append(this.street);
            _has = true;
        }
        if (this.city != null && this.city.length() > 0)
        {
            _sb.append(", city: ");
            _sb.append(this.city);
            _has = true;
        }
        if (this.region != null && this.region.length() > 0)
        {
            _sb.append(", region: ");
            _sb.append(this.region);
            _has = true;
        }
        if (this.postCode != null && this.postCode.length() > 0)
        {
            _sb.append(", postCode: ");
            _sb.append(this.postCode);
            _has = true;
        }
        if (this.country != null && this.country.length() > 0)
        {
            _sb.append(", country: ");
            _sb.append(this.country);
            _has = true;
        }
        if (this.type != null && this.type.length() > 0)
        {
            _sb.append(", type: ");
            _sb.append(this.type);
            _has = true;
        }

        // The wrapper is added only after at least one part was written, so an address whose
        // fields are all null or empty yields the empty string rather than "[Address <>]".
        if (_has)
        {
            _sb.insert(0, "[Address <");
            _sb.append(">]");
        }

        return _sb.toString();
    }
}
