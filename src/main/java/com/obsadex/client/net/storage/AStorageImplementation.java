package com.obsadex.client.net.storage;

import com.obsadex.client.filesystem.FilePartInput;
import com.obsadex.client.net.http.client.NetException;
import com.obsadex.client.net.repository.AHost;
import com.obsadex.client.net.repository.DataBlockInfo;
import com.obsadex.client.net.repository.UploadPartialVersionInfo;
import com.obsadex.client.net.repository.cache.RepositoryCache;
import com.obsadex.common.datadescription.DataDescriptionCollection;
import com.obsadex.common.datadescription.PartialDataDescription;
import com.obsadex.common.exception.ObsadexException;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

/**
 * RemoteStorage creates concrete subclasses through reflection, so each needs a public constructor
 * taking (StorageProperties, Session).
 */
public abstract class AStorageImplementation
{
	/**
	 * Checks if the upload offset at the destination is supported.
	 */
	public abstract boolean isUploadDestinationOffsetSupported();
	
	/**
	 * Gets the partial data blocks as file part inputs.
	 */
	public abstract FilePartInput[] getPartialDataBlocks(int id, UploadPartialVersionInfo uploadPartialVersionInfo, AHost host, String filePath, RepositoryCache cache, int timeout) throws ObsadexException, NetException;

	/**
	 * When isUploadDestinationOffsetSupported returns false, RemoteStorage rejects any non-zero
	 * destinationOffset before this is called. Only offset 0 reaches such implementations.
	 */
	public abstract void uploadBlock(int id, int dataBlockCategory, InputStream reader, long bytesToRead, long destinationOffset, DataBlockInfo dataBlockInfo, int timeout, AExtraObject extra) throws ObsadexException, NetException;
	
	/**
	 * The upload of the description must be always operated by this function, not over other usual functions like {@link #uploadBlock}!
	 */
	public abstract void uploadPartialBlockDescription(int id, PartialDataDescription partialDataDescription, DataBlockInfo dataDescriptionBlockInfo, int timeout, AExtraObject extra) throws ObsadexException, NetException;
	
	public abstract void downloadBlock(int id, int dataBlockCategory, OutputStream writer, long bytesToWrite, long sourceOffset, DataBlockInfo dataBlockInfo, int timeout) throws ObsadexException, NetException;
	
	public abstract PartialDataDescription downloadPartialBlockDescription(int id, DataBlockInfo dataDescriptionBlockInfo, long descriptionSize, int timeout) throws ObsadexException, NetException;
	
	/**
	 * Gets the offset of the data block.
	 */
	public abstract long getBlockOffset(int id, int dataBlockCategory, UUID dataBlockUID, int timeout) throws ObsadexException, NetException;
	
	/**
	 * Gets the collection of all Partial Data Description blocks to get all data description blocks.
	 * 
	 */
	public abstract DataDescriptionCollection getDataDescriptionCollection(int id, UUID versionUID, int timeout) throws ObsadexException, NetException;
}
