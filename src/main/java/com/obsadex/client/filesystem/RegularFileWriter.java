/*
 * Accepts encrypted, optionally compressed bytes and writes the decrypted, inflated result to a
 * destination stream, verifying it on close. Data flows through DecryptionStream, then an optional
 * DecompressionStream (Deflate64 for method 1, Deflate for 2), then a ChecksumOutputStream that
 * hashes the plain output, then a TransparentOutputStream that counts it. close shuts the chain,
 * compares the final count and checksum with the expected values and fails with an IOException on
 * a mismatch; the count and checksum are readable only afterwards.
 */
package com.obsadex.client.filesystem;

import com.obsadex.common.compression.DecompressionStream;
import com.obsadex.common.compression.Deflate64Compression;
import com.obsadex.common.compression.DeflateCompression;
import com.obsadex.common.conversion.HexConverter;
import com.obsadex.common.cryptography.AEncryptionKey;
import com.obsadex.common.cryptography.DecryptionStream;
import com.obsadex.common.diagnostics.SystemResult;
import com.obsadex.common.exception.CIOException;
import com.obsadex.common.exception.ObsadexExecutionException;
import com.obsadex.common.io.ChecksumOutputStream;
import com.obsadex.common.io.TransparentOutputStream;
import com.obsadex.common.utils.ByteTool;
import com.obsadex.common.utils.Percentage;

import java.io.IOException;
import java.io.OutputStream;

public class RegularFileWriter extends OutputStream {
    // ---------------------------------------------------------------------------------------------------
    // ----- Fields ------------------------------------------------------------------------------------
    // ---------------------------------------------------------------------------------------------------
    private TransparentOutputStream transparentStream;
    /**
     * Sits below the decompression stream, so its checksum covers the final plain bytes written to
     * the destination.
     */
    private ChecksumOutputStream checksumStream;

    // ---------------------------------------------------------------------------------------------------
    // 	----- Properties --------------------------------------------------------------------------------
    // 	---------------------------------------------------------------------------------------------------
    private final long expectedSize;
    /**
     * Decoded from the hex string passed to the constructor.
     */
    private final byte[] expectedChecksum;
    private DecompressionStream decompressionStream;
    /**
     * Null after close; the getters use this to refuse access while the writer is open.
     */
    private DecryptionStream stream;
    private long bytesWrittenToDestination;
    private byte[] checksum;
    /**
     * Makes close idempotent: a second call returns immediately even though the first one already
     * cleared the chain.
     */
    private boolean closed;

    public RegularFileWriter(
            OutputStream destination,
            long expectedSize,
            String expectedChecksum,
            int compressionMethod,
            AEncryptionKey key,
            byte[] iv) throws ObsadexExecutionException {
        this.expectedSize = expectedSize;
        this.expectedChecksum = HexConverter.getBytes(expectedChecksum);

        transparentStream = new TransparentOutputStream(destination, true);
        checksumStream = new ChecksumOutputStream(transparentStream);

        switch (compressionMethod) {
            case 0:
                stream = new DecryptionStream(checksumStream, key, iv);
                break;
            case 1:
                decompressionStream = new DecompressionStream(checksumStream, new Deflate64Compression());
                stream = new DecryptionStream(decompressionStream, key, iv);
                break;
            case 2:
                decompressionStream = new DecompressionStream(checksumStream, new DeflateCompression());
                stream = new DecryptionStream(decompressionStream, key, iv);
                break;
        }

    }

    // ---------------------------------------------------------------------------------------------------
    // ---------------------------------------------------------------------------------------------------
    // ------ Overriding methods -------------------------------------------------------------------------
    // ---------------------------------------------------------------------------------------------------
    // ---------------------------------------------------------------------------------------------------


    @Override
    public void write(byte[] buffer, int offset, int count) throws IOException {
        // After each write the destination count is refreshed for getProgress, from the
        // decompression stream when inflating and otherwise from the counting stream.
        stream.write(buffer, offset, count);

        if (decompressionStream == null)
            bytesWrittenToDestination = transparentStream.getBytesWritten();
        else
            bytesWrittenToDestination = decompressionStream.getBytesWrittenToDestination();
    }

    @Override
    public void write(byte[] buffer) throws IOException {
        this.write(buffer, 0, buffer.length);
    }

    @Override
    public void write(int oneByte) throws IOException {
        // Single-byte writes are rejected; callers must use array writes.
        throw CIOException.WRITE_ONE_BYTE_NOT_SUPPORTED;
    }

    @Override
    public void close() throws IOException {

        if (closed) return;

        try {
            if (stream != null) {
                // Closing flushes the last decrypted and inflated bytes, so the count and checksum
                // are only read after this.
                stream.close();

                if (decompressionStream == null)
                    bytesWrittenToDestination = transparentStream.getBytesWritten();
                else
                    bytesWrittenToDestination = decompressionStream.getBytesWrittenToDestination();

                checksum = checksumStream.getChecksum();

                // Both must match: an expectedSize of 4096 with 4096 bytes written and equal
                // checksums passes, while 4095 bytes or any differing checksum byte fails.
                if (bytesWrittenToDestination == expectedSize && ByteTool.compareArrays(checksum, expectedChecksum)) {
                    // Everything's OK.
                } else {
                    SystemResult result = new SystemResult(10, 4100, 3200);
                    // The execution exception is wrapped as the cause, so callers of close still
                    // get an IOException.
                    throw new IOException(new ObsadexExecutionException(result));

                }
            }
        } finally {
            // Runs even after a mismatch, so the writer is marked closed and the getters become
            // usable to inspect the count and checksum that failed.
            transparentStream = null;
            checksumStream = null;
            decompressionStream = null;
            stream = null;
            closed = true;
            super.close();
        }
    }

    public int getProgress() {
        // Measured against expectedSize, since the writer has no other total.
        return Percentage.getPercentage(bytesWrittenToDestination, expectedSize);
    }


    public long getBytesWritten() throws IOException {

        // Throws while the writer is open, so a partial count is never reported as final.
        if (stream != null)
            throw CIOException.STREAM_IS_OPENED;

        return bytesWrittenToDestination;
    }

    public String getChecksum() throws IOException {
        if (stream != null)
            throw CIOException.STREAM_IS_OPENED;

        return HexConverter.getHexString(checksum);
    }
}
