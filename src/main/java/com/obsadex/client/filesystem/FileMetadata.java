/*
 * Serializes file metadata to JSON and parses it back into the subclass that matches its Type
 * code. KNOWN_TYPES maps each code to a class; the only entry maps PERMISSIONS to
 * FilePermissionsMetadata.
 */
package com.obsadex.client.filesystem;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.obsadex.common.serialization.JsonSerializer;

import java.lang.reflect.Type;
import java.util.HashMap;

public class FileMetadata 
{
	// Static
	// ------------------------------------------------------------------------------
	private static final HashMap<Integer, Type> KNOWN_TYPES = initializeKnownTypes();
	
	private static HashMap<Integer, Type> initializeKnownTypes()
	{
		HashMap<Integer, Type> _knownTypes = new HashMap<Integer, Type>();
		
		_knownTypes.put(CFileMetadataType.PERMISSIONS, FilePermissionsMetadata.class);
		
		return _knownTypes;
	}
	
	public static FileMetadata parse(String metadata)
	{
		// Stays null if either pass throws, since the catch below swallows the error.
		FileMetadata _result = null;
		
		try
		{
			// The first pass reads the text as the base class only to learn Type. The second pass
			// reads the same text again as the mapped class, so Type 10 yields a
			// FilePermissionsMetadata with its extra fields filled.
			FileMetadata _metadata = JsonSerializer.deserialize(metadata, FileMetadata.class);
			_result = JsonSerializer.deserialize(metadata, KNOWN_TYPES.get(_metadata.getType()));
		}
		catch (Exception e)
		{
			// nothing
		}
		
		return _result;
	}
	
	// Fields
	// ------------------------------------------------------------------------------
	@Expose @SerializedName("Type") private int type;
	
	// Constructor
	// ------------------------------------------------------------------------------
	public FileMetadata()
	{
		// nothing
	}
	
	// Methods
	// ------------------------------------------------------------------------------
	public String getString()
	{
		return JsonSerializer.serialize(this);
	}
	
	// Properties
	// ------------------------------------------------------------------------------
	public int getType()
	{
		return this.type;
	}
	
	public void setType(int type)
	{
		this.type = type;
	}
}
