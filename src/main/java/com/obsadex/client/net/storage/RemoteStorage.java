package com.obsadex.client.net.storage;

import com.obsadex.client.net.Session;
import com.obsadex.client.net.http.client.NetException;
import com.obsadex.client.net.repository.DataBlockInfo;
import com.obsadex.client.net.storage.amazon.implementation.AmazonS3Implementation;
import com.obsadex.client.net.storage.openstack.implementation.OpenStackImplementation;
import com.obsadex.client.net.storage.obsadex.implementation.ObsadexDataStoresImplementation;
import com.obsadex.common.datadescription.DataDescriptionCollection;
import com.obsadex.common.datadescription.PartialDataDescription;
import com.obsadex.common.exception.ObsadexException;
import com.obsadex.common.exception.ObsadexExecutionException;
import com.obsadex.common.storage.AmazonS3Properties;
import com.obsadex.common.storage.OpenStackProperties;
import com.obsadex.common.storage.ObsadexDataStoresProperties;
import com.obsadex.common.storage.StorageProperties;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.UUID;

/**
 * This class is a low-level proxy between the client node and the remote storage service for both upload and download of the data blocks.
 * Target service is determined by the provided {@link StorageProperties}, or by the ones in the {@link Session} if <code>null</code> is provided.
 */
public final class RemoteStorage
{
	/**
	 * Shared by every storage call in the process, in milliseconds. setResponseTimeout changes it
	 * for all later calls.
	 */
	private static int RESPONSE_TIMEOUT = 30000;
	
	/**
	 * Keyed by the exact properties class. A subclass of a registered properties type finds no
	 * entry.
	 */
	private static final HashMap<Type, Type> IMPLEMENTATIONS = initializeImplementations();
	
	/** The default response timeout in milliseconds. */
	public static int getDefaultResponseTimeout()
	{
		// Returns the literal, not RESPONSE_TIMEOUT, so it stays 30000 after setResponseTimeout.
		return 30000;
	}

	/** The current response timeout in milliseconds. */
	public static int getResponseTimeout()
	{
		return RESPONSE_TIMEOUT;
	}

	/** @see #getResponseTimeout() */
	public static void setResponseTimeout(int responseTimeout)
	{
		RESPONSE_TIMEOUT = responseTimeout;
	}

	/**
	 * Each mapped implementation class must expose a public (StorageProperties, Session)
	 * constructor, or getImplementation fails.
	 */
	private static HashMap<Type, Type> initializeImplementations()
	{
		HashMap<Type, Type> _implementations = new HashMap<Type, Type>(3);
		
		_implementations.put(ObsadexDataStoresProperties.class, ObsadexDataStoresImplementation.class);
		_implementations.put(OpenStackProperties.class, OpenStackImplementation.class);
		_implementations.put(AmazonS3Properties.class, AmazonS3Implementation.class);
		
		return _implementations;
	}
	
	/**
	 * See explanation in the class description.
	 * 
	 * @param storageProperties If <code>null</code> the properties are from object stored in the session.
	 * 
	 * @return The implementation is invoked over reflection while the matching implementation class is used depending on the properties type.
	 */
	public static AStorageImplementation getImplementation(StorageProperties storageProperties, Session session) throws ObsadexExecutionException
	{
		StorageProperties _storageProperties;
		
		// When no properties are passed, session must be non-null and must hold properties.
		if (storageProperties == null)
		{
			_storageProperties = session.getStorageProperties();
		}
		else
		{
			_storageProperties = storageProperties;
		}

		try
		{
			// Builds a new implementation on every call. An unmapped type yields null from the
			// map, and the resulting exception is caught below. So do null properties and any
			// constructor failure.
			return (AStorageImplementation) ((Class<?>) IMPLEMENTATIONS.get(_storageProperties.getClass())).getConstructor(StorageProperties.class, Session.class).newInstance(_storageProperties, session);
		}
		catch (Exception e)
		{
			// Every failure in the lookup or construction surfaces as this one exception type,
			// without the underlying cause.
			throw ObsadexExecutionException.FUNCTION_NOT_IMPLEMENTED;
		}
	}
	
	/**
	 * See explanation in the class description.
	 * <p>
	 * Used storage properties are the ones in the session.
	 */
	public static AStorageImplementation getImplementation(Session session) throws ObsadexException
	{
		return getImplementation(null, session);
	}
	
	/**
	 * See explanation in the class description.
	 */
	public static void uploadBlock(int id, int dataBlockCategory, InputStream reader, long bytesToRead, long destinationOffset, DataBlockInfo dataBlockInfo, Session session, StorageProperties storageProperties, AExtraObject extra) throws ObsadexException, NetException
	{
		AStorageImplementation _storage = getImplementation(storageProperties, session);
		
		// Checked before the upload starts, so a backend without offset support never receives a
		// non-zero offset. Offset 0 is always allowed.
		if (!_storage.isUploadDestinationOffsetSupported() && destinationOffset != 0)
		{
			throw new ObsadexException("Destination offset not supported.");
		}
		
		// The timeout is read at call time, so a concurrent setResponseTimeout may or may not
		// apply.
		_storage.uploadBlock(id, dataBlockCategory, reader, bytesToRead, destinationOffset, dataBlockInfo, RESPONSE_TIMEOUT, extra);
	}

	/**
	 * See explanation in the class description.
	 * <p>
	 * Upload of the description must be always operated by this function, not over other usual functions like {@link #uploadBlock}!
	 * 
	 * @see #uploadBlock
	 */
	public static void uploadPartialBlockDescription(int id, PartialDataDescription partialDataDescription, DataBlockInfo dataDescriptionBlockInfo, Session session, StorageProperties storageProperties, AExtraObject extra) throws ObsadexException, NetException
	{
		// Descriptions must go through here rather than uploadBlock, so the backend handles them
		// as descriptions.
		getImplementation(storageProperties, session).uploadPartialBlockDescription(id, partialDataDescription, dataDescriptionBlockInfo, RESPONSE_TIMEOUT, extra);
	}

	/**
	 * See explanation in the class description.
	 */
	public static void downloadBlock(int id, int dataBlockCategory, OutputStream writer, long bytesToWrite, long sourceOffset, DataBlockInfo dataBlockInfo, Session session, StorageProperties storageProperties) throws ObsadexException, NetException
	{
		getImplementation(storageProperties, session).downloadBlock(id, dataBlockCategory, writer, bytesToWrite, sourceOffset, dataBlockInfo, RESPONSE_TIMEOUT);
	}

	/**
	 * See explanation in the class description.
	 */
	public static PartialDataDescription downloadPartialBlockDescription(int id, DataBlockInfo dataDescriptionBlockInfo, long descriptionSize, Session session, StorageProperties storageProperties) throws ObsadexException, NetException
	{
		return getImplementation(storageProperties, session).downloadPartialBlockDescription(id, dataDescriptionBlockInfo, descriptionSize, RESPONSE_TIMEOUT);
	}

	/**
	 * See explanation in the class description.
	 */
	public static long getBlockOffset(int id, int dataBlockCategory, UUID dataBlockUID, Session session, StorageProperties storageProperties) throws ObsadexException, NetException
	{
		return getImplementation(storageProperties, session).getBlockOffset(id, dataBlockCategory, dataBlockUID, RESPONSE_TIMEOUT);
	}
	
	/**
	 * See explanation in the class description.
	 */
	public static DataDescriptionCollection getDataDescriptionCollection(int id, UUID versionUID, Session session, StorageProperties storage) throws ObsadexExecutionException, ObsadexException, NetException
	{
		return getImplementation(storage, session).getDataDescriptionCollection(id, versionUID, RESPONSE_TIMEOUT);
	}
}
