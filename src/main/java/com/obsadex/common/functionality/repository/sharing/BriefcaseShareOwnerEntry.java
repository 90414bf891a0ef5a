/*
 * One share as seen by its owner, bound to JSON keys by Gson. The two dates travel as strings;
 * each getter turns its string into a long through DateConverter on first use and keeps the result
 * in an unannotated cache field, and each setter writes the string form and clears that cache, so
 * the next get converts the new value.
 */
package com.obsadex.common.functionality.repository.sharing;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.obsadex.common.conversion.DateConverter;

import java.util.UUID;

public class BriefcaseShareOwnerEntry {

    @Expose
    @SerializedName("ShareUID")
    private UUID shareUID;

    @Expose
    @SerializedName("ShareName")
    private String shareName;

    /**
     * These string fields are what the JSON carries; the long fields below are derived from them.
     */
    @Expose
    @SerializedName("CreationDateUTC")
    private String creationDateUTC_;

    @Expose
    @SerializedName("ExpirationDateUTC")
    private String expirationDateUTC_;

    @Expose
    @SerializedName("MemberName")
    private String memberName;

    @Expose
    @SerializedName("SharedPath")
    private String sharedPath;

    @Expose
    @SerializedName("Permissions")
    private SharingPermissionsEntry permissions;

    /**
     * -1 means not yet converted. Gson builds the class through its implicit no-arg constructor,
     * so this initializer holds after parsing.
     */
    private long creationDateUTC = -1;

    private long expirationDateUTC = -1;

    public UUID getShareUID() {
        return shareUID;
    }

    public void setShareUID(UUID shareUID) {
        this.shareUID = shareUID;
    }

    public String getShareName() {
        return shareName;
    }

    public void setShareName(String shareName) {
        this.shareName = shareName;
    }

    /**
     * If the conversion itself yields -1, the cache never fills and every call converts again.
     */
    public long getCreationDateUTC() {
        if (creationDateUTC == -1) {
            creationDateUTC = DateConverter.getAsLong(creationDateUTC_);
        }
        return creationDateUTC;
    }

    /**
     * Only the string form is stored and the cached long is reset, using the same DateConverter
     * format that the getter reads back.
     */
    public void setCreationDateUTC(long creationDateUTC) {
        this.creationDateUTC_ = DateConverter.getAsString(creationDateUTC);
        this.creationDateUTC = -1;
    }

    public String getMemberName() {
        return memberName;
    }

    public void setMemberName(String memberName) {
        this.memberName = memberName;
    }

    public String getSharedPath() {
        return sharedPath;
    }

    public void setSharedPath(String sharedPath) {
        this.sharedPath = sharedPath;
    }

    public SharingPermissionsEntry getPermissions() {
        return permissions;
    }

    public void setPermissions(SharingPermissionsEntry permissions) {
        this.permissions = permissions;
    }

    public long getExpirationDateUTC() {
        if (expirationDateUTC == -1) {
            expirationDateUTC = DateConverter.getAsLong(expirationDateUTC_);
        }
        return expirationDateUTC;
    }

    /**
     * Same string-and-reset pattern as setCreationDateUTC, with the same DateConverter format.
     */
    public void setExpirationDateUTC(long expirationDateUTC) {
        this.expirationDateUTC_ = DateConverter.getAsString(expirationDateUTC);
        this.expirationDateUTC = -1;
    }
}
