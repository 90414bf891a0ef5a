/*
 * Holds a name and a type string, mapped by Gson to the keys "name" (lowercase) and "Type", and
 * reports them as one line.
 */
package pl.belvotor.mobile.utils.contacts;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class IM
{

    /**
     * Name description
     */
    @Expose
    @SerializedName("name")
    public final String name;

    /**
     * Type description
     */
    @Expose
    @SerializedName("Type")
    public final String type;

    public IM(final String name, final String type)
    {
        this.name = name;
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
        // Name has no leading comma, so with only type "work" the report is "[IM <, type: work>]",
        // and with neither field set it is the empty string.
        if (this.name != null && this.name.length() > 0)
        {
            _sb.append("name: ");
            _sb.append(this.name);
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
            _sb.insert(0, "[IM <");
            _sb.append(">]");
        }

        return _sb.toString();
    }

}
