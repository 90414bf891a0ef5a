/*
 * Numeric codes stored in FileMetadata's Type field to pick its subclass.
 */
package com.obsadex.client.filesystem;

/**
 * File MetaData
 */
public final class CFileMetadataType
{
	public static final int PERMISSIONS = 10;
}
