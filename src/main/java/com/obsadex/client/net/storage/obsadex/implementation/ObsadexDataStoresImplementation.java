/*
 * Talks to Obsadex data-store servers over HTTP for block data, partial descriptions and stored
 * sizes. Every operation builds a request from the configuration session's user name and session
 * UID, and sends it through HttpClient.getObsadex. Block bytes stream through sendData and
 * getData, while descriptions and sizes use sendRequest with no body stream. A nonzero error type
 * in the response becomes an ObsadexExecutionException. getPartialDataBlocks turns a version's
 * partial descriptions into FilePartInput entries, reading them from the repository cache or from
 * a server.
 */
package com.obsadex.client.net.storage.obsadex.implementation;

import com.obsadex.client.filesystem.FilePartInput;
import com.obsadex.client.net.Session;
import com.obsadex.client.net.http.client.HttpClient;
import com.obsadex.client.net.http.client.NetException;
import com.obsadex.client.net.repository.AHost;
import com.obsadex.client.net.repository.DataBlockInfo;
import com.obsadex.client.net.repository.UploadPartialVersionInfo;
import com.obsadex.client.net.repository.cache.RepositoryCache;
import com.obsadex.client.net.repository.cache.RepositoryCacheException;
import com.obsadex.client.net.storage.AExtraObject;
import com.obsadex.client.net.storage.AStorageImplementation;
import com.obsadex.common.datadescription.ADataDescriptionBase;
import com.obsadex.common.datadescription.BlankDataDescription;
import com.obsadex.common.datadescription.DataDescriptionCollection;
import com.obsadex.common.datadescription.PartialDataDescription;
import com.obsadex.common.exception.ObsadexException;
import com.obsadex.common.exception.ObsadexExecutionException;
import com.obsadex.common.functionality.storage.RequestGetDataDescriptionCollection;
import com.obsadex.common.functionality.storage.RequestHeadersDownloadData;
import com.obsadex.common.functionality.storage.RequestHeadersGetDataSize;
import com.obsadex.common.functionality.storage.RequestHeadersUploadData;
import com.obsadex.common.functionality.storage.ResponseGetDataDescriptionCollection;
import com.obsadex.common.functionality.storage.ResponseHeadersDownloadData;
import com.obsadex.common.functionality.storage.ResponseHeadersGetDataSize;
import com.obsadex.common.functionality.storage.ResponseHeadersUploadData;
import com.obsadex.common.storage.StorageProperties;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;
import java.util.UUID;

/**
 * Backend for Obsadex data-store servers. Each request goes to the next server in rotation. Each
 * result is stored on the session before its error type is checked.
 */
public final class ObsadexDataStoresImplementation extends AStorageImplementation
{
	private final ObsadexDataStoresConfiguration configuration;
	
	public ObsadexDataStoresImplementation(StorageProperties storageProperties, Session session)
	{
		// The properties given must be ObsadexDataStoresProperties; the configuration constructor
		// casts them and throws ClassCastException otherwise.
		configuration = new ObsadexDataStoresConfiguration(storageProperties, session);
	}
	
	/**
	 * Fetches descriptions of the given type for a version. Any nonzero error type becomes an
	 * ObsadexExecutionException.
	 */
	private DataDescriptionCollection getDataDescriptionCollection(int callerRequestID, UUID versionUID, int descriptionType, Session session, int responseTimeout) throws ObsadexException, NetException
	{
		// The session parameter supplies the UID and user name, but the result is recorded on the
		// configuration's session. Every caller shown passes configuration.getSession(), so both
		// are the same object.
		RequestGetDataDescriptionCollection requestGetDataDescriptionCollection = new RequestGetDataDescriptionCollection(session.getSessionUID(), session.getUserName(), versionUID, descriptionType);
		// The address is fetched once per request, so each request moves the server rotation by
		// exactly one.
		ResponseGetDataDescriptionCollection responseGetDataDescriptionCollection = (ResponseGetDataDescriptionCollection)HttpClient
				.getObsadex(configuration.getDataStoresServerAddress())
				.sendRequest(callerRequestID, requestGetDataDescriptionCollection, responseTimeout);
		// Because the result is stored first, a caller that catches the exception can still read
		// the failing result from the session.
		configuration.getSession().setLastResult(responseGetDataDescriptionCollection.getSystemResult());
		
		if(responseGetDataDescriptionCollection.getSystemResult().getErrorType() != 0)
			throw new ObsadexExecutionException(responseGetDataDescriptionCollection.getSystemResult());
		
		return responseGetDataDescriptionCollection.getValue();
	}

	@Override
	public void uploadBlock(int callerRequestID, int dataType, InputStream inputStream, long sourceBytesLength, long destinationBytesOffset, DataBlockInfo dataBlockInfo, int responseTimeout, AExtraObject extraObject) throws ObsadexException, NetException
	{
		// A length below 1 sends nothing. No server is used, the rotation does not advance, and
		// the session's last result stays as it was.
		if(sourceBytesLength >= 1)
		{
			// Data type 0 carries no description, and every other type carries a
			// BlankDataDescription. destinationBytesOffset travels with the request, which is why
			// isUploadDestinationOffsetSupported returns true here.
			RequestHeadersUploadData requestHeadersUploadData = new RequestHeadersUploadData(configuration.getSession().getUserName(), configuration.getSession().getSessionUID(), dataBlockInfo.getDataBlockUID(), dataType, dataType == 0 ? null : new BlankDataDescription(), destinationBytesOffset);
			ResponseHeadersUploadData responseHeadersUploadData = (ResponseHeadersUploadData)HttpClient
					.getObsadex(configuration.getDataStoresServerAddress())
					.sendData(callerRequestID, requestHeadersUploadData, inputStream, sourceBytesLength, responseTimeout);
			configuration.getSession().setLastResult(responseHeadersUploadData.getSystemResult());
			
			if(responseHeadersUploadData.getSystemResult().getErrorType() != 0)
				throw new ObsadexExecutionException(responseHeadersUploadData.getSystemResult());
		}
	}
	
	@Override
	public void uploadPartialBlockDescription(int callerRequestID, PartialDataDescription partialDataDescription, DataBlockInfo dataBlockInfo, int responseTimeout, AExtraObject extraObject) throws ObsadexException, NetException
	{
		// Descriptions use data type 1 and offset -1, the same pair
		// downloadPartialBlockDescription sends. The description rides in the request itself, so
		// sendRequest is used with no data stream.
		RequestHeadersUploadData requestHeadersUploadData = new RequestHeadersUploadData(configuration.getSession().getUserName(), configuration.getSession().getSessionUID(), dataBlockInfo.getDataBlockUID(), 1, partialDataDescription, -1);
		ResponseHeadersUploadData responseHeadersUploadData = (ResponseHeadersUploadData)HttpClient
				.getObsadex(configuration.getDataStoresServerAddress())
				.sendRequest(callerRequestID, requestHeadersUploadData, responseTimeout);
		configuration.getSession().setLastResult(responseHeadersUploadData.getSystemResult());
		
		if(responseHeadersUploadData.getSystemResult().getErrorType() != 0)
			throw new ObsadexExecutionException(responseHeadersUploadData.getSystemResult());
	}
	
	@Override
	public void downloadBlock(int callerRequestID, int dataType, OutputStream outputStream, long destinationBytesLength, long sourceBytesOffset, DataBlockInfo dataBlockInfo, int responseTimeout) throws ObsadexException, NetException
	{
		// As with uploads, a length below 1 skips the request entirely and leaves the output
		// stream untouched.
		if(destinationBytesLength >= 1)
		{
			// Downloads also carry the token UID from the properties, which the upload and size
			// requests do not send.
			RequestHeadersDownloadData requestHeadersDownloadData = new RequestHeadersDownloadData(configuration.getSession().getUserName(), configuration.getTokenUID(), configuration.getSession().getSessionUID(), dataBlockInfo.getDataBlockUID(), dataType, sourceBytesOffset);
			ResponseHeadersDownloadData responseHeadersDownloadData = (ResponseHeadersDownloadData)HttpClient
					.getObsadex(configuration.getDataStoresServerAddress())
					.getData(callerRequestID, requestHeadersDownloadData, outputStream, destinationBytesLength, responseTimeout);
			configuration.getSession().setLastResult(responseHeadersDownloadData.getSystemResult());
			
			if(responseHeadersDownloadData.getSystemResult().getErrorType() != 0)
				throw new ObsadexExecutionException(responseHeadersDownloadData.getSystemResult());
		}
	}
	
	@Override
	public PartialDataDescription downloadPartialBlockDescription(int callerRequestID, DataBlockInfo dataBlockInfo, long destinationBytesLength, int responseTimeout) throws ObsadexException, NetException
	{
		RequestHeadersDownloadData requestHeadersDownloadData = new RequestHeadersDownloadData(configuration.getSession().getUserName(), configuration.getTokenUID(), configuration.getSession().getSessionUID(), dataBlockInfo.getDataBlockUID(), 1, -1);
		ResponseHeadersDownloadData responseHeadersDownloadData = (ResponseHeadersDownloadData)HttpClient
				.getObsadex(configuration.getDataStoresServerAddress())
				.sendRequest(callerRequestID, requestHeadersDownloadData, responseTimeout);
		configuration.getSession().setLastResult(responseHeadersDownloadData.getSystemResult());
		
		if(responseHeadersDownloadData.getSystemResult().getErrorType() != 0)
			throw new ObsadexExecutionException(responseHeadersDownloadData.getSystemResult());

		// The cast assumes a type-1 download yields a PartialDataDescription; any other
		// description class throws ClassCastException, while null passes through.
		return (PartialDataDescription)responseHeadersDownloadData.getDataDescription();
	}
	
	@Override
	public long getBlockOffset(int callerRequestID, int dataType, UUID dataBlockUID, int responseTimeout) throws ObsadexException, NetException
	{
		// The offset is the server-reported size of the data already stored for this block and
		// type. For example, 4096 stored bytes give an offset of 4096.
		RequestHeadersGetDataSize requestHeadersGetDataSize = new RequestHeadersGetDataSize(configuration.getSession().getUserName(), configuration.getSession().getSessionUID(), dataBlockUID, dataType);
		ResponseHeadersGetDataSize responseHeadersGetDataSize = (ResponseHeadersGetDataSize)HttpClient
				.getObsadex(configuration.getDataStoresServerAddress())
				.sendRequest(callerRequestID, requestHeadersGetDataSize, responseTimeout);
		configuration.getSession().setLastResult(responseHeadersGetDataSize.getSystemResult());
		
		if(responseHeadersGetDataSize.getSystemResult().getErrorType() != 0)
			throw new ObsadexExecutionException(responseHeadersGetDataSize.getSystemResult());
		
		return responseHeadersGetDataSize.getDataSize();
	}
	
	@Override
	public FilePartInput[] getPartialDataBlocks(int callerRequestID, UploadPartialVersionInfo uploadVersionInfo, AHost host, String projectName, RepositoryCache repositoryCache, int responseTimeout) throws ObsadexException, NetException
	{
		try
		{
			// Stays null unless at least one description is found, so callers get null rather than
			// an empty array.
			FilePartInput[] fileParts = null;
			DataDescriptionCollection dataDescriptionCollection = null;
			
			// The cache is used only when it exists and includes this host. Otherwise the server
			// is asked for type-1 descriptions, which adds one request to the rotation.
			if(repositoryCache != null && repositoryCache.isHostIncluded(host))
				dataDescriptionCollection = repositoryCache.getDataDescriptionCollection(callerRequestID, uploadVersionInfo, host, projectName, configuration.getSession());
			else
				dataDescriptionCollection = getDataDescriptionCollection(callerRequestID, uploadVersionInfo.getVersionUID(), 1, configuration.getSession(), responseTimeout);
			
			// A null collection, a null item map and an empty map all end in the null result.
			if(dataDescriptionCollection != null && dataDescriptionCollection.getItems() != null)
			{
				int fileCount = dataDescriptionCollection.getItems().size();
				if(fileCount != 0)
				{
					// The salt is derived once from the version's encryption key and shared by
					// every part. Each part gets the version's compression method and key
					// alongside it.
					byte[] encryptionKeySalt = configuration.getSession().getEncryptionKeySalt(uploadVersionInfo.getEncryptionKey());
					fileParts = new FilePartInput[fileCount];
					int cnt = 0;
					// Array order follows the map's iteration order, and every value must be a
					// PartialDataDescription or the cast throws ClassCastException.
					for(Map.Entry<UUID, ADataDescriptionBase> entry : dataDescriptionCollection.getItems().entrySet())
					{
						fileParts[cnt] = new FilePartInput(entry.getKey(), (PartialDataDescription)entry.getValue(), uploadVersionInfo.getCompressionMethod(), uploadVersionInfo.getEncryptionKey(), encryptionKeySalt);
						cnt++;
					}
				}
			}
			
			return fileParts;
		}
		catch(RepositoryCacheException ike)
		{
			// Cache errors leave as ObsadexException, so callers only face the declared exception
			// types.
			throw ObsadexException.newInstance(ike);
		}
	}
	
	@Override
	public DataDescriptionCollection getDataDescriptionCollection(int callerRequestID, UUID versionUID, int responseTimeout) throws ObsadexException, NetException
	{
		// The public form always asks for description type 1, the same type getPartialDataBlocks
		// requests.
		return getDataDescriptionCollection(callerRequestID, versionUID, 1, configuration.getSession(), responseTimeout);
	}
	
	@Override
	public boolean isUploadDestinationOffsetSupported()
	{
		// Uploads here honor destinationBytesOffset, unlike the OpenStack backend, which returns
		// false.
		return true;
	}
}
