/*
 * One share as seen by its member: the owner's name, the granted permissions, and the share's id
 * and name, each bound to a capitalized JSON key. Next to BriefcaseShareOwnerEntry it lacks the
 * dates, shared path and member name.
 */
package com.obsadex.common.functionality.repository.sharing;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.UUID;

public final class BriefcaseShareMemberEntry {

    @Expose
    @SerializedName("OwnerName")
    private String ownerName;

    /**
     * Nested permissions object, parsed as SharingPermissionsEntry; null if the key is absent.
     */
    @Expose
    @SerializedName("Permissions")
    private SharingPermissionsEntry permissions;

    @Expose
    @SerializedName("ShareUID")
    private UUID ShareUID;

    @Expose
    @SerializedName("ShareName")
    private String shareName;

    public UUID getShareUID() {
        return ShareUID;
    }

    public void setShareUID(UUID shareUID) {
        ShareUID = shareUID;
    }

    public String getShareName() {
        return shareName;
    }

    public void setShareName(String shareName) {
        this.shareName = shareName;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }

    public SharingPermissionsEntry getPermissions() {
        return permissions;
    }

    public void setPermissions(SharingPermissionsEntry permissions) {
        this.permissions = permissions;
    }
}
