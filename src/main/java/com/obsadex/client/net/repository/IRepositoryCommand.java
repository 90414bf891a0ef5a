package com.obsadex.client.net.repository;

import com.obsadex.common.exception.ObsadexException;

/**
 * A single repository operation that returns T and reports failure as ObsadexException.
 */
public interface IRepositoryCommand<T>
{
      public T execute()
         throws ObsadexException;
}
