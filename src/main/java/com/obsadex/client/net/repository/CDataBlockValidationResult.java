/*
 * Integer outcome codes for checking a data block. Zero means success, and each other code names
 * the size or checksum check that failed.
 */
package com.obsadex.client.net.repository;

public final class CDataBlockValidationResult
{
   public static final int SUCCESS = 0;
   public static final int DATA_SIZE_VALIDATION_ERROR = 1;
   public static final int DATA_CHECKSUM_VALIDATION_ERROR = 2;
   public static final int DATA_DESCRIPTION_SIZE_VALIDATION_ERROR = 3;
   public static final int DATA_DESCRIPTION_CHECKSUM_VALIDATION_ERROR = 4;
}
