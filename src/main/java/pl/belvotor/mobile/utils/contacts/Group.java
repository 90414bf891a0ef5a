/*
 * Holds a contact group as seven string attributes, including visibility and a single notes
 * string, plus the array of member contacts. Gson maps each field to its @SerializedName key. The
 * name key is lowercase "name" while the others are capitalized, so JSON input must use that exact
 * spelling.
 */
package pl.belvotor.mobile.utils.contacts;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class Group
{

    @Expose
    @SerializedName("Id")
    public final String id;

    @Expose
    @SerializedName("SystemId")
    public final String systemId;

    @Expose
    @SerializedName("Visible")
    public final String visible;

    @Expose
    @SerializedName("name")
    public final String name;

    @Expose
    @SerializedName("Title")
    public final String title;

    @Expose
    @SerializedName("Notes")
    public final String notes;

    @Expose
    @SerializedName("Type")
    public final String type;

    /**
     * Members are full Contact objects, so serializing a group embeds each member's nested phones,
     * emails, addresses and other data.
     */
    @Expose
    @SerializedName("Contacts")
    public final Contact[] contacts;

    /**
     * Arguments are stored unchecked, and the contacts array is kept by reference.
     */
    public Group(final String id,
            final String systemId,
            final String visible,
            final String name,
            final String title,
            final String notes,
            final String type,
            final Contact[] contacts)
    {
        this.id = id;
        this.systemId = systemId;
        this.visible = visible;
        this.name = name;
        this.title = title;
        this.notes = notes;
        this.type = type;
        this.contacts = contacts;
    }

    /**
     * Prints a full text report on this object
     */
    @Override
    public String toString()
    {
        boolean _has = false;
        final StringBuilder _sb = new StringBuilder();
        // Only id is written without a leading comma, so a group with just title "Family" prints
        // "[Group <, title: Family>]".
        if (this.id != null && this.id.length() > 0)
        {
            _sb.append("id: ");
            _sb.append(this.id);
            _has = true;
        }
        if (this.systemId != null && this.systemId.length() > 0)
        {
            _sb.append(", systemId: ");
            _sb.append(this.systemId);
            _has = true;
        }
        if (this.visible != null && this.visible.length() > 0)
        {
            _sb.append(", visible: ");
            _sb.append(this.visible);
            _has = true;
        }
        if (this.name != null && this.name.length() > 0)
        {
            _sb.append(", name: ");
            _sb.append(this.name);
            _has = true;
        }
        if (this.title != null && this.title.length() > 0)
        {
            _sb.append(", title: ");
            _sb.append(this.title);
            _has = true;
        }
        if (this.notes != null && this.notes.length() > 0)
        {
            _sb.append(", notes: ");
            _sb.append(this.notes);
            _has = true;
        }
        if (this.type != null && this.type.length() > 0)
        {
            _sb.append(", type: ");
            _sb.append(this.type);
            _has = true;
        }
        // Member reports follow the uppercase "CONTACTS" label with no separator between them,
        // each as produced by Contact.toString, so one group report can grow long.
        if (this.contacts != null && this.contacts.length > 0)
        {
            _sb.append(", CONTACTS: ");
            for (final Contact c : this.contacts)
                _sb.append(c);
            _has = true;
        }

        // A group whose strings are all null or empty and which has no members returns the empty
        // string.
        if (_has)
        {
            _sb.insert(0, "[Group <");
            _sb.append(">]");
        }

        return _sb.toString();
    }

}
