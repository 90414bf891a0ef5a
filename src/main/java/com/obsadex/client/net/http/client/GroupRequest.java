package com.obsadex.client.net.http.client;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Random;

/**
 * Groups together HttpClient request object for aborting the request.
 *
 */
public final class GroupRequest
{
  private final int id;
  /**
   * Created on the first add, and set back to null together with random once the group holds no
   * requests.
   */
  private HashMap<Integer, IAbortRequest> abortRequests;
  private boolean aborted;
  private Random random;
  
  protected GroupRequest(int id)
  {
    this.id = id;
  }
  
  /**
   * Returns the group request id.
   */
  public int getId()
  {
    return id;
  }
  
  /**
   * Generates an abort request id not in the {@code abortRequests} collection
   */
  private int generateAbortRequestId()
  {
    if (random == null)
      random = new Random();

    int id;
    
    // Ids are always at least 1, so HttpClient.sendRequest can use 0 for "not registered". The
    // loop draws again on non-positive values and on ids already in use.
    do
    {
      id = random.nextInt();
    }
    while(id < 1 || (abortRequests != null && abortRequests.containsKey(id)));
    
    return id;
  }
 
  /**
   * Adds an abort request to the group, by default. If it's not required it will 
   * be removed by the HttpClient call.
   * 
   * @return the abort request id
   */
  protected int addAbortRequest(IAbortRequest abortRequest)
  {
    int id = generateAbortRequestId();
    
    if (abortRequests == null)
      abortRequests = new HashMap<Integer, IAbortRequest>();
    
    abortRequests.put(Integer.valueOf(id), abortRequest);
    
    return id;
  }
  
  /**
   * Aborts and removes the abort request from the group.
   */
  protected void removeAbortRequest(int id)
  {
    if (abortRequests != null)
    {
      IAbortRequest _abortRequest = abortRequests.get(Integer.valueOf(id));
      if (_abortRequest != null)
      {
        // The request is aborted before it is dropped. An unknown id is ignored, but an empty map
        // is still released.
        _abortRequest.abort();
        abortRequests.remove(Integer.valueOf(id));
      }
      
      if (abortRequests.size() == 0)
      {
        abortRequests = null;
        random = null;
      }
    }
  }
  
  /**
   * Removes and aborts all the abort requests from the group.
   */
  protected void removeAllAbortRequests()
  {
    if (abortRequests != null)
    {
      Iterator<Map.Entry<Integer, IAbortRequest>> i = abortRequests.entrySet().iterator();
      while(i.hasNext())
      {
        Map.Entry<Integer, IAbortRequest> _entry = i.next();
        if (_entry != null)
        {
          IAbortRequest _abortRequest = _entry.getValue();
          if (_abortRequest != null)
            _abortRequest.abort();
            
          // Removing through the iterator avoids a ConcurrentModificationException while walking
          // the map.
          i.remove();
        }
      }
      
      abortRequests = null;
      random = null;
    }
  }

  /**
   * Marks the group request as aborted and aborts all its {@code IAbortRequest} objects.
   */
  protected void setAborted()
  {
    // Unlike removeAllAbortRequests, the entries stay in the map. The flag makes getGroupRequest
    // throw for this group from now on.
    aborted = true;
    
    if (abortRequests != null)
    {
      Iterator<Map.Entry<Integer, IAbortRequest>> i = abortRequests.entrySet().iterator();
      while(i.hasNext())
      {
        Map.Entry<Integer, IAbortRequest> _entry = i.next();
        if (_entry != null)
        {
          IAbortRequest _abortRequest = _entry.getValue();
          if (_abortRequest != null)
            _abortRequest.abort();
        }
      }
    }
  }

  /**
   * Checks if the group request has been aborted.
   */
  protected boolean isAborted()
  {
    return aborted;
  }
}
