/*
 * Builds a write request that renames a virtual host. It keeps the current and new names in final
 * fields written as HostName and NewHostName, and hands the session ID to the base class. The
 * overrides return operation code 2, the response class, the relative URI and the function code.
 */
package com.obsadex.common.functionality.repository.general;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.obsadex.common.functionality.ARequestObsadex;

import java.lang.reflect.Type;
import java.util.UUID;

public final class RequestRenameVirtualHost extends ARequestObsadex  {

    @Expose
    @SerializedName(value = "HostName")    
    private final String hostName;
    @Expose
    @SerializedName(value = "NewHostName")    
    private final String newHostName;
    
    /**
     * Same argument order as the plain host rename, current name before new name. Only the URI,
     * response class and function code separate the two requests.
     */
    public RequestRenameVirtualHost(final UUID sessionUID, final String hostName, final String newHostName) {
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
        return ResponseRenameVirtualHost.class;
    }

    @Override
    protected String getRelativeUri() {
        return "general/renameVirtualHost";
    }

    @Override
    public int getFunctionType() {
        return 84;//Obsadex.Common.Communication.FunctionType.RenameVirtualHost
    }

}
