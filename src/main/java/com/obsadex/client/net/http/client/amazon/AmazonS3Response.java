/*
 * Result of one AmazonS3Client call: the SystemResult holding the outcome, and the uploaded part's
 * ETag, which stays null for downloads and failed uploads.
 */
package com.obsadex.client.net.http.client.amazon;

import com.amazonaws.services.s3.model.PartETag;
import com.obsadex.common.diagnostics.SystemResult;
import com.obsadex.common.functionality.IResponseBase;

public final class AmazonS3Response implements IResponseBase
{
  private final SystemResult systemResult;
  private final PartETag partETag;
  
  public AmazonS3Response(SystemResult systemResult, PartETag partETag)
  {
    this.systemResult = systemResult;
    this.partETag = partETag;
  }

  @Override
  public SystemResult getSystemResult()
  {
    return systemResult;
  }
  
  public PartETag getPartETag()
  {
    return partETag;
  }
}
