/*
 * Request that creates a share: the session id goes to the ARequestObsadex base, and the exposed
 * final fields name the share, its member, the shared path, the permissions and the expiry. The
 * reply is parsed as ResponseCreateBriefcaseShare, which returns the new ShareUID and creation
 * date.
 */
package com.obsadex.common.functionality.repository.sharing;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.obsadex.common.conversion.DateConverter;
import com.obsadex.common.functionality.ARequestObsadex;

import java.lang.reflect.Type;
import java.util.UUID;

public final class RequestCreateBriefcaseShare extends ARequestObsadex {

    @Expose
    @SerializedName("ShareName")
    private final String shareName;

    @Expose
    @SerializedName("MemberName")
    private final String memberName;

    @Expose
    @SerializedName("SharedPath")
    private final String sharedPath;

    @Expose
    @SerializedName("Permissions")
    private final SharingPermissionsEntry permissions;

    /**
     * Sent as a string, not a number, so the long passed in is converted once at construction.
     */
    @Expose
    @SerializedName("ExpirationDateUTC")
    private final String expirationDateUTC;

    public RequestCreateBriefcaseShare(UUID sessionUID, String shareName, String memberName, String sharedPath,
                                       SharingPermissionsEntry permissions, long expirationDateUTC) {
        super(sessionUID);
        this.shareName = shareName;
        this.memberName = memberName;
        this.sharedPath = sharedPath;
        this.permissions = permissions;
        // Uses DateConverter.getAsString, the same conversion BriefcaseShareOwnerEntry applies
        // when its expiration date is set.
        this.expirationDateUTC = DateConverter.getAsString(expirationDateUTC);
    }

    @Override
    public int getFunctionType() {
        return 400;
    }

    @Override
    public int getOperationType() {
        return 0;
    }

    @Override
    public Type getResponseType() {
        return ResponseCreateBriefcaseShare.class;
    }

    @Override
    protected String getRelativeUri() {
        return "sharing/createBriefcaseShare";
    }
}
