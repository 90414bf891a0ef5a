package com.obsadex.client.net.repository.cache;

/**
 * Exception specific for repository cache
 * 
 */
public final class RepositoryCacheException extends Exception
{
    private static final long serialVersionUID = 1L;
    
    // Possible codes
    public static final int DISABLED = 1;
    /**
     * Codes run from 1 to 8 and are reported through getCode, not through separate exception
     * types.
     */
    public static final int ACCESS_FAILED = 2;
    public static final int WORKING_DIRECTORY_NOT_EXIST = 3;
    public static final int INITIALIZATION_ERROR = 4;    
    public static final int HOST_NOT_INCLUDED = 5;
    public static final int VIRTUAL_HOST_NULL = 6;
    public static final int VIRTUAL_HOST_ALREADY_INCLUDED = 7;
    public static final int TEMPORARY_DIRECTORY_NOT_DEFINED = 8;
    
    /**
     * Fixed at construction; the constructor accepts any int, so callers are relied on to pass one
     * of the constants above.
     */
    private final int code;
    
    /**
     * Create a new {@code RepositoryCacheException} instance.
     * @param code cause of exception
     * @param message The exception details message.
     */
    public RepositoryCacheException(int code, String message)
    {
        super(message);
        this.code = code;
    }
    
    /**
     * Get code of exception. @see constant static fields 
     * @return the cause of exception
     */
    public int getCode()
    {
        return code;
    }
}
