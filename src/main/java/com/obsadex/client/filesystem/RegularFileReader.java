/*
 * Wraps a source stream so that reading from it yields the source bytes, compressed with Deflate
 * (method 2) or left uncompressed (method 0), and then encrypted. Bytes pass from the source
 * through a TransparentInputStream, which counts them, and a ChecksumInputStream, which hashes
 * them, before reaching the optional CompressionStream and the EncryptionStream at the top.
 * Progress is updated after each read, while the byte count and hex checksum of the source can
 * only be queried after close, once the whole source has passed through.
 */
package com.obsadex.client.filesystem;

import com.obsadex.common.compression.CompressionStream;
import com.obsadex.common.compression.DeflateCompression;
import com.obsadex.common.conversion.HexConverter;
import com.obsadex.common.cryptography.AEncryptionKey;
import com.obsadex.common.cryptography.EncryptionStream;
import com.obsadex.common.diagnostics.SystemResult;
import com.obsadex.common.exception.CIOException;
import com.obsadex.common.exception.ObsadexExecutionException;
import com.obsadex.common.io.ChecksumInputStream;
import com.obsadex.common.io.TransparentInputStream;
import com.obsadex.common.referencedatatypes.R_Object;
import com.obsadex.common.utils.Percentage;

import java.io.IOException;
import java.io.InputStream;

public class RegularFileReader extends InputStream {

    // ---------------------------------------------------------------------------------------------------
    // ----- Fields ------------------------------------------------------------------------------------
    // ---------------------------------------------------------------------------------------------------
    private final long streamSize;
    /**
     * Counts raw bytes taken from the source; used for progress when no compression stream is
     * present.
     */
    private TransparentInputStream transparentStream;
    /**
     * Sits below compression and encryption, so its checksum covers the original source bytes, not
     * the output.
     */
    private ChecksumInputStream checksumStream;

    private EncryptionStream stream;
    private long bytesReadFromSource;
    private CompressionStream compressionStream;
    /**
     * Captured in close after the chain is shut; null until then.
     */
    private byte[] checksum;

    // ---------------------------------------------------------------------------------------------------
    // ----- Constructors ------------------------------------------------------------------------------
    // ---------------------------------------------------------------------------------------------------
    public RegularFileReader(InputStream sourceStream,
                             long streamSize,
                             int compressionMethod,
                             int compressionLevel,
                             AEncryptionKey key,
                             byte[] iv) throws ObsadexExecutionException
    {
        this.streamSize = streamSize;

        transparentStream = new TransparentInputStream(sourceStream, true);
        checksumStream = new ChecksumInputStream(transparentStream);


        // Method 1 (Deflate64) is rejected for reading, although the writers accept it for
        // decoding.
        switch (compressionMethod)
        {
            case 0:

                stream = new EncryptionStream(checksumStream, key, iv);

                break;
            case 1:
                throw new ObsadexExecutionException(new SystemResult(10, 4002, 3400));
            case 2:

                compressionStream = new CompressionStream(checksumStream, new DeflateCompression(), compressionLevel);
                stream = new EncryptionStream(compressionStream, key, iv);

                break;
        }
    }

    // ---------------------------------------------------------------------------------------------------
    // ---------------------------------------------------------------------------------------------------
    // ------ Overriding methods -------------------------------------------------------------------------
    // ---------------------------------------------------------------------------------------------------
    // ---------------------------------------------------------------------------------------------------
    @Override
    public int read(byte[] buffer, int offset, int count) throws IOException
    {

        int bytes;

        // Returns what the encryption stream returns, so -1 marks the end of the encrypted output,
        // not merely of the source.
        bytes = stream.read(buffer,offset,count);

        // With compression, the source count is taken from the compression stream; otherwise it
        // comes from the counting stream directly.
        if (compressionStream == null)
            bytesReadFromSource = transparentStream.getBytesRead();
        else
            bytesReadFromSource = compressionStream.getBytesReadFromSource();

        return bytes;

    }

    @Override
    public int read(byte[] buffer) throws IOException
    {
        return read(buffer, 0, buffer.length);
    }

    @Override
    public int read() throws IOException
    {
        // Single-byte reads are not supported; callers must use array reads.
        throw CIOException.READ_ONE_BYTE_NOT_SUPPORTED;
    }

    @Override
    public void close() throws IOException
    {
        if (stream != null)
        {
            try
            {
                // Closing first lets the last bytes flow through the checksum stream, so the
                // checksum is read afterwards.
                stream.close();
                checksum = checksumStream.getChecksum();
            }
            finally
            {
                // Fields are cleared even if closing fails, and a null stream is what the
                // accessors below check before allowing access.
                transparentStream = null;
                checksumStream = null;
                compressionStream = null;
                stream = null;
            }
        }
    }


    public byte getProgress()
    {
        // Based on the last count taken in read, relative to the size the caller passed in.
        return Percentage.getPercentage(bytesReadFromSource, streamSize);
    }

    public long getSourceSize()
    {
        return streamSize;
    }

    public long getBytesRead() throws IOException
    {
        // Throws while the reader is still open, so callers never get a partial count.
        if (stream != null)
            throw CIOException.STREAM_IS_OPENED;

        return bytesReadFromSource;
    }

    public String getChecksum() throws IOException
    {
        if (stream != null)
            throw CIOException.STREAM_IS_OPENED;

        return HexConverter.getHexString(checksum);
    }

    /**
     * Same as getChecksum but reports failure through the return value: null on success with the
     * hex string stored in value, or the IOException otherwise.
     */
    public IOException getChecksum(R_Object<String> value)
    {
        try
        {
            value.setValue(getChecksum());
            return null;
        }
        catch (IOException e)
        {
            return e;
        }
    }


}
