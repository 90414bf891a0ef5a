/*
 * Holds a contact's organization as a name and a title, mapped by Gson to the keys "Name" and
 * "Title", and prints them as a one-line report.
 */
package pl.belvotor.mobile.utils.contacts;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class Organization
{

    /**
     * Name description
     */
    @Expose
    @SerializedName("Name")
    public final String name;

    /**
     * Title description
     */
    @Expose
    @SerializedName("Title")
    public final String title;

    public Organization(final String name, final String title)
    {
        this.name = name;
        this.title = title;
    }

    /**
     * Prints a full text report on this object
     */
    @Override
    public String toString()
    {
        boolean _has = false;
        final StringBuilder _sb = new StringBuilder();
        // Name carries no leading comma, so with only title "Manager" the report is "[Organization
        // <, title: Manager>]", and with neither field set it returns the empty string.
        if (this.name != null && this.name.length() > 0)
        {
            _sb.append("name: ");
            _sb.append(this.name);
            _has = true;
        }
        if (this.title != null && this.title.length() > 0)
        {
            _sb.append(", title: ");
            _sb.append(this.title);
            _has = true;
        }
        if (_has)
        {
            _sb.insert(0, "[Organization <");
            _sb.append(">]");
        }

        return _sb.toString();
    }

}
