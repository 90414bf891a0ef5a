/*
 * Holds one contact as a scalar id and name, an Account and an Organization, and arrays of phones,
 * emails, notes, addresses and IMs. Gson reads and writes every field through its @SerializedName
 * key. toString joins the reports of the nested objects into a single line.
 */
package pl.belvotor.mobile.utils.contacts;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class Contact
{

    /**
     * Contact id
     */
    @Expose
    @SerializedName("Id")
    public final String id;

    /**
     * Contact name
     */
    @Expose
    @SerializedName("Name")
    public final String name;

    /**
     * Contact account
     */
    @Expose
    @SerializedName("Account")
    public final Account account;

    /**
     * Phones, emails, notes, addresses and IMs are arrays kept by reference as passed to the
     * constructor, so a caller that later changes an array also changes this contact.
     */
    @Expose
    @SerializedName("Phones")
    public final Phone[] phones;

    @Expose
    @SerializedName("Emails")
    public final Email[] emails;

    @Expose
    @SerializedName("Notes")
    public final String[] notes;

    @Expose
    @SerializedName("Addresses")
    public final Address[] addresses;

    @Expose
    @SerializedName("IMs")
    public final IM[] ims;

    @Expose
    @SerializedName("Org")
    public final Organization org;

    public Contact(final String id,
            final String name,
            final Account account,
            final Phone[] phones,
            final Email[] emails,
            final String[] notes,
            final Address[] addresses,
            final IM[] ims,
            final Organization org)
    {
        this.id = id;
        this.name = name;
        this.account = account;
        this.phones = phones;
        this.emails = emails;
        this.notes = notes;
        this.addresses = addresses;
        this.ims = ims;
        this.org = org;
    }

    /**
     * Prints a full text report on this object
     */
    @Override
    public String toString()
    {
        boolean _has = false;
        final StringBuilder _sb = new StringBuilder();
        if (this.id != null && this.id.length() > 0)
        {
            _sb.append("id: ");
            _sb.append(this.id);
            _has = true;
        }
        if (this.name != null && this.name.length() > 0)
        {
            _sb.append(", name: ");
            _sb.append(this.name);
            _has = true;
        }
        // Account and org are checked only for null, so a present object whose own report is empty
        // still adds its label, e.g. ", account: " followed by nothing.
        if (this.account != null)
        {
            _sb.append(", account: ");
            _sb.append(this.account);
            _has = true;
        }
        if (this.phones != null && this.phones.length > 0)
        {
            _sb.append(", phones: ");
            // Elements are appended back to back without separators using each element's toString,
            // and a null element appends the text "null".
            for (final Phone p : this.phones)
                _sb.append(p);
            _has = true;
        }
        if (this.emails != null && this.emails.length > 0)
        {
            _sb.append(", emails: ");
            for (final Email e : this.emails)
                _sb.append(e);
            _has = true;
        }
        if (this.notes != null && this.notes.length > 0)
        {
            _sb.append(", notes: ");
            // Notes are plain strings, so two notes "a" and "b" print as "ab".
            for (final String n : this.notes)
                _sb.append(n);
            _has = true;
        }
        if (this.addresses != null && this.addresses.length > 0)
        {
            _sb.append(", addresses: ");
            for (final Address a : this.addresses)
                _sb.append(a);
            _has = true;
        }
        if (this.ims != null && this.ims.length > 0)
        {
            _sb.append(", ims: ");
            for (final IM im : this.ims)
                _sb.append(im);
            _has = true;
        }
        if (this.org != null)
        {
            _sb.append(", org: ");
            _sb.append(this.org);
            _has = true;
        }

        // Only id lacks a leading comma, so an empty id makes the report start with ", ", and a
        // contact with nothing set returns the empty string.
        if (_has)
        {
            _sb.insert(0, "[Contact <");
            _sb.append(">]");
        }

        return _sb.toString();
    }
}
