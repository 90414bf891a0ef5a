/*
 * Reads and writes block data and partial descriptions in the Amazon S3 bucket named by
 * AmazonS3Properties, building every object key with StorageUnixPath from the block's container
 * name and UID. Both kinds of download go through the private download, which asks for an
 * inclusive byte range and turns a nonzero error type into an exception. A block upload is a
 * sequence of calls sharing one AmazonS3UploadExtraObject: initiateUpload supplies its upload id,
 * each uploadBlock call sends one part and stores its tag there, and a final call with part number
 * -1 completes the upload from those tags. Offsets, partial block listings and description
 * collections are answered locally with fixed values.
 */
package com.obsadex.client.net.storage.amazon.implementation;

import com.amazonaws.Protocol;
import com.amazonaws.regions.RegionUtils;
import com.amazonaws.services.s3.model.CompleteMultipartUploadRequest;
import com.amazonaws.services.s3.model.InitiateMultipartUploadRequest;
import com.amazonaws.services.s3.model.ObjectMetadata;
import com.obsadex.client.filesystem.FilePartInput;
import com.obsadex.client.net.Session;
import com.obsadex.client.net.http.client.HttpClient;
import com.obsadex.client.net.http.client.NetException;
import com.obsadex.client.net.http.client.amazon.AmazonS3Client;
import com.obsadex.client.net.http.client.amazon.AmazonS3DownloadRequest;
import com.obsadex.client.net.http.client.amazon.AmazonS3Response;
import com.obsadex.client.net.http.client.amazon.AmazonS3UploadRequest;
import com.obsadex.client.net.repository.AHost;
import com.obsadex.client.net.repository.DataBlockInfo;
import com.obsadex.client.net.repository.UploadPartialVersionInfo;
import com.obsadex.client.net.repository.cache.RepositoryCache;
import com.obsadex.client.net.storage.AExtraObject;
import com.obsadex.client.net.storage.AStorageImplementation;
import com.obsadex.client.net.storage.amazon.AmazonS3UploadExtraObject;
import com.obsadex.common.conversion.UTF8Converter;
import com.obsadex.common.datadescription.DataDescriptionCollection;
import com.obsadex.common.datadescription.PartialDataDescription;
import com.obsadex.common.exception.ObsadexException;
import com.obsadex.common.exception.ObsadexExecutionException;
import com.obsadex.common.serialization.JsonSerializer;
import com.obsadex.common.storage.AmazonS3Properties;
import com.obsadex.common.storage.StorageProperties;
import com.obsadex.common.storage.StorageUnixPath;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

/**
 * Storage backend that keeps blocks and partial descriptions as objects in one Amazon S3 bucket,
 * under the same object names as OpenStack. A block is a multipart upload: initiateUpload starts
 * it, each uploadBlock adds a part, and part number -1 completes it.
 */
public final class AmazonS3Implementation extends AStorageImplementation
{
	/**
	 * Set once in the constructor; bucket, region and credentials are read from it on every call.
	 */
	private final AmazonS3Properties properties;
	
	public AmazonS3Implementation(StorageProperties storageProperties, Session session)
	{
		// The cast throws ClassCastException unless the properties are Amazon S3 properties.
		properties = (AmazonS3Properties)storageProperties;
	}
	
	/**
	 * A new client on every call, over HTTPS, with session credentials when a token is given.
	 */
	private AmazonS3Client getClient()
	{
		// Nothing is kept between calls, so the state of a multipart upload lives only in the
		// AmazonS3UploadExtraObject the caller passes along.
		return (AmazonS3Client)HttpClient.getAmazon(RegionUtils.getRegion(properties.getRegionName()), Protocol.HTTPS, properties.getAccessKey(), properties.getSecretAccessKey(), properties.getSessionToken());
	}
	
	private void download(int callerRequestID, OutputStream outputStream, long destinationBytesLength, String key, long sourceBytesOffset, int responseTimeout) throws ObsadexException, NetException
	{
		// A length of zero or less makes no request and writes nothing.
		if(destinationBytesLength >= 1)
		{
			// The range end is inclusive, as in OpenStackImplementation.
			AmazonS3DownloadRequest amazonS3DownloadRequest = new AmazonS3DownloadRequest(properties.getBucketName(), key);
			// E.g. offset 100 and length 50 ask for bytes 100 to 149, exactly 50 bytes.
			amazonS3DownloadRequest.setRange(sourceBytesOffset, sourceBytesOffset + destinationBytesLength - 1);
			AmazonS3Response amazonS3Response = (AmazonS3Response)getClient()
					.getData(callerRequestID, amazonS3DownloadRequest, outputStream, destinationBytesLength, responseTimeout);
			
			// Any nonzero error type fails the download with that same result.
			if(amazonS3Response.getSystemResult().getErrorType() != 0)
				throw new ObsadexExecutionException(amazonS3Response.getSystemResult());
		}
	}
	
	/**
	 * Starts the multipart upload of a block and returns its upload id, which the
	 * AmazonS3UploadExtraObject of that upload carries.
	 */
	public String initiateUpload(int dataType, DataBlockInfo dataBlockInfo) throws NetException
	{
		try
		{
			// The key must equal the one uploadBlock builds for the same dataType and block,
			// because the upload id belongs to that key.
			return getClient().createClient()
					.initiateMultipartUpload(new InitiateMultipartUploadRequest(properties.getBucketName(), StorageUnixPath.getPath(dataBlockInfo.getUserContainerName(), dataBlockInfo.getDataBlockUID(), dataType, false)))
					.getUploadId();
		}
		catch(Exception e)
		{
			// Any failure, from the SDK or otherwise, becomes a NetException that carries only the
			// message.
			throw new NetException(e.getMessage());
		}
	}
	
	/**
	 * Always 0. No request is made: parts carry no offset, so no upload resumes at one.
	 */
	@Override
	public long getBlockOffset(int callerRequestID, int dataType, UUID dataBlockUID, int responseTimeout)
	{
		return 0;
	}
	
	@Override
	public boolean isUploadDestinationOffsetSupported()
	{
		// Callers must then pass 0 as the offset. uploadBlock does not read
		// destinationBytesOffset, and parts are ordered by part number alone.
		return false;
	}
	
	/**
	 * extraObject must be the AmazonS3UploadExtraObject of this block's upload. Its part number
	 * counts from 0 (S3 parts from 1), and -1 completes the upload with the part tags collected.
	 */
	@Override
	public void uploadBlock(int callerRequestID, int dataType, InputStream inputStream, long sourceBytesLength, long destinationBytesOffset, DataBlockInfo dataBlockInfo, int responseTimeout, AExtraObject extraObject) throws ObsadexException, NetException
	{
		AmazonS3UploadExtraObject amazonS3UploadExtraObject = (AmazonS3UploadExtraObject)extraObject;
		// The same key initiateUpload built, provided dataType matches.
		String key = StorageUnixPath.getPath(dataBlockInfo.getUserContainerName(), dataBlockInfo.getDataBlockUID(), dataType, false);
		
		// Completion sends no data: inputStream and sourceBytesLength are not used on this branch.
		if(amazonS3UploadExtraObject.getPartNumber() == -1)
		{
			try
			{
				// Tags are listed in the order their parts were sent, which is the order of the
				// uploadBlock calls.
				getClient().createClient().completeMultipartUpload(new CompleteMultipartUploadRequest(properties.getBucketName(), key, amazonS3UploadExtraObject.getUploadID(), amazonS3UploadExtraObject.getPartETags()));
			}
			catch(Exception e)
			{
				throw new NetException(e.getMessage());
			}
		}
		else if(sourceBytesLength >= 1)
		{
			// A zero length with any part number other than -1 sends nothing and adds no tag.
			AmazonS3UploadRequest amazonS3UploadRequest = new AmazonS3UploadRequest();
			amazonS3UploadRequest.setBucketName(properties.getBucketName());
			amazonS3UploadRequest.setKey(key);
			amazonS3UploadRequest.setUploadId(amazonS3UploadExtraObject.getUploadID());
			// E.g. part number 0 uploads S3 part 1, and part number 4 uploads S3 part 5.
			amazonS3UploadRequest.setPartNumber(amazonS3UploadExtraObject.getPartNumber() + 1);
			amazonS3UploadRequest.setPartSize(sourceBytesLength);
			amazonS3UploadRequest.setInputStream(inputStream);
			// A failed part aborts the whole multipart upload in AmazonS3Client, so it is not
			// retried.
			AmazonS3Response amazonS3Response = (AmazonS3Response)getClient()
					.sendData(callerRequestID, amazonS3UploadRequest, inputStream, sourceBytesLength, responseTimeout);
			
			if(amazonS3Response.getSystemResult().getErrorType() != 0)
				throw new ObsadexExecutionException(amazonS3Response.getSystemResult());
			
			// A tag is kept only after its part succeeded, so the list holds one tag for each part
			// that reached the bucket.
			amazonS3UploadExtraObject.addPartETag(amazonS3Response.getPartETag());
		}
	}
	
	@Override
	public void uploadPartialBlockDescription(int callerRequestID, PartialDataDescription partialDataDescription, DataBlockInfo dataBlockInfo, int responseTimeout, AExtraObject extraObject) throws ObsadexException, NetException
	{
		// A null description uploads nothing. Stored whole as UTF-8 JSON, the form
		// downloadPartialBlockDescription deserializes.
		if(partialDataDescription != null)
		{
			// The whole description is held in memory as bytes before it is sent.
			byte[] partialDataDescriptionBytes = UTF8Converter.getBytes(JsonSerializer.serialize(partialDataDescription));
			ObjectMetadata objectMetadata = new ObjectMetadata();
			// Giving the length up front lets the S3 client send the stream without buffering it
			// to measure its size.
			objectMetadata.setContentLength(partialDataDescriptionBytes.length);
			
			try
			{
				// Data type 1 with the partial flag set names the description object, the same key
				// downloadPartialBlockDescription reads.
				getClient().createClient().putObject(properties.getBucketName(), StorageUnixPath.getPath(dataBlockInfo.getUserContainerName(), dataBlockInfo.getDataBlockUID(), 1, true), new ByteArrayInputStream(partialDataDescriptionBytes), objectMetadata);
			}
			catch(Exception e)
			{
				throw new NetException(e.getMessage());
			}
		}
	}
	
	@Override
	public FilePartInput[] getPartialDataBlocks(int callerRequestID, UploadPartialVersionInfo uploadVersionInfo, AHost host, String projectName, RepositoryCache repositoryCache, int responseTimeout)
	{
		// Returns null rather than an empty array.
		return null;
	}
	
	@Override
	public DataDescriptionCollection getDataDescriptionCollection(int callerRequestID, UUID versionUID, int responseTimeout)
	{
		// Always an empty collection. The storage is not queried.
		return new DataDescriptionCollection();
	}
	
	@Override
	public void downloadBlock(int callerRequestID, int dataType, OutputStream outputStream, long destinationBytesLength, long sourceBytesOffset, DataBlockInfo dataBlockInfo, int responseTimeout) throws ObsadexException, NetException
	{
		// The block key is built with the partial flag off, so block data and descriptions never
		// share an object.
		download(callerRequestID, outputStream, destinationBytesLength, StorageUnixPath.getPath(dataBlockInfo.getUserContainerName(), dataBlockInfo.getDataBlockUID(), dataType, false), sourceBytesOffset, responseTimeout);
	}
	
	@Override
	public PartialDataDescription downloadPartialBlockDescription(int callerRequestID, DataBlockInfo dataBlockInfo, long destinationBytesLength, int responseTimeout) throws ObsadexException, NetException
	{
		// destinationBytesLength must cover the whole stored JSON.
		ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
		// Starts at offset 0, so the description is read from its first byte.
		download(callerRequestID, byteArrayOutputStream, destinationBytesLength, StorageUnixPath.getPath(dataBlockInfo.getUserContainerName(), dataBlockInfo.getDataBlockUID(), 
				1, true), 0, responseTimeout);
		// The collected bytes are parsed as one JSON document of the requested class, which the
		// cast then matches.
		return (PartialDataDescription)JsonSerializer.deserialize(byteArrayOutputStream.toByteArray(), PartialDataDescription.class);
	}
}
