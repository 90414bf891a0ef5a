/*
 * Builds a write request that renames a host. The current and new names are held in final fields
 * serialized as HostName and NewHostName, and the session ID is passed to the base class. Its
 * operation code is 2, unlike the GET requests beside it, and the overrides also give the response
 * class, URI and function code.
 */
package com.obsadex.common.functionality.repository.general;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.obsadex.common.functionality.ARequestObsadex;

import java.lang.reflect.Type;
import java.util.UUID;

public final class RequestRenameHost extends ARequestObsadex {

    @Expose
    @SerializedName(value = "HostName")    
    private final String hostName;
    @Expose
    @SerializedName(value = "NewHostName")    
    private final String newHostName;
    
    /**
     * The current name comes first and the new name second. Passing them the other way round would
     * aim the rename at the wrong host.
     */
    public RequestRenameHost(final UUID sessionUID, final String hostName, final String newHostName) {
        super(sessionUID);
        this.hostName = hostName;
        this.newHostName = newHostName;
    }

    @Override
    public int getOperationType() {
        return 2;//POST
    }

    @Override
    public Type getResponseType() {
        return ResponseRenameHost.class;
    }

    @Override
    protected String getRelativeUri() {
        return "general/renameHost";
    }

    @Override
    public int getFunctionType() {
        return 61;//Obsadex.Common.Communication.FunctionType.RenameHost
    }

}
