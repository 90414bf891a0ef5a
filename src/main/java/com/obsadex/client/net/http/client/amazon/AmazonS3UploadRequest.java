/*
 * An SDK part-upload request that can be used as a common request and reports operation type 2.
 */
package com.obsadex.client.net.http.client.amazon;

import com.amazonaws.services.s3.model.UploadPartRequest;
import com.obsadex.common.functionality.IRequestBase;

public final class AmazonS3UploadRequest extends UploadPartRequest implements IRequestBase
{ 
  @Override
  public int getOperationType()
  {
    return 2;
  }
}
