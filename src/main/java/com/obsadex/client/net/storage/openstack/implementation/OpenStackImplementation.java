/*
 * Stores blocks and partial descriptions as objects in an OpenStack container. Each transfer first
 * authenticates through FunctionAuthenticate, then sends the object request to that session's
 * storage URL. Objects are named by StorageUnixPath from the block's user container name, block
 * UID and data type. Partial descriptions are serialized to JSON as UTF-8 bytes on upload and
 * parsed back on download. Offset, listing and description-collection queries return fixed values
 * without contacting the server.
 */
package com.obsadex.client.net.storage.openstack.implementation;

import com.obsadex.client.filesystem.FilePartInput;
import com.obsadex.client.net.Session;
import com.obsadex.client.net.http.client.HttpClient;
import com.obsadex.client.net.http.client.NetException;
import com.obsadex.client.net.repository.AHost;
import com.obsadex.client.net.repository.DataBlockInfo;
import com.obsadex.client.net.repository.UploadPartialVersionInfo;
import com.obsadex.client.net.repository.cache.RepositoryCache;
import com.obsadex.client.net.storage.AExtraObject;
import com.obsadex.client.net.storage.AStorageImplementation;
import com.obsadex.client.net.storage.openstack.OpenStackSession;
import com.obsadex.client.net.storage.openstack.general.FunctionAuthenticate;
import com.obsadex.common.conversion.UTF8Converter;
import com.obsadex.common.datadescription.DataDescriptionCollection;
import com.obsadex.common.datadescription.PartialDataDescription;
import com.obsadex.common.exception.ObsadexException;
import com.obsadex.common.exception.ObsadexExecutionException;
import com.obsadex.common.functionality.storage.openstack.RequestHeadersDownloadObject;
import com.obsadex.common.functionality.storage.openstack.RequestHeadersUploadObject;
import com.obsadex.common.functionality.storage.openstack.ResponseHeadersDownloadObject;
import com.obsadex.common.functionality.storage.openstack.ResponseHeadersUploadObject;
import com.obsadex.common.serialization.JsonSerializer;
import com.obsadex.common.storage.StorageProperties;
import com.obsadex.common.storage.StorageUnixPath;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

public final class OpenStackImplementation extends AStorageImplementation
{
	private final OpenStackConfiguration configuration;
	
	public OpenStackImplementation(StorageProperties storageProperties, Session session)
	{
		configuration = new OpenStackConfiguration(storageProperties, session);
	}
	
	private void upload(int callerRequestID, InputStream inputStream, long sourceBytesLength, String path, long destinationBytesOffset, int responseTimeout, int partNumber) throws ObsadexException, NetException
	{
		// For any part number other than -1, a length below 1 skips both authentication and the
		// upload. With part number -1 an empty body is still sent.
		if(sourceBytesLength >= 1 || partNumber == -1)
		{
			OpenStackSession openStackSession = FunctionAuthenticate.execute(callerRequestID, configuration, responseTimeout);
			// The part number from the extra object goes into the request headers. The object path
			// alone decides where the data lands.
			RequestHeadersUploadObject requestHeadersUploadObject = new RequestHeadersUploadObject(openStackSession.getAuthToken(), configuration.getContainerName(), path, partNumber);
			ResponseHeadersUploadObject responseHeadersUploadObject = (ResponseHeadersUploadObject)HttpClient
					.getOpenStack(openStackSession.getStorageUrl())
					.sendData(callerRequestID, requestHeadersUploadObject, inputStream, sourceBytesLength, responseTimeout);
			
			// Success is judged only by the presence of an ETag; a missing one throws with the
			// response's system result.
			if(responseHeadersUploadObject.geteTag() == null)
				throw new ObsadexExecutionException(responseHeadersUploadObject.getSystemResult());
		}
	}
	
	private void download(int callerRequestID, OutputStream outputStream, long destinationBytesLength, String path, long sourceBytesOffset, int responseTimeout) throws ObsadexException, NetException
	{
		if(destinationBytesLength >= 1)
		{
			OpenStackSession openStackSession = FunctionAuthenticate.execute(callerRequestID, configuration, responseTimeout);
			// The range end is inclusive. For example, offset 100 with length 50 requests bytes
			// 100 through 149.
			RequestHeadersDownloadObject requestHeadersDownloadObject = new RequestHeadersDownloadObject(openStackSession.getAuthToken(), configuration.getContainerName() , path, 
					sourceBytesOffset, sourceBytesOffset + destinationBytesLength - 1);
			ResponseHeadersDownloadObject responseHeadersDownloadObject = (ResponseHeadersDownloadObject)HttpClient.getOpenStack(openStackSession.getStorageUrl())
					.getData(callerRequestID, requestHeadersDownloadObject, outputStream, destinationBytesLength, responseTimeout);
			
			// As with uploads, a missing ETag is the failure signal.
			if(responseHeadersDownloadObject.getETag() == null)
				throw new ObsadexExecutionException(responseHeadersDownloadObject.getSystemResult());
		}
	}
	
	@Override
	public long getBlockOffset(int callerRequestID, int dataType, UUID dataBlockUID, int responseTimeout)
	{
		// Always reports 0 without a request. Together with isUploadDestinationOffsetSupported
		// returning false, this means uploads here begin at the start of an object.
		return 0;
	}
	
	@Override
	public boolean isUploadDestinationOffsetSupported()
	{
		return false;
	}
	
	@Override
	public void uploadBlock(int callerRequestID, int dataType, InputStream inputStream, long sourceBytesLength, long destinationBytesOffset, DataBlockInfo dataBlockInfo, int responseTimeout, AExtraObject extraObject) throws ObsadexException, NetException
	{
		// extraObject is dereferenced for its part number, so a null one throws
		// NullPointerException. Block data uses the false path flag, and descriptions use true.
		upload(callerRequestID, inputStream, sourceBytesLength, StorageUnixPath.getPath(dataBlockInfo.getUserContainerName(), dataBlockInfo.getDataBlockUID(), dataType, false), destinationBytesOffset, responseTimeout, extraObject.getPartNumber());
	}

	@Override
	public void uploadPartialBlockDescription(int callerRequestID, PartialDataDescription partialDataDescription, DataBlockInfo dataBlockInfo, int responseTimeout, AExtraObject extraObject) throws ObsadexException, NetException
	{
		// A null description uploads nothing, and no authentication request is made.
		if(partialDataDescription != null)
		{
			// The upload length is the UTF-8 byte count, not the character count. These differ
			// once the JSON contains non-ASCII characters.
			byte[] partialDataDescriptionBytes = UTF8Converter.getBytes(JsonSerializer.serialize(partialDataDescription));
			ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(partialDataDescriptionBytes);
			// Descriptions are stored under data type 1 with the true path flag, always at offset
			// 0. This is the same path downloadPartialBlockDescription reads.
			upload(callerRequestID, byteArrayInputStream, partialDataDescriptionBytes.length, StorageUnixPath.getPath(dataBlockInfo.getUserContainerName(), dataBlockInfo.getDataBlockUID(), 
					1, true), 0, responseTimeout, extraObject.getPartNumber());
		}
	}
	
	@Override
	public FilePartInput[] getPartialDataBlocks(int callerRequestID, UploadPartialVersionInfo uploadVersionInfo, AHost host, String projectName, RepositoryCache repositoryCache, int responseTimeout)
	{
		// Always returns null, which the Obsadex backend also returns when a version has no
		// partial descriptions.
		return null;
	}
	
	@Override
	public DataDescriptionCollection getDataDescriptionCollection(int callerRequestID, UUID versionUID, int responseTimeout)
	{
		// Returns an empty collection rather than null, so callers can iterate it directly.
		return new DataDescriptionCollection();
	}
	
	@Override
	public void downloadBlock(int callerRequestID, int dataType, OutputStream outputStream, long destinationBytesLength, long sourceBytesOffset, DataBlockInfo dataBlockInfo, int responseTimeout) throws ObsadexException, NetException
	{
		download(callerRequestID, outputStream, destinationBytesLength, StorageUnixPath.getPath(dataBlockInfo.getUserContainerName(), dataBlockInfo.getDataBlockUID(), dataType, false), sourceBytesOffset, responseTimeout);
	}
	
	@Override
	public PartialDataDescription downloadPartialBlockDescription(int callerRequestID, DataBlockInfo dataBlockInfo, long destinationBytesLength, int responseTimeout) throws ObsadexException, NetException
	{
		// The whole description is buffered in memory before it is parsed.
		ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
		// With a length below 1, download fetches nothing and an empty byte array reaches the
		// deserializer.
		download(callerRequestID, byteArrayOutputStream, destinationBytesLength, StorageUnixPath.getPath(dataBlockInfo.getUserContainerName(), dataBlockInfo.getDataBlockUID(), 
				1, true), 0, responseTimeout);
		// The cast matches the requested class; the bytes must be the JSON form written by
		// uploadPartialBlockDescription.
		return (PartialDataDescription)JsonSerializer.deserialize(byteArrayOutputStream.toByteArray(), PartialDataDescription.class);
	}
	
	public OpenStackConfiguration getConfiguration()
	{
		return configuration;
	}
}
