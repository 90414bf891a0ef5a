/*
 * Holds one phone number and its type label as strings mapped by Gson to the keys "Number" and
 * "Type"; toString prints only the ones that are non-empty.
 */
package pl.belvotor.mobile.utils.contacts;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class Phone
{

    /**
     * Number description
     */
    @Expose
    @SerializedName("Number")
    public final String number;

    /**
     * Type description
     */
    @Expose
    @SerializedName("Type")
    public final String type;

    public Phone(final String number, final String type)
    {
        this.number = number;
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
        // Number is written without a leading comma, so a phone with only type "mobile" prints
        // "[Phone <, type: mobile>]", and one with neither field set prints the empty string.
        if (this.number != null && this.number.length() > 0)
        {
            _sb.append("number: ");
            _sb.append(this.number);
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
            _sb.insert(0, "[Phone <");
            _sb.append(">]");
        }

        return _sb.toString();
    }
}
