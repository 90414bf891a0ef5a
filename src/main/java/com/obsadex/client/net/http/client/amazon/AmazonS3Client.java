/*
 * Runs one S3 operation per call through the AWS SDK. An upload request sends a single multipart
 * part, and a download request copies an object's content into a caller stream. Each makeRequest
 * builds a new SDK client from the stored region, protocol and credentials. It then points the
 * shared abortRequest at whatever the current operation can cancel, either the client and upload
 * request or the object stream, so an abort from the group can stop it. The outcome comes back as
 * an AmazonS3Response holding a SystemResult and, for a successful upload, the part's ETag.
 */
package com.obsadex.client.net.http.client.amazon;

import com.amazonaws.ClientConfiguration;
import com.amazonaws.Protocol;
import com.amazonaws.auth.AWSCredentials;
import com.amazonaws.auth.BasicAWSCredentials;
import com.amazonaws.auth.BasicSessionCredentials;
import com.amazonaws.regions.Region;
import com.amazonaws.services.s3.AmazonS3;
import com.amazonaws.services.s3.model.AbortMultipartUploadRequest;
import com.amazonaws.services.s3.model.PartETag;
import com.amazonaws.services.s3.model.S3Object;
import com.amazonaws.services.s3.model.S3ObjectInputStream;
import com.obsadex.client.net.http.client.HttpClient;
import com.obsadex.client.net.http.client.IAbortRequest;
import com.obsadex.client.net.http.client.NetException;
import com.obsadex.common.diagnostics.SystemResult;
import com.obsadex.common.exception.ExceptionCollecter;
import com.obsadex.common.functionality.IRequestBase;
import com.obsadex.common.functionality.IResponseBase;
import com.obsadex.common.utils.Stream;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class AmazonS3Client extends HttpClient
{
  /**
   * One abort handle per client instance, retargeted by each makeRequest, so it always refers to
   * the latest call's operation.
   */
  private final AbortRequest abortRequest = new AbortRequest();
  
  private final Region regionEndpoint;
  private final Protocol communicationProtocol;
  private final String accessKey, secretAccessKey, sessionToken;
  
  public AmazonS3Client(Region regionEndpoint, Protocol communicationProtocol, String accessKey, String secretAccessKey, String sessionToken)
  {
    this.regionEndpoint = regionEndpoint;
    this.communicationProtocol = communicationProtocol;
    this.accessKey = accessKey;
    this.secretAccessKey = secretAccessKey;
    this.sessionToken = sessionToken;
  }
  
  public AmazonS3 createClient()
  {
    AmazonS3 _client;

    ClientConfiguration _configuration = new ClientConfiguration();
    _configuration.withProtocol(communicationProtocol);

    // A null session token selects plain key-pair credentials, and any non-null token selects
    // session credentials.
    if (sessionToken == null)
    {
      AWSCredentials _credentials = new BasicAWSCredentials(accessKey, secretAccessKey);
      _client = new com.amazonaws.services.s3.AmazonS3Client(_credentials, _configuration);
    }
    else
    {
      BasicSessionCredentials _bSCredentials = new BasicSessionCredentials(accessKey, secretAccessKey, sessionToken);
      _client = new com.amazonaws.services.s3.AmazonS3Client(_bSCredentials, _configuration);
    }

    _client.setRegion(regionEndpoint);
    
    return _client;   
  }
  
  /**
   * Chooses the branch by runtime type. A request of any other type throws NetException with the
   * message UNKNOWN_AMAZONS3_REQUEST before any S3 call is made.
   */
  private boolean isUploadRequest(IRequestBase request) throws NetException
  {
    boolean isUpload = false;
    
    if (request instanceof AmazonS3UploadRequest)
      isUpload = true;
    else if (request instanceof AmazonS3DownloadRequest)
      isUpload = false;
    else
      throw new NetException("UNKNOWN_AMAZONS3_REQUEST");
    
    return isUpload;
  }

  @Override
  protected IAbortRequest getAbortRequest()
  {
    return abortRequest;
  }
  
  @Override
  public IResponseBase makeRequest(IRequestBase request, InputStream
      uploadStream, long uploadBytes, OutputStream downloadStream, long downloadBytes, int
      requestTimeout, int responseTimeout) throws NetException
  {
    SystemResult _systemResult = new SystemResult(10, 4000, 9999);
    PartETag _partETag = null;
    
    AmazonS3 _clientS3 = createClient();

    if (isUploadRequest(request))
    {
      AmazonS3UploadRequest _request = (AmazonS3UploadRequest) request;
      
      try
      {
        // Registered before uploadPart so that an abort arriving during the upload can cancel the
        // whole multipart upload.
        abortRequest.set(_clientS3, _request, null, true);
        _partETag = _clientS3.uploadPart(_request).getPartETag();
        _systemResult.setErrorType(0);
      }
      catch(Exception e)
      {
        // Any upload failure cancels the entire multipart upload, not only this part, and reports
        // error 3025 instead of throwing. If abortMultipartUpload itself throws, that exception
        // leaves this method uncaught.
        AbortMultipartUploadRequest _abortRequest = new
            AbortMultipartUploadRequest(_request.getBucketName(), _request.getKey(),
            _request.getUploadId());
        _clientS3.abortMultipartUpload(_abortRequest);
        _systemResult.setErrorType(3025);
      }
    }
    else
    {
      AmazonS3DownloadRequest _requestS3 = (AmazonS3DownloadRequest) request;
      
      S3Object _responseS3;
      
      try
      {
        // A fetch failure becomes a NetException carrying the SDK message, while a null result is
        // reported as error 3302.
        _responseS3 = _clientS3.getObject(_requestS3);
      }
      catch(Exception e)
      {
        throw new NetException(e.getMessage());
      } 
      
      if (_responseS3 == null)
        _systemResult.setErrorType(3302);
      else
      {
        S3ObjectInputStream _is = _responseS3.getObjectContent();
        // Set only after the object is fetched, so during getObject the handle still holds
        // whatever the previous set left.
        abortRequest.set(null, null, _is, false);

        if (_is == null)
          _systemResult.setErrorType(3303);
        else
        {
          // Collects both the copy error and any error from closing, so the stream is closed even
          // after a failed copy. The first collected exception's message becomes the thrown
          // NetException.
          ExceptionCollecter<IOException> _ec = new ExceptionCollecter<IOException>();
    
          try
          {
            // downloadBytes follows the sendRequest contract, where -1 means the whole stream.
            Stream.readAndWrite(_is, downloadBytes, 1024, downloadStream);
          }
          catch(IOException  e)
          {
            _ec.add(e);
          }
          finally
          {
            _ec.add(Stream.close(_is, true, true));
          }

          if (_ec.notEmpty())
            throw new NetException(_ec.getFirst().getMessage());

          _systemResult.setErrorType(0);
        }
      }
    }
    
    return new AmazonS3Response(_systemResult, _partETag);
  }
  
  /**
   * Cancels whichever operation set last registered. For an upload it aborts the multipart upload
   * on the server, and for a download it aborts the object content stream. With nothing registered
   * it reports success and marks itself aborted. An exception during cancellation leaves aborted
   * false and returns false.
   */
  private final class AbortRequest implements IAbortRequest
  { 
    private AmazonS3 amazonS3;
    private S3ObjectInputStream downloadStream;
    private AmazonS3UploadRequest uploadRequest;
    private boolean upload;
    
    public void set(AmazonS3 request, AmazonS3UploadRequest uploadRequest, S3ObjectInputStream downloadStream, boolean upload)
    {
      this.amazonS3 = request;
      this.uploadRequest = uploadRequest;
      this.downloadStream = downloadStream;
      this.upload = upload;
    }

    /**
     * set never resets this flag, so after one successful abort isAborted stays true for later
     * requests on this client until a later abort fails.
     */
    protected boolean aborted;

    @Override
    public boolean abort()
    {
      boolean result = false;
      
      if (upload)
      {
        if (amazonS3 == null || uploadRequest == null)
        {
          aborted = true;
          return true;
        }

        AbortMultipartUploadRequest _abortRequest = new
            AbortMultipartUploadRequest(uploadRequest.getBucketName(),
            uploadRequest.getKey(), uploadRequest.getUploadId());
        
        try
        {
          amazonS3.abortMultipartUpload(_abortRequest);
        }
        catch(Exception e)
        {
          aborted = false;
          return result;
        }
      }
      else
      {
        if (downloadStream == null)
        {
          aborted = true;
          return true;
        }

        try
        {
          downloadStream.abort();
        }
        catch (Exception e)
        {
          aborted = false;
          return result;
        }
      }

      aborted = true;
      return true;
    }

    @Override
    public boolean isAborted()
    {
      return aborted;
    }
    
  }
}
