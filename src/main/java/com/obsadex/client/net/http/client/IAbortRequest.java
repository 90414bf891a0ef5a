package com.obsadex.client.net.http.client;

/**
 * Implementations are registered in a GroupRequest and aborted when the call ends or the group is
 * aborted.
 */
public interface IAbortRequest
{
  /**
   * Aborts the request.
   * 
   * @return true if aborted, false otherwise
   */
  public boolean abort();
  
  /**
   * Checks if the request has been aborted.
   */
  public boolean isAborted();
}
