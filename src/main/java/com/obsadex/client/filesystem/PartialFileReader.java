package com.obsadex.client.filesystem;

import com.obsadex.common.conversion.CollectionConverter;
import com.obsadex.common.conversion.HexConverter;
import com.obsadex.common.cryptography.AEncryptionKey;
import com.obsadex.common.datadescription.PartialDataDescription;
import com.obsadex.common.exception.CIOException;
import com.obsadex.common.exception.ObsadexException;
import com.obsadex.common.exception.ObsadexExecutionException;
import com.obsadex.common.io.ChecksumInputStream;
import com.obsadex.common.io.TransparentInputStream;
import com.obsadex.common.referencedatatypes.R_int;
import com.obsadex.common.utils.Percentage;
import com.obsadex.common.utils.Value;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.UUID;

/**
 * Reads the whole source stream but returns only bytes inside the selected regions. Bytes between
 * and after regions are read and dropped, so the checksum covers the full source. Each region is
 * cut into blocks. A block is a header segment of up to headerLength bytes, kept in the data
 * description rather than returned, followed by a data segment of up to datagmentLength -
 * headerLength bytes. After each end of block the caller must call getNextBlock before reading
 * further.
 */
public final class PartialFileReader extends InputStream
{
	//
	//Constants
	//
	
	/** Default transfer buffer size. */
	private static final int TRANSFER_BUFFER_SIZE = 65536;
	//
	//Members
	//
	
	private int bufferIndex;										//Buffer index of current buffer
	private int bufferLength;										//Buffer length
	
	private final long dataSize;									//Full-size of the input stream 
	private final int compressionType;								//Compression type ID of current compression level 
	private final int compressionLevel;								//Compression level 
	private final int headerLength;									//Header length.
	private final int datagmentLength;								//Datagment buffer length.
	private final PartialFileRegionBlocks regionBlocks;				//Region blocks map (key:region => value:block).
	private final PartialFileRegion[] regions;						//Regions.
	private final ArrayList<APartialFileItem> items;				//File items list.
	
	private int regionIdx;											//Region blocks index.
	
	private long regionPartialRead;									//Bytes read within the regions (used for progress).
	private final long regionSize;									//Full size of the data selected by the regions entries.
	private long streamReadOffset;									//Stream read offset.
	
	private final AEncryptionKey key;	 							//Encryption key.
	private final byte[] ivSeed;									//Initial vector seed.
	
	private ChecksumInputStream stream;								//Checksum input stream.
	private FilePartReader reader;									//Current data part reader.
	private boolean dataHeader;										//Data or header reading flag.
	
	private byte[] cache;											//Transfer cache.
	private byte[] buffer;											//Transfer buffer.
	
	private long currentPulldown;									//Pull-down (virtual advance) within regions at current data description.
	private long totalBytesRead;									//Total bytes read. 
	
	private byte[] checksum;										//Total stream checksum.
	private PartialFileRegion currentRegion;						//Current selsected region.
	private final LinkedList<FilePartOutput> blocks;				//Blocks.
	
	private boolean endOfBlock;										//Flag of end of block. 
	private PartialDataDescription dataDescription;					//Current data description of the transfer.
	
	private boolean endOfFile;										//Flag of regions reading complete.
	
	//
	//Static methods
	//
	
	/**
	 * <font face="verdana" size="2" color="#0000ff">
	 * Generate data regions from the whole of the file.
	 * </font>
	 * @param dataSize size of the file.
	 * @return an array of data regions.
	 * @throws ObsadexException if an error occured.
	 */
	public static PartialFileRegion[] getDefaultRegions(long dataSize) throws ObsadexException
	{
		// A dataSize of 0 throws, because a region must be at least one byte long.
		return new PartialFileRegion[] { new PartialFileRegion(0, dataSize) };
	}
	/**
	 * <font face="verdana" size="2" color="#0000ff">
	 * Validate a header size.
	 * </font>
	 * @param headerLength reader/writer header length.
	 * @return true if the provided header size is valid.
	 */
	public static boolean validateHeaderSize(int headerLength)
	{
		// The header length must be even and at most 1024: 1024 passes, 1023 and 1026 fail.
		return (headerLength % 2 == 0 && headerLength <= 1024);
	}
	//
	//Constructors
	//
	
	/**
	 * <font face="verdana" size="2" color="#0000ff">
	 * Create a new instance.
	 * </font>
	 * @param is source input stream.
	 * @param dataSize size of the input stream.
	 * @param compressionType compression type ID of current compression level.
	 * @param compressionLevel compression level.
	 * @param key encryption key.
	 * @param iv initial vector.
	 * @param headerLength header length.
	 * @param datagmentLength maximum block length (header included).
	 * @param items data blocks/regions to write.
	 * @throws ObsadexException if an error occured.
	 */
	public PartialFileReader(InputStream is, long dataSize, int compressionType, int compressionLevel, AEncryptionKey key, byte[] iv, int headerLength, int datagmentLength, APartialFileItem[] items) throws ObsadexException
	{
		//First parameter check
		if (headerLength < 1 || headerLength > (datagmentLength - 1))
			throw new ObsadexException("Header size out of range.");
		// Together with the range check above, this keeps 1 <= headerLength <= datagmentLength -
		// 1, so a data segment always has room for at least one byte.
		if (!PartialFileReader.validateHeaderSize(headerLength))
			throw new ObsadexException("Invalid header size.");
		if (items == null)
			throw new ObsadexException("File items null.");
		if (items.length == 0)
			throw new ObsadexException("File items length zero.");
		
		//Set vars.
		this.dataSize = dataSize;
		this.compressionType = compressionType;
		this.compressionLevel = compressionLevel;
		this.headerLength = headerLength;
		this.datagmentLength = datagmentLength;
		this.regionBlocks = new PartialFileRegionBlocks();
		long regionSize = 0;
		int regionValidator = 0;
		ArrayList<PartialFileRegion> regionEntries = new ArrayList<PartialFileRegion>();
		// Regions are walked in the given order and the stream only moves forward. They must
		// therefore come in ascending, non-overlapping order; only the end bound is checked here.
		// Items that are not regions stay in the item list but are not read.
		for (APartialFileItem item : items)
		{
			if (item instanceof PartialFileRegion)
			{
				PartialFileRegion region = (PartialFileRegion)item;
				// Example: offset 100, length 50 and dataSize 140 give an end of 150 > 140, which
				// is rejected.
				if (region.getOffset() + region.getLength() > dataSize)
					throw new ObsadexException("File items region size error.");
				regionSize += region.getLength();
				regionValidator++; 
				regionEntries.add(region);
				// Counts blocks started in this region; close uses it to know how many produced
				// blocks replace the region.
				this.regionBlocks.put(region, new R_int(0));
			}
		}
		if (regionValidator == 0)
			throw new ObsadexException("File regions length zero.");
		this.regions = CollectionConverter.toArray(regionEntries);
		// Kept so that close can splice the produced blocks into the list at each region's
		// position.
		this.items = CollectionConverter.toArrayList(items);
		this.regionIdx = 0;
		this.regionPartialRead = 0;
		this.regionSize = regionSize;
		this.streamReadOffset = 0;
		
		this.key = key;
		this.ivSeed = iv;
		// Every source byte, skipped or not, passes through this checksum stream.
		this.stream = new ChecksumInputStream(new TransparentInputStream(is, true));
		this.reader = null;
		this.dataHeader = true;
		this.buffer = new byte[PartialFileReader.TRANSFER_BUFFER_SIZE];
		this.cache = null;
		this.currentPulldown = 0;
		this.totalBytesRead = 0;
		this.checksum = null;
		// Safe to index 0: the check above guarantees at least one region.
		this.currentRegion = this.regions[this.regionIdx];
		
		this.blocks = new LinkedList<FilePartOutput>();
		
		this.endOfBlock = false;
		this.dataDescription = null;
		
		this.endOfFile = false;
	}
	//
	//Public methods
	//
	
	/* (non-Javadoc)
	 * @see java.io.InputStream#read(byte[], int, int) 
	 */
	public int read(byte[] input, int byteOffset, int byteLength) throws IOException
	{
		//Set vars.
		int bytesRead = 0;
		boolean endSignal = false;
		
		//Body
		while(bytesRead < byteLength && !endSignal)
		{
			//Advance into stream
			while(this.dataSize - this.streamReadOffset > 0 && this.cache == null && !this.endOfBlock)
			{
				//Inside current region?
				if (this.streamReadOffset >= this.currentRegion.getOffset() &&  
					(this.currentRegion.getOffset() + this.currentRegion.getLength()) > this.streamReadOffset)
				{
					//Inside current region.
					long inRegionPending = (this.currentRegion.getOffset() - this.streamReadOffset) + this.currentRegion.getLength();
					int inRegionRead = 0;
					//Header part?
					if (this.dataHeader)
					{
						try
						{
							//Open header as new single segment reader
							FilePartReader headerReader = new FilePartReader(this.stream, Math.min(inRegionPending, this.headerLength), this.compressionType, this.compressionLevel, this.key, this.ivSeed, true);

							//Increment current region
							this.regionBlocks.get(this.regions[this.regionIdx]).increment();
							
							//Read header
							inRegionRead = (int)headerReader.getBytesRead();
							// The header is at most 1024 bytes, so one read into the 64 KiB buffer
							// is expected to hold all of it.
							int bytes = headerReader.read(this.buffer, 0, PartialFileReader.TRANSFER_BUFFER_SIZE);
							// The difference in getBytesRead is the number of source bytes this
							// segment consumed; it drives the offset and progress.
							inRegionRead = (int)(headerReader.getBytesRead() - inRegionRead);

							//Set data description
							this.dataDescription = new PartialDataDescription();
							this.dataDescription.setHeader(new byte[bytes]);
							System.arraycopy(this.buffer, 0, this.dataDescription.getHeader(), 0, bytes);

							//Finish reading header
							headerReader.close();
						}
						catch (ObsadexExecutionException e)
						{
							throw new IOException(e);
						}
						// The header used up the rest of the region, so the block has no data
						// part: size 0 and a null checksum.
						if (inRegionPending - inRegionRead <= 0)
						{
							//Finish reading this chunk
							this.dataDescription.setPartSize(0); 
							this.dataDescription.setPartChecksum(null);
							this.endOfBlock = true;
						}
						else
						{
							//Continue with the data part
							this.dataHeader = false;
						}
					}
					else
					{
							
						//Data part. Open reader first time into region...
						if (this.reader == null)
						{
							try
							{
								//Open data reader
								this.reader = new FilePartReader(this.stream, Math.min(inRegionPending, this.datagmentLength - this.headerLength), this.compressionType, this.compressionLevel, this.key, this.ivSeed, true);
							}
							catch (ObsadexExecutionException e)
							{
								throw new IOException(e);
							}
						}
						//Read data
						inRegionRead = (int)this.reader.getBytesRead();
						int bytes = this.reader.read(this.buffer, 0, PartialFileReader.TRANSFER_BUFFER_SIZE);
						inRegionRead = (int)(this.reader.getBytesRead() - inRegionRead);
						if (bytes > 0)
						{
							//Copy from buffer to cache
							this.cache = this.buffer;
							this.bufferIndex = 0;
							this.bufferLength = bytes;
						}
						// Ends the block and arms a header read for the next one.
						if (bytes == 0 || (inRegionPending - inRegionRead <= 0))
						{	
							//Finish data reading
							this.reader.close();
							this.dataDescription.setPartSize((int)this.reader.getBytesRead());
							this.dataDescription.setPartChecksum(this.reader.getChecksum());
							this.reader = null;
							//Prepare for header reading
							this.dataHeader = true;
							this.endOfBlock = true;
						}
					}
					//Common to header or data blocks: just advance stream offset and region offset
					this.streamReadOffset += inRegionRead;
					// Region bytes are parked here and credited to progress and totalBytesRead
					// only once the cache is drained or the file ends.
					this.currentPulldown += inRegionRead;
					// Switches only when this region is exhausted and another follows. The last
					// region stays current, so the remaining tail is then skipped by the outside
					// branch.
					if (inRegionPending - inRegionRead <= 0 && (this.regionIdx + 1) < this.regions.length)
					{
						//Advance to next region
						this.currentRegion = this.regions[++this.regionIdx];
					}
				}
				else
				{
					//Outside current region
					long outRegionPending = 0;
					// Skips a gap up to the next region start, or past the last region up to
					// dataSize, in chunks of at most 64 KiB. Skipped bytes count toward
					// totalBytesRead directly.
					if (this.streamReadOffset < this.currentRegion.getOffset())
						outRegionPending = this.currentRegion.getOffset() - this.streamReadOffset;
					else
						outRegionPending = this.dataSize - this.streamReadOffset;
					int bytes = this.stream.read(this.buffer, 0, (int)Math.min(outRegionPending, PartialFileReader.TRANSFER_BUFFER_SIZE)); 
					if (bytes < 0)
						throw new IOException("Unexpected end of stream.");
					this.streamReadOffset += bytes;
					this.totalBytesRead += bytes;
				}
			}
			//Copy from cache buffer to desination
			if(this.cache != null)
			{
				// Copies no more than is cached and no more than the caller still has room for.
				int bytes = Math.min((this.bufferLength - this.bufferIndex), byteLength - bytesRead);
				System.arraycopy(this.cache, this.bufferIndex, input, bytesRead, bytes);
				this.bufferIndex += bytes;
				if(this.bufferIndex == this.bufferLength)
				{
					this.cache = null;
					this.regionPartialRead += this.currentPulldown;
					this.totalBytesRead += this.currentPulldown;
					this.currentPulldown = 0;
				}
				bytesRead += bytes;
			}
			else
			{
				// With nothing cached, either the block ended or the source is used up. Only the
				// latter marks the end of file.
				endSignal = true;
				if (!this.endOfBlock)
				{
					this.regionPartialRead += this.currentPulldown;
					this.totalBytesRead += this.currentPulldown;

					//There are no more data regions
					this.endOfFile = true;
				}
			}
		}
		return bytesRead;
	}
	/* (non-Javadoc)
	 * @see java.io.InputStream#read(byte[])
	 */
	public int read(byte[] data) throws IOException
	{
		//Return
		return read(data, 0, data.length);
	}
	/* (non-Javadoc)
	 * @see java.io.InputStream#read()
	 */
	public int read() throws IOException
	{
		// Only array reads are supported.
		throw CIOException.READ_ONE_BYTE_NOT_SUPPORTED;
	}
	/* (non-Javadoc)
	 * @see java.io.InputStream#close()
	 */
	public void close() throws IOException
	{
		try
		{
			//Close reader (if any)
			if(this.reader != null)
				this.reader.close();
			//Close stream (if any)
			if(this.stream != null)
			{
				// The stream is closed before its checksum is read, so the checksum includes the
				// final bytes.
				this.stream.close();
				//Get checksum
				this.checksum = this.stream.getChecksum();
				//Replace our items with creation blocks 
				for (PartialFileRegion region : this.regions)
				{
					int s = this.items.indexOf(region); 
					this.items.remove(s);
					int size = this.regionBlocks.get(region).getValue();
					for (int i = 0; i < size; i++)
					{
						// Before the end of file is reached, an empty queue inserts nothing, so a
						// region can end up with fewer blocks than were counted.
						if (this.endOfFile || this.blocks.size() > 0)
							this.items.add(s++, this.blocks.poll());
					}
				}
			}
		}
		finally
		{
			//Remove references
			this.reader = null;
			// Cleared even on failure; a null stream is what marks this reader as closed for the
			// getters below.
			this.stream = null;
			this.buffer = null;
			this.cache = null;
		}
	}
	/**
	 * <font face="verdana" size="2" color="#0000ff">
	 * Returns process progress.
	 * </font>
	 * @return process progress.
	 */
	public byte getProgress()
	{
		// Measured against the summed region lengths, not dataSize.
		return Percentage.getPercentage(this.regionPartialRead, this.regionSize);
	}
	/**
	 * <font face="verdana" size="2" color="#0000ff">
	 * Returns the reader source size.
	 * </font>
	 * @return the reader source size.
	 */
	public long getSourceSize()
	{
		// Same value as getRegionSize.
		return this.regionSize;
	}
	/**
	 * <font face="verdana" size="2" color="#0000ff">
	 * Returns the selected region size.
	 * </font>
	 * @return the selected region size.
	 */
	public long getRegionSize()
	{
		return this.regionSize;
	}
	/**
	 * <font face="verdana" size="2" color="#0000ff">
	 * Check for end of current block reached.
	 * </font>
	 * @return true if the end of current block reached.
	 */
	public boolean isEndOfBlock()
	{
		return this.endOfBlock;
	}
	/**
	 * <font face="verdana" size="2" color="#0000ff">
	 * Check for end of stream reached.
	 * </font>
	 * @return true if the end of stream reached.
	 */
	public boolean isEndOfFile()
	{
		return this.endOfFile;
	}
	/**
	 * Get data description of current block.
	 * @return current data description.
	 * @throws ObsadexException if an error occured.
	 */
	public PartialDataDescription getDataDescription() throws ObsadexException
	{
		// A description is complete only once its block has ended.
		if (!this.endOfBlock)
			throw new ObsadexException("Current block reading unsatisfied error.");
		return this.dataDescription;
	}
	/**
	 * Returns the total bytes read from the source stream.
	 * @return the total bytes read.
	 * @throws IOException if the stream is still opened.
	 */
	public long getBytesRead() throws IOException
	{
		//Stream must be closed
		if(this.stream != null)
			throw CIOException.STREAM_IS_OPENED;
		return this.totalBytesRead;
	}
	/**
	 * Returns the checksum of the source stream.
	 * @return the checksum as hex string.
	 * @throws IOException if the stream is still opened.
	 */
	public String getChecksum() throws IOException
	{
		//Stream must be closed
		if(this.stream != null)
			throw CIOException.STREAM_IS_OPENED;
		return HexConverter.getHexString(this.checksum);
	}
	/**
	 * <font face="verdana" size="2" color="#0000ff">
	 * Set current block data description, and go to the next block.
	 * </font>
	 * @throws ObsadexException if an error occured.
	 */
	public void getNextBlock() throws ObsadexException
	{
		//Check end of file reading and current description consistency
		if (!this.endOfBlock)
			throw new ObsadexException("Current block reading unsatisfied error.");
		//Push current block to the list
		if (this.dataDescription != null)
		{
			// Queued with an empty UUID; getFileParts assigns the real one.
			this.blocks.add(new FilePartOutput(Value.EMPTY_UUID, this.dataDescription.getHeader(), this.dataDescription.getPartSize(), this.dataDescription.getPartChecksum()));
		}
		this.dataDescription = null;
		//Remove flag of current block ended and wait to the next block
		this.endOfBlock = false;
	}
	/**
	 * <font face="verdana" size="2" color="#0000ff">
	 * Get an array of file parts. 
	 * </font>
	 * @param dataBlocksUIDs UIDs of the new datablocks.
	 * @return array of file parts.
	 * @throws ObsadexException if an error occured.
	 */
	public FilePartOutput[] getFileParts(UUID[] dataBlocksUIDs) throws ObsadexException
	{
		//Stream must be closed
		if(this.stream != null)
			throw ObsadexException.newInstance(CIOException.STREAM_IS_OPENED);
		//Set vars.
		ArrayList<FilePartOutput> localList = new ArrayList<FilePartOutput>();
		// Existing input parts keep their own UID. Each new output part takes the next supplied
		// UID in order.
		int idx = 0;
		for (int i = 0, s = this.items.size(); i < s; i++)
		{
			if (this.items.get(i) instanceof FilePartInput)
			{
				FilePartInput inputBlock = (FilePartInput)this.items.get(i);
				localList.add(new FilePartOutput(inputBlock.getDataBlockUID(), inputBlock.getOutputHeader(), inputBlock.getDataSize(), inputBlock.getDataChecksum()));
			}
			else if (this.items.get(i) instanceof FilePartOutput)
			{
				FilePartOutput outputBlock = (FilePartOutput)this.items.get(i);
				if (idx >= dataBlocksUIDs.length)
					throw new ObsadexException("New data blocks UIDs inconsistency error.");
				localList.add(new FilePartOutput(dataBlocksUIDs[idx++], outputBlock.getHeader(), outputBlock.getDataSize(), outputBlock.getDataChecksum()));
			}
			else
			{
				throw new ObsadexException("Unexpected type on file items list error.");
			}
		}
		// The number of UIDs must equal the number of new parts exactly: three new blocks need
		// exactly three UIDs.
		if (idx < dataBlocksUIDs.length)
			throw new ObsadexException("New data blocks UIDs inconsistency error.");
		return CollectionConverter.toArray(localList);
	}
}
