package pl.belvotor.mobile.utils.contacts;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Describes an Android account holding contacts by its name and account type.
 */
public final class Account
{

    /**
     * The name description
     */
    @Expose
    @SerializedName("Name")
    public final String name;

    /**
     * The account type description
     */
    @Expose
    @SerializedName("Type")
    public final String type;

    public Account(final String name, final String type)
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
        // Null and empty fields are skipped; every field after the first starts with ", " so the
        // parts join as "name: a, type: b".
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

        // With nothing set the result is "", not "[Account <>]"; name "a" and type "b" give
        // "[Account <name: a, type: b>]".
        if (_has)
        {
            _sb.insert(0, "[Account <");
            _sb.append(">]");
        }

        return _sb.toString();
    }
}
