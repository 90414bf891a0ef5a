package pl.belvotor.mobile.utils.smsmms;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Immutable record serialized with Gson. The SerializedName keys fix the JSON names, so Java
 * fields can be renamed without changing the output. Read and Seen are written as true/false, not
 * 0/1.
 */
public class SmsMmsMessage {
    /**
     * true: SMS (content://sms); false: MMS
     */
    @SerializedName("IsSms")
    @Expose
    public final boolean isSms;

    /**
     * identyfikator wiadomosci SMS/MMS
     */
    @SerializedName("Id")
    @Expose
    public final long id;

    /**
     * unikalny numer watku: miedzy urzadzeniem a numerem do X
     * dostepne dla MMS i SMS
     */
    @SerializedName("ThreadId")
    @Expose
    public final long idThread;

    /**
     * string: nr telefonu
     */
    @SerializedName("Address")
    @Expose
    public final String address;

    /**
     * nazwa uzyskana na podstawie: Address
     */
    @SerializedName("ContactName")
    @Expose
    public final String contactName;

    /**
     * unikalny identyfikator kontaktu, jezeli istnieje
     */
    @SerializedName("Person")
    @Expose
    public final String person;

    @SerializedName("Date")
    @Expose
    public final long date;

    /**
     * SMS
     * 1 = INBOX
     * 2 = SENT
     * 3 = DRAFT
     */
    @SerializedName("Type")
    @Expose
    public final Type type;

    /**
     * 0 = not read
     * 1 = read [MMS+SMS]
     */
    @SerializedName("Read")
    @Expose
    public final boolean read;

    /**
     * 0 = not seen
     * 1 = seen [MMS+SMS]
     */
    @SerializedName("Seen")
    @Expose
    public final boolean seen;

    /**
     * content://sms/
     * -1 = none
     * 0  = complete
     * 32 = pending
     * 64 = failed
     */
    @SerializedName("Status")
    @Expose
    public final int status;

    @SerializedName("Body")
    @Expose
    public final String body;

    /**
     * No validation is done here. Null strings are stored as given, and Gson omits null fields by
     * default.
     */
    public SmsMmsMessage(boolean isSms, long id, long idThread, String address, String contactName, String person, long date, Type type, boolean read, boolean seen, int status, String body) {
        this.isSms = isSms;
        this.id = id;
        this.idThread = idThread;
        this.address = address;
        this.contactName = contactName;
        this.person = person;
        this.date = date;
        this.type = type;
        this.read = read;
        this.seen = seen;
        this.status = status;
        this.body = body;
    }

    /**
     * Gson writes the constant name, such as "SENT", not a numeric code, so renaming a constant
     * changes the JSON.
     */
    public enum Type {INBOX, SENT, DRAFT}
}
