/*
 * Checked exception that carries only a message for failed network requests.
 */
package com.obsadex.client.net.http.client;

public class NetException extends Exception
{
  private static final long serialVersionUID = 1L;

  public NetException(String message)
  {
    super(message);
  }
}
