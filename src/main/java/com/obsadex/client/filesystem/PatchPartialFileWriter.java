/*
 * Decrypts the bytes written to it straight into the file at the destination path, also inflating
 * them for compression methods 1 and 2, and then checks the finished file against an expected size
 * and checksum. The DecryptionStream chain is built lazily on the first write, which also
 * truncates the destination file. writeDelta closes that chain, runs an rdiff patch with the
 * destination as base and a temp file as output, and then swaps the temp file into place. close
 * flushes whatever chain is still open and then rereads the file from disk to validate it, so it
 * checks either the written data or the patched result.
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
import com.obsadex.common.exception.ExceptionCollecter;
import com.obsadex.common.exception.ObsadexException;
import com.obsadex.common.exception.ObsadexExecutionException;
import com.obsadex.common.io.ChecksumInputStream;
import com.obsadex.common.rdiff.CreatePatchCommand;
import com.obsadex.common.rdiff.DeltaFile;
import com.obsadex.common.rdiff.PatchFile;
import com.obsadex.common.rdiff.RdiffCommandResult;
import com.obsadex.common.utils.ByteTool;
import com.obsadex.common.utils.Stream;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public final class PatchPartialFileWriter extends OutputStream
{
    // ---------------------------------------------------------------------------------------------------
    // ----- Fields ------------------------------------------------------------------------------------
    // ---------------------------------------------------------------------------------------------------
    private final String destinationFilePath;
    /**
     * Destination path plus ".tmp"; CreatePatchCommand writes the patched file here before it is
     * renamed over the destination.
     */
    private final String patchFilePath;
    private final long expectedSize;
    /**
     * Raw bytes decoded from the hex string given to the constructor, compared byte for byte with
     * the checksum of the file read back from disk.
     */
    private final byte[] expectedChecksum;
    /**
     * 0 means decryption only, 1 adds Deflate64 inflation, 2 adds Deflate inflation.
     */
    private final int compressionMethod;
    private final AEncryptionKey key;
    /**
     * Passed as the third DecryptionStream argument for every compression method.
     */
    private final byte[] salt;

    /**
     * Set only for methods 1 and 2; stays null for method 0.
     */
    private DecompressionStream decompressionStream;
    /**
     * Head of the write chain; null before the first write and again after close, which is how
     * write and close tell whether a chain is open.
     */
    private DecryptionStream stream;

    // ---------------------------------------------------------------------------------------------------
    // ----- Methods -----------------------------------------------------------------------------------
    // ---------------------------------------------------------------------------------------------------
    private void validateData() throws ObsadexException
    {
        // Set only once the whole file has been read without error and both size and checksum
        // match.
        boolean success = false;
        // Gathers failures from reading and from both closes, so the first one is rethrown only
        // after every stream has been closed.
        ExceptionCollecter<Exception> collector = new ExceptionCollecter<Exception>();
        File file = null;
        FileInputStream fis = null;
        ChecksumInputStream cis = null;
        byte[] buffer = new byte[1024];

        try
        {
            // CHECK IF THE DESTINATION FILE EXISTS AND THE CHECKSUM IS CORRECT
            file = new File(destinationFilePath);

            // Throws FileNotFoundException if the file is missing; the outer catch collects it,
            // and validation fails with that exception rather than with the mismatch result.
            fis = new FileInputStream(file);

            try
            {
                // The loop that follows has an empty body: reading to the end only pushes every
                // byte through the checksum, and the buffer contents are discarded.
                cis = new ChecksumInputStream(fis);
                while (cis.read(buffer) > -1);
            }
            catch (Exception e)
            {
                collector.add(e);
            }
            finally
            {
                // Closes the checksum stream whether or not reading failed and collects whatever
                // Stream.close reports.
                collector.add(Stream.close(cis, true, true));
            }

            // Rethrowing here jumps to the outer catch, which adds the same exception again;
            // getFirst still yields the original one.
            if (collector.notEmpty())
                throw collector.getFirst();

            // file.length() comes from the file system, not from the bytes counted while reading.
            if (file.length() == expectedSize && ByteTool.compareArrays(cis.getChecksum(), expectedChecksum))
                success = true;

        }
        catch (Exception e)
        {
            collector.add(e);
        }
        finally
        {
            collector.add(Stream.close(fis, true, true));
        }



        // A collected exception wins over a mismatch; only a clean read with a wrong size or
        // checksum yields the SystemResult error, the same one RegularFileWriter raises on a
        // mismatch.
        if (collector.notEmpty())
            throw ObsadexException.newInstance(collector.getFirst());
        else
        {
            if (!success)
                throw new ObsadexExecutionException(
                        new SystemResult(10, 4100, 3200));
        }
    }

    private void prepareDestitation() throws ObsadexException
    {
        FileOutputStream destination;
        try
        {
            // Opens for overwrite, so any existing content at the destination is truncated before
            // the first bytes arrive.
            destination = new FileOutputStream(destinationFilePath);
        }
        catch (FileNotFoundException e)
        {
            throw ObsadexException.newInstance(e);
        }

        // Chain order is DecryptionStream, then the optional DecompressionStream, then the file,
        // so written bytes are decrypted before they are inflated.
        switch (compressionMethod)
        {
            case 0:
                stream = new DecryptionStream(destination, key, salt);
                break;
            case 1:
                decompressionStream = new DecompressionStream(destination, new Deflate64Compression());
                stream = new DecryptionStream(decompressionStream, key, salt);
                break;
            case 2:
                decompressionStream = new DecompressionStream(destination, new DeflateCompression());
                stream = new DecryptionStream(decompressionStream, key, salt);
                break;
        }
    }

    // ---------------------------------------------------------------------------------------------------
    // ----- Constructors ------------------------------------------------------------------------------
    // ---------------------------------------------------------------------------------------------------
    public PatchPartialFileWriter(
            String destinationFilePath,
            long expectedSize,
            String expectedChecksum,
            int compressionMethod,
            AEncryptionKey key,
            byte[] salt) throws ObsadexExecutionException {
        this.destinationFilePath = destinationFilePath;
        this.patchFilePath = destinationFilePath+".tmp";

        this.expectedSize = expectedSize;
        this.expectedChecksum = HexConverter.getBytes(expectedChecksum);
        this.compressionMethod = compressionMethod;
        this.key = key;
        this.salt = salt;
    }

    // ---------------------------------------------------------------------------------------------------
    // ---------------------------------------------------------------------------------------------------
    // ------ Overriding methods -------------------------------------------------------------------------
    // ---------------------------------------------------------------------------------------------------
    // ---------------------------------------------------------------------------------------------------

    @Override
    public void write(byte[] buffer, int offset, int count) throws IOException {
    	// Builds the chain lazily, so the destination file is only opened and truncated once data
    	// actually arrives; an ObsadexException becomes an IOException carrying only its message.
    	if(stream == null) {
            try
            {
                prepareDestitation();
            }
            catch (ObsadexException e)
            {
                throw new IOException(e.getMessage());
            }
        }

        stream.write(buffer,offset,count);
    }

    @Override
    public void write(byte[] buffer) throws IOException {
        this.write(buffer, 0, buffer.length);
    }

    @Override
    public void write(int oneByte) throws IOException {
        // Single-byte writes are rejected; callers must use the array forms.
        throw CIOException.WRITE_ONE_BYTE_NOT_SUPPORTED;
    }


	// ---------------------------------------------------------------------------------------------------
	// ------ New public methods -------------------------------------------------------------------------
	// ---------------------------------------------------------------------------------------------------
	public void writeDelta(DeltaFile deltaFile) throws ObsadexException
	{
        // Closing first flushes and releases the destination file, which the patch command then
        // reads as its base.
        if (stream != null && stream.isOpened())
        {
            try
            {
                stream.close();
            }
            catch (IOException e)
            {
                throw ObsadexException.newInstance(e);
            }
        }

        // Builds the patched file at patchFilePath from the current destination and the delta; the
        // result is checked before the destination is touched.
        RdiffCommandResult result = CreatePatchCommand.execute(
                destinationFilePath,deltaFile,PatchFile.define(patchFilePath),true,null);

        if(!result.isSuccess()) {
            throw new ObsadexException("Rdiff command error: "+result.getCommandError());
        }

        File originalFile = new File(destinationFilePath);
        // Deleting before renaming means a failed rename leaves only the ".tmp" file on disk.
        if (!originalFile.delete())
            throw new ObsadexException("Could not delete file: " + destinationFilePath);

        File patchFile = new File(patchFilePath);
        if (!patchFile.renameTo(originalFile))
            throw new ObsadexException("Could not rename " + patchFilePath + " to " + destinationFilePath);

	}

    /**
     * If no write ever opened a chain, close returns at once without validating, even after
     * writeDelta.
     */
    @Override
    public void close() throws IOException
    {
        if (stream == null)
            return;

        try
        {

            // Closing flushes the last decrypted and decompressed bytes to the file; validation
            // before this would see a short file. After writeDelta the chain is closed already,
            // and the patched file is validated.
            if (stream.isOpened())
                stream.close();

            try
            {
                validateData();
            }
            catch (ObsadexException e)
            {
                // Validation failures surface as an IOException holding only the ObsadexException
                // message.
                throw new IOException(e.getMessage());
            }
        }
        finally
        {
            // Cleared even when closing or validation throws, so a later write would open and
            // truncate the destination again.
            decompressionStream = null;
            stream = null;
        }
    }

    public int getProgress()
    {
        return 0;
    }
}
