/*
 * File metadata of the permissions kind: a permission value plus owner and group names, serialized
 * as Permissions, OwnerName and GroupName next to the inherited Type.
 */
package com.obsadex.client.filesystem;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class FilePermissionsMetadata extends FileMetadata
{
	// Fields
	// ------------------------------------------------------------------------------
	@Expose @SerializedName("Permissions") private int permissions;
	@Expose @SerializedName("OwnerName") private String ownerName;
	@Expose @SerializedName("GroupName") private String groupName;
	
	// Constructor
	// ------------------------------------------------------------------------------
	public FilePermissionsMetadata()
	{
		// Type is set to PERMISSIONS here so that serialized output carries code 10, which
		// FileMetadata.parse maps back to this class.
		super();
		
		// set file metadata type
		this.setType(CFileMetadataType.PERMISSIONS);
	}
	
	// Properties
	// ------------------------------------------------------------------------------
	public int getPermissions()
	{
		return this.permissions;
	}
	
	/**
	 * Sets permissions.
	 * 
	 * @param permissions
	 *            POSIX permission bits (e.g. rwxr--r--)
	 * 
	 * @return this instance
	 */
	public FilePermissionsMetadata setPermissions(int permissions)
	{
		this.permissions = permissions;
		
		return this;
	}
	
	public String getOwnerName()
	{
		return this.ownerName;
	}
	
	/**
	 * Like setPermissions, returns this so calls chain, as in new
	 * FilePermissionsMetadata().setOwnerName(owner).setGroupName(group).
	 */
	public FilePermissionsMetadata setOwnerName(String ownerName)
	{
		this.ownerName = ownerName;
		
		return this;
	}
	
	public String getGroupName()
	{
		return this.groupName;
	}
	
	public FilePermissionsMetadata setGroupName(String groupName)
	{
		this.groupName = groupName;
		
		return this;
	}
}
