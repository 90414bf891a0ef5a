/*
 * Holds one email address with its type label, mapped by Gson to the keys "Address" and "Type",
 * and reports them as a one-line string.
 */
package pl.belvotor.mobile.utils.contacts;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class Email
{

    /**
     * Address description
     */
    @Expose
    @SerializedName("Address")
    public final String address;

    /**
     * Type description
     */
    @Expose
    @SerializedName("Type")
    public final String type;

    public Email(final String address, final String type)
    {
        this.address = address;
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
        // Address is written without a leading comma, so an email with only type "home" prints
        // "[Email <, type: home>]", and with neither field set the result is empty.
        if (this.address != null && this.address.length() > 0)
        {
            _sb.append("address: ");
            _sb.append(this.address);
            _has = true;
        }
        if (this.type != null && this.type.length() > 0)
        {
            _sb.append(", type: ");
            _sb.append(this.type);
            _has = true;
        }
        if (_has)
        {
            _sb.insert(0, "[Email <");
            _sb.append(">]");
        }

        return _sb.toString();
    }

}
