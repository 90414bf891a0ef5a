package com.obsadex.client.net.http.client;

import com.amazonaws.Protocol;
import com.amazonaws.regions.Region;
import com.obsadex.client.net.http.client.amazon.AmazonS3Client;
import com.obsadex.client.net.http.client.openstack.OpenStackClient;
import com.obsadex.client.net.http.client.obsadex.ObsadexClient;
import com.obsadex.common.functionality.IRequestBase;
import com.obsadex.common.functionality.IResponseBase;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Random;

/**
 * Base class for storage back ends. Subclasses supply makeRequest and the abort object. The group
 * request registry is static and shared by every instance.
 */
public abstract class HttpClient
{
  private static boolean DEBUG = false;

  /**
   * Created on the first group and reset to null, together with RANDOM, when the last group is
   * deleted.
   */
  private static HashMap<Integer, GroupRequest> GROUP_REQUESTS;
  private static Random RANDOM;
  
  /**
   * Gets the group request specified by this identifier.
   * 
   * @param id - the group request id
   * @return the group request, null if not found
   * @throws NetException - throws "GROUP_REQUEST_ABORTED" if the group request object has been aborted.
   */
  public static GroupRequest getGroupRequest(int id) throws NetException
  {
    // Id 0 is never generated, so 0 gives null and the request runs outside any group. An aborted
    // group throws instead of being returned.
    GroupRequest _groupRequest = null;
    
    if (GROUP_REQUESTS == null)
      _groupRequest = null;
    else
    {
      _groupRequest = GROUP_REQUESTS.get(Integer.valueOf(id));
      if (_groupRequest == null)
        _groupRequest = null;
      else
      {
        if (_groupRequest.isAborted())
           throw new NetException("GROUP_REQUEST_ABORTED");
      }
    }
    
    return _groupRequest;
  }

  /**
   * Generates a group request id not in the {@code GROUP_REQUESTS} collection
   */
  private static int generateGroupRequestId()
  {
    if (RANDOM == null)
      RANDOM = new Random();
    
    int id;
    
    // Ids are positive and unique among live groups, which keeps 0 free as the "no group" value.
    do
    {
      id = RANDOM.nextInt();
    }
    while(id < 1 || (GROUP_REQUESTS != null && GROUP_REQUESTS.containsKey(id)));
    
    return id;
  }

  /**
   * Creates and registers a new group request.
   * 
   * @return the group request
   */
  public static GroupRequest createGroupRequest()
  {
    int id = generateGroupRequestId();
    
    GroupRequest _groupRequest = new GroupRequest(id);
    if (GROUP_REQUESTS == null)
      GROUP_REQUESTS = new HashMap<Integer, GroupRequest>();
      
    GROUP_REQUESTS.put(Integer.valueOf(id), _groupRequest);
    
    return _groupRequest;
  }
  
  /**
   * Aborts and removes all the abort requests of the group request object, and removes
   * it from the collection.
   * 
   * @param id - the id of the group request object
   */
  public static void deleteGroupRequest(int id)
  {
    // Deleting an unknown id still releases an empty registry.
    if (GROUP_REQUESTS != null)
    {
      GroupRequest _groupRequest = GROUP_REQUESTS.get(Integer.valueOf(id));
      if (_groupRequest != null)
      {
        _groupRequest.removeAllAbortRequests();
        GROUP_REQUESTS.remove(Integer.valueOf(id));
      }
      
      if (GROUP_REQUESTS.size() == 0)
      {
        GROUP_REQUESTS = null;
        RANDOM = null;
      }
    }
  }
  
  /**
   * Marks the group request as aborted, so that it can no longer be used for new requests.
   * Aborts all the {@code IAbortRequest} objects of the group.
   * The group request id should be deleted right after a call to this method.
   * 
   * @param id the group request id
   */
  public static void abortGroupRequest(int id)
  {
    // This only flags and aborts. The group stays registered until deleteGroupRequest, and
    // getGroupRequest throws for it in the meantime.
    if (GROUP_REQUESTS != null)
    {
      GroupRequest _groupRequest = GROUP_REQUESTS.get(Integer.valueOf(id));
      if (_groupRequest != null)
        _groupRequest.setAborted();
    }
  }
  
  /**
   * Returns the group request object count.
   */
  public static int getGroupRequestCount()
  {
    return (GROUP_REQUESTS == null)?0:GROUP_REQUESTS.size();
  }
  
  /**
   * Returns if the debug option is on.
   */
  public static final boolean isDebug()
  {
    return DEBUG;
  }

  /**
   * Sets the debug state.
   */
  public static final void setDebug(boolean enable)
  {
    DEBUG = enable;
  }

  /**
   * The full send request function.
   * 
   * @param id - the group request id, 0 if not used.
   * @param uploadStream - the stream as data, null if not used.
   * @param bytesToRead - the number of bytes to read from the upload stream, -1 if none or the whole stream.
   * @param downloadStream - the stream to write the response data, null if not used.
   * @param bytesToWrite - the number of bytes to write from the response input stream, -1 if none or the whole stream.
   * @param requestTimeout - the request time out.
   * @param responseTimeout - the response time out.
   */
  public final IResponseBase sendRequest(int id, IRequestBase request, InputStream uploadStream, long bytesToRead, OutputStream downloadStream, long bytesToWrite, int requestTimeout, int responseTimeout) throws NetException
  {
    // Checked before anything is registered, so a null request leaves no entry in a group.
    if (request == null)
      throw new NullPointerException();
    
    // Throws before registering anything if the group was aborted.
    GroupRequest _groupRequest = getGroupRequest(id);

    // 0 means not registered, since addAbortRequest only returns ids of 1 or more.
    int _abortRequestId = 0;
    if (_groupRequest != null)
      _abortRequestId = _groupRequest.addAbortRequest(getAbortRequest());

    try
    {
      return makeRequest(request, uploadStream, bytesToRead, downloadStream, bytesToWrite, requestTimeout, responseTimeout);
    }
    catch (NetException e)
    {
      // A request cut off by its group's abort fails as that abort, not as a broken connection.
      throw (_groupRequest != null && _groupRequest.isAborted()) ? new NetException("GROUP_REQUEST_ABORTED") : e;
    }
    finally
    {
      // Runs on success and failure alike, so a group never keeps an abort request for a finished
      // call. removeAbortRequest also calls abort() on it.
      if (_abortRequestId > 0)
        _groupRequest.removeAbortRequest(_abortRequestId);
    }
  }
 
  /**
   * Normal request without data.
   * 
   * @param id - the group request id, 0 if not used.
   * @param responseTimeout - the response timeout, also used as the request timeout.
   * @throws NetException
   */
  public final IResponseBase sendRequest(int id, IRequestBase request, int responseTimeout) throws NetException
  { 
    // Null streams with both byte counts at -1 mean no upload and no download.
    return sendRequest(id, request, null, -1, null, -1, responseTimeout, responseTimeout);
  } 
  
  /**
   * Sends data to target.
   * 
   * @param id - the group request id, 0 if not used.
   * @param bytesToRead - the number of bytes to read from the upload stream, -1 if none or the whole stream.
   * @throws NetException
   */
  public final IResponseBase sendData(int id, IRequestBase request, InputStream uploadStream, long bytesToRead, int responseTimeout) throws NetException
  {
    return sendRequest(id, request, uploadStream, bytesToRead, null, -1, responseTimeout, responseTimeout);
  }
  
  /**
   * Gets data from target.
   * 
   * @param id - the group request id, 0 if not used.
   * @param downloadStream - the stream to write the response data, null if not used.
   * @param bytesToWrite - the number of bytes to write from the response input stream, -1 if none or the whole stream.
   * @throws NetException
   */
  public final IResponseBase getData(int id, IRequestBase request, OutputStream downloadStream, long bytesToWrite, int responseTimeout) throws NetException
  {
    return sendRequest(id, request, null, -1, downloadStream, bytesToWrite, responseTimeout, responseTimeout);
  }
  
  /**
   * Get the derivative for operating on Obsadex.
   */
  public static final HttpClient getObsadex(String serverAddress)
  {
    return new ObsadexClient(serverAddress);
  }

  /**
   * Get the derivative for operating on Amazon.
   */
  public static final HttpClient getAmazon(Region regionEndpoint, Protocol communicationProtocol, String accessKey, String secretAccessKey, String sessionToken)
  {
    return new AmazonS3Client(regionEndpoint, communicationProtocol, accessKey, secretAccessKey, sessionToken);
  }

  /**
   * Get the derivative for operating on OpenStack
   */
  public static final HttpClient getOpenStack(String serverAddress)
  {
    return new OpenStackClient(serverAddress);
  }
  
  /**
   * Returns the object a sync request can use for aborting.
   */
  protected abstract IAbortRequest getAbortRequest();
  
  /**
   * Forwards a data request to a server.
   *
   * @param uploadStream - read data from this stream and send to server as part of the operation.
   * @param downloadStream - write response stream to this stream.
   */
  public abstract IResponseBase makeRequest(IRequestBase request, InputStream uploadStream, long bytesToRead, OutputStream downloadStream, long bytesToWrite, int requestTimeout, int responseTimeout) throws NetException;
}
