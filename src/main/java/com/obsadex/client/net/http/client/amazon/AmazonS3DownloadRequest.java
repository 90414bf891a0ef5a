/*
 * Names an S3 object by bucket and key for a download, and reports operation type 1 so it can pass
 * through the common request interface.
 */
package com.obsadex.client.net.http.client.amazon;

import com.amazonaws.services.s3.model.GetObjectRequest;
import com.obsadex.common.functionality.IRequestBase;

public final class AmazonS3DownloadRequest extends GetObjectRequest implements IRequestBase{
  
  public AmazonS3DownloadRequest(String bucketName, String key)
  { 
    super(bucketName, key);
  }

  @Override
  public int getOperationType()
  {
    return 1;
  }
  
}
