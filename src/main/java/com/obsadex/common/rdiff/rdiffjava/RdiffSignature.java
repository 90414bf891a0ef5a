package com.obsadex.common.rdiff.rdiffjava;

import com.google.common.primitives.Ints;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.Buffer;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.zip.CRC32;

public class RdiffSignature
{
	
	//
	// The default block size for splitting files into blocks
	//
	
	// If using memory mapping, it might be useful to use 4K here in order
	// to use all bytes of a mapped memory page
	
	public static final int DEFAULT_BLOCK_SIZE				= 2048; 
	
	
	
	// Strong sums shorter than 16 bytes raise the chance of collisions.
	// Use a sufficiently long strong sum as appropriate for the situation.
	
	// Obviously larger strong sums take up more memory
	
	public static final int DEFAULT_STRONG_SUM_LEN			= 8; 
	
	//
	// Strong sum algorithm can be one of two values in the enum StrongSumAlgorithm:
	//
	//		STRONG_SUM_ALGORITHM_MD5
	//		STRONG_SUM_ALGORITHM_MD4
	//
	// MD5 is more secure than MD4, but slower
	//
	// Choose STRONG_SUM_ALGORITHM_MD5 if you distribute signature
	// and delta files to less trusted locations.
	//
	// Choose STRONG_SUM_ALGORITHM_MD4 if you are only using deltas internally 
	// for backup systems or some other application
	//
	
	public static final StrongSumAlgorithm DEFAULT_STRONG_SUM_ALGORITHM	= 
			StrongSumAlgorithm.STRONG_SUM_ALGORITHM_MD4; 
	
	
	
	
	// Magic numbers for MD5 and MD4 signature files
	
	private static final int		RDIFF_SIG_MAGIC_MD5				= 0x72730536; 
	private static final int		RDIFF_SIG_MAGIC_MD4 			= 0x72730136; 

	// Constant values
	private static final	int		SIG_FILE_HEADER_LENGTH			= 12;
	
	private static final	int		RDIFF_MD_LENGTH					= 16; 		// MD4 and MD5 hashes are 16 bytes (not bits)
	private static final 	int		RDIFF_ADLER32_BYTES				= 4;  // 32 bit Adler weak sum


	/**
	 * The constructor chooses this once, and every load, search and unload goes through it.
	 */
	private LoadSearchInterface		_implement;

	
	//	Generate a signature file from a base file 
	
	public static long generateSignature(final File inBasisFile, final File outSigFile) throws IllegalArgumentException, IOException
	{
		return generateSignature(inBasisFile, outSigFile, 	
				DEFAULT_BLOCK_SIZE, DEFAULT_STRONG_SUM_LEN,	DEFAULT_STRONG_SUM_ALGORITHM);
	}
		
	/**
	 * Writes the header, then one record per block: a 4-byte weak sum, then the first strongSumLen
	 * bytes of the digest. A 5000-byte basis with block size 2048 gives blocks of 2048, 2048 and
	 * 904 bytes. With 8-byte strong sums the file is then 12 + 3 * 12 = 48 bytes. An empty basis
	 * gives a header with no records, which the in-memory loader rejects. The returned CRC equals
	 * the one stored by loading this file.
	 */
	public static long generateSignature(final File inBasisFile, final File outSigFile,
			int blockSize, int strongSumLen, StrongSumAlgorithm strongSumAlgorithm) throws  IllegalArgumentException, IOException
	{
	
		final CRC32		crc32;
		final int		magic;
		byte[]			buf;
		int				n;
		int				weakSum;
		byte[]			strongSum;
		
		DataInputStream			inputStream 				= null;
		DataOutputStream		dataOutputStream			= null;
	
		
		// The digest is 16 bytes, so a longer strong sum could not be copied out of it.
		if ((blockSize <= 0) || (strongSumLen > RDIFF_MD_LENGTH))
		{
			throw new IllegalArgumentException();
		}
		
		crc32 = new CRC32();
				
		try
		{
			inputStream		= new DataInputStream(new BufferedInputStream(new FileInputStream(inBasisFile)));
			dataOutputStream = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(outSigFile)));
		
			if (strongSumAlgorithm == StrongSumAlgorithm.STRONG_SUM_ALGORITHM_MD5)
			{
				magic = RDIFF_SIG_MAGIC_MD5;
			}
			else
			{
				magic = RDIFF_SIG_MAGIC_MD4;
			}

			//	Write the header
				
			dataOutputStream.writeInt(magic);
			dataOutputStream.writeInt(blockSize);
			dataOutputStream.writeInt(strongSumLen);
			
			// CRC32.update(int) takes only the low byte of its argument. So the CRC covers one
			// byte of each header int and each weak sum, plus every strong sum byte. Both loaders
			// update in this same order and manner, which keeps their CRC equal to the value
			// returned here.
			crc32.update(magic);
			crc32.update(blockSize);
			crc32.update(strongSumLen);
			
			// Write one value pair (weakSum, strongSum) for each block we read
			
			buf = new byte[blockSize];

			// Only a zero count ends the loop. A short count is the final partial block.
			while ((n = RdiffUtil.tryReadFully(inputStream, buf, 0, blockSize)) > 0)
			{
				// The last block may be of smaller size than blockSize
				
				weakSum		= RdiffUtil.calcWeakSum(buf, 0, n);

				dataOutputStream.writeInt(weakSum);
				
				strongSum	= RdiffUtil.calcStrongSum(strongSumAlgorithm, buf, 0, n);
							
				dataOutputStream.write(strongSum, 0, strongSumLen);
				
				crc32.update(weakSum);
				crc32.update(strongSum, 0, strongSumLen);
			}
		}
		finally
		{
			if (inputStream != null)
			{
				inputStream.close();
			}
			
			if (dataOutputStream != null)
			{
				// Closing flushes the buffered output to the file.
				dataOutputStream.close();
			}
		}		
		
		return crc32.getValue();		
	}
	
	
	public RdiffSignature()
	{
		this(true);
	}
	
	
	//
	// Most useful for memory limited devices, but thread safety
	// and simplicity is tricky with memory mapping
	//
	
	public RdiffSignature(boolean bUseMMap)
	{
		if (bUseMMap)
		{
			_implement = new LoadSearchImpMMap();
		}
		else
		{
			_implement = new LoadSearchImpBasic();	
		}
	}
	
	//
	//	Block size, strong sum len, algorithm type, and CRC each 
	// reflect for "whole" file and are not for individual blocks
	//
	
	public int getBlockSize()
	{
		// These hold the header values of the last loaded file, and are zero or null before any
		// load.
		return _blockSize;
	}
	
	public int getStrongSumLen()
	{
		return _strongSumLen; 
	}
	
	public StrongSumAlgorithm getStrongSumAlgorithm()
	{
		return _strongSumAlgorithm;
	}
	
	public long getCRC32Value()
	{
		return _crc32Value;
	}
	
	
	public boolean loadFromFile(File inSigFile) throws IOException, IllegalArgumentException
	{		
		return _implement.loadFromFile(inSigFile);
	}
	
	
	/**
	 * Returns the basis byte offset of a block whose weak and strong sums match buf[off, off +
	 * len), or -1. Both implementations share one digest instance, and the mapped one also moves
	 * the buffer position, so calls must be serialized.
	 */
	public long searchForBlock(final int weakSum, final byte[] buf, final int off, final int len)
	{
		return _implement.searchForBlock(weakSum, buf, off, len);
	}
	
	
	public void unload() throws IOException
	{
		_implement.unload();
	}
	
	private	void setBlockSize(final int size)
	{
		_blockSize = size;
	}
	
	private void setStrongSumLen(final int len)
	{
		_strongSumLen = len;
	}
	
	private void setStrongSumAlgorithm(final StrongSumAlgorithm alg)
	{
		_strongSumAlgorithm = alg;
	}
	
	
	private interface LoadSearchInterface
	{
		public boolean loadFromFile(File inSigFile) throws IOException, IllegalArgumentException;
		public long searchForBlock(final int weakSum, final byte[] buf, final int off, final int len);
		public void unload() throws IOException;
	}
	
	
	//
	// The basic LoadSearch implementation is in-memory only
	//
	// This implementation puts block signatures into "buckets" according to
	// the tag code of their weak sum. Buckets are not bounded in size.
	//
	// _sortedArray groups the block signatures by bucket; within a
	// bucket they are not sorted
	//
	// _offsetArray gives the offset for each bucket in _sortedArray 
	//
	
	private class LoadSearchImpBasic implements LoadSearchInterface
	{
		
		private int[] _offsetArray;
		private BlockSignature[] _sortedArray;

		/**
		 * Counting sort. Slot t + 1 first counts tag t. After the running sum, slot t is the start
		 * of bucket t and slot t + 1 its end. For tags 3, 3, 7: slots 0-3 hold 0, slots 4-7 hold 2
		 * and slots from 8 on hold 3. So bucket 3 spans [0, 2) and bucket 7 spans [2, 3).
		 */
		private final void bucketSort(final ArrayList<BlockSignature> listSignatures)
		{
			// Counting sort: count blocks per tag code, turn the counts into
			// start offsets, then place each block into its bucket

			final int bucketSize	= 0xFFFF + 1;
			final int[] buckets		= new int[bucketSize + 1];
			
			for (BlockSignature block : listSignatures)
			{
				final int index = block.tagCode() + 1;
				buckets[index]++;
			}
			
			for (int i = 1; i <= bucketSize; i++)
			{
				buckets[i] = buckets[i - 1] + buckets[i];
			}
			
			// Copied before placement, because placement advances each start to its bucket's end.
			_offsetArray = Arrays.copyOf(buckets, buckets.length);

			_sortedArray = new BlockSignature[listSignatures.size()];
			
			// Blocks keep file order within a bucket.
			for (BlockSignature block : listSignatures)
			{
				final int index = block.tagCode();
				_sortedArray[buckets[index]++] = block;
			}
		}
		
		
		@Override
		public boolean loadFromFile(final File inSigFile) throws IOException, IllegalArgumentException
		{
			
			ArrayList<BlockSignature>		listSignatures;
			int								blockID;
			DataInputStream					dataInputStream = null;
			
			try
			{
				listSignatures		= new ArrayList<BlockSignature>(1024);
				blockID 			= 0;

				int magic, weakSum, n;
				final byte[]			staticBuf;	// We copy elements out of reusable staticBuf when
													// constructing BlockSignature objects

				final CRC32 crc32 = new CRC32();
				
				dataInputStream = new DataInputStream(new BufferedInputStream(new FileInputStream(inSigFile)));

				magic = dataInputStream.readInt();
				
				if (magic == RDIFF_SIG_MAGIC_MD4)
				{
					setStrongSumAlgorithm(StrongSumAlgorithm.STRONG_SUM_ALGORITHM_MD4);
				}
				else if(magic == RDIFF_SIG_MAGIC_MD5)
				{
					setStrongSumAlgorithm(StrongSumAlgorithm.STRONG_SUM_ALGORITHM_MD5);
				}
				else
				{
					throw new IllegalArgumentException("Invalid Signature File");
				}
			
				setBlockSize(dataInputStream.readInt());
				setStrongSumLen(dataInputStream.readInt());
				
				crc32.update(magic);
				crc32.update(getBlockSize());
				crc32.update(getStrongSumLen());

				// Bad header values return false here, while the mapped loader throws.
				if (	(getBlockSize() <= 0) || (getStrongSumLen() <= 0) || 
						(getStrongSumLen() > RDIFF_MD_LENGTH) )
				{
					// Should we be doing an unload step here?
					return false; 
				}
					
				// One record: a 4-byte weak sum, then the strong sum.
				staticBuf = new byte[getStrongSumLen() + RdiffSignature.RDIFF_ADLER32_BYTES];
				
				while ((n = RdiffUtil.tryReadFully(dataInputStream, staticBuf, 0, staticBuf.length)) > 0)
				{
					if(n < staticBuf.length)
					{
						throw new IOException("Bad signature file");
					}
					
					// Reads the first four bytes big-endian, matching DataOutputStream.writeInt.
					weakSum	= Ints.fromByteArray(staticBuf);	// Hopefully should inline
					
					listSignatures.add(new BlockSignature(
							blockID++, 
							weakSum, 
							staticBuf, 
							RdiffSignature.RDIFF_ADLER32_BYTES, 
							getStrongSumLen()));
					
					crc32.update(weakSum);
					crc32.update(staticBuf, RdiffSignature.RDIFF_ADLER32_BYTES, staticBuf.length - RdiffSignature.RDIFF_ADLER32_BYTES);
				}
					
				_crc32Value = crc32.getValue();
					
				// A file with a header but no records is rejected.
				if((blockID <= 0))
				{
					throw new IOException("Bad signature file");
				}	
				
				bucketSort(listSignatures);
			}
			finally
			{
				if (dataInputStream != null)
				{
					dataInputStream.close();
				}
			}
			
			return true;
		}

		
		@Override
		public long searchForBlock(final int weakSum, final byte[] buf, final int off, final int len)
		{
			// Bucket tag spans from _offsetArray[tag] up to _offsetArray[tag + 1].
			final int tag			= BlockSignature.tagCode(weakSum);
			final int start			= _offsetArray[tag];
			final int end			= _offsetArray[tag + 1];
			
			byte[] strongSum		= null;
			long blockID;
			long position			= -1; // long!
			
			for (int i = start; i < end; i++)
			{
				BlockSignature block = _sortedArray[i];
				
				if (weakSum != block.getWeakSum())
				{
					continue;
				}
				
				if (strongSum == null)
				{
					// Delay calculation of strong sums until we need them and only
					// calculate them once per search
					
					strongSum = RdiffUtil.calcStrongSum(getStrongSumAlgorithm(), buf, off, len);
					// Only the stored prefix of the digest is compared.
					strongSum = java.util.Arrays.copyOfRange(strongSum, 0, getStrongSumLen());
				}
				
				// The loop does not stop at a match. With duplicate blocks the last one in bucket
				// order wins, which is the highest block ID.
				if (Arrays.equals(strongSum, block.getStrongSum()))
				{
					blockID = block.getBlockID();	
					// The long multiply keeps large offsets intact: block 2,000,000 at 2048 bytes
					// is 4,096,000,000, past Integer.MAX_VALUE.
					position	= (blockID * getBlockSize());
				}
			}
			
			return position;			
		}
		
		
		/**
		 * The arrays stay until this object is reloaded or dropped.
		 */
		@Override
		public void unload() throws IOException
		{				
		}
	}
	
	
	// 
	// The memory mapped implementation keeps the bucket prefix sums and
	// the block records in a memory mapped temp file rather than on the heap.
	//
	// We use a "hash" or "bucketing" approach similar to that
	// used by our Basic implementation.
	//

	private class LoadSearchImpMMap implements LoadSearchInterface
	{
		private File				_tempFile;
		private MappedByteBuffer	_mappedBuffer;
		
		private static final int    PREFIX_SUM_COUNT		= 65537;
		private static final int	MMAP_SIZE_ALIGNMENT		= 4096;
				
		/**
		 * Gives the record count used to size the mapping. For a 48-byte file with 12-byte records
		 * it gives (48 - 12) / 12 = 3, then 4 since 48 > 36. That leaves room for one spare
		 * record.
		 */
		private long calcNumOfBlocks(final long fileLen)
		{
			final long blockBytes = RdiffSignature.RDIFF_ADLER32_BYTES + getStrongSumLen();

			long numOfBlocks = (fileLen - SIG_FILE_HEADER_LENGTH) / blockBytes;

			if (fileLen > (numOfBlocks * blockBytes))
			{
				numOfBlocks++;
			}
			
			return numOfBlocks;
		}
		
		/**
		 * That is 65537 ints, so records start at byte 262148.
		 */
		private int getMMapBlockOffset()
		{
			// The prefix sums are indices into the block array, so we only need an int 
			// per prefix sum. The block records follow them.
			
			return (Integer.SIZE / Byte.SIZE) * PREFIX_SUM_COUNT;
		}
		
		/**
		 * With the default 8-byte strong sum a record is 4 + 4 + 8 = 16 bytes.
		 */
		private int getMMapBlockStride()
		{
			// Block IDs need 4 bytes, weak sums need 4 bytes, and the strong
			// sums are given by getStrongSumLen(). The block stride is their sum. 
			
			return RdiffSignature.RDIFF_ADLER32_BYTES + RdiffSignature.RDIFF_ADLER32_BYTES + getStrongSumLen();
		}
		
		
		@Override
		public boolean loadFromFile(final File inSigFile) throws IOException, IllegalArgumentException
		{
			

			DataInputStream			dataInputStream = null;
			
			try
			{
				int magic, weakSum, n;
				final CRC32 crc32 = new CRC32();
				
				final byte[] buf;
				
				dataInputStream = new DataInputStream(new BufferedInputStream(new FileInputStream(inSigFile)));

				magic = dataInputStream.readInt();
				
				if (magic == RDIFF_SIG_MAGIC_MD4)
				{
					setStrongSumAlgorithm(StrongSumAlgorithm.STRONG_SUM_ALGORITHM_MD4);
				}
				else if(magic == RDIFF_SIG_MAGIC_MD5)
				{
					setStrongSumAlgorithm(StrongSumAlgorithm.STRONG_SUM_ALGORITHM_MD5);
				}
				else
				{
					throw new IllegalArgumentException("Invalid Signature File");
				}
			
				setBlockSize(dataInputStream.readInt());
				setStrongSumLen(dataInputStream.readInt());			
				
				crc32.update(magic);
				crc32.update(getBlockSize());
				crc32.update(getStrongSumLen());

				
				if (	getBlockSize() <= 0 || getStrongSumLen() <= 0 || 
						(getStrongSumLen() > RDIFF_MD_LENGTH))
				{
					throw new IOException("Bad signature file"); 
				}
				
				long numBlocks		= calcNumOfBlocks(inSigFile.length());
				int blockOffset		= getMMapBlockOffset();
				int blockStride		= getMMapBlockStride();
				// The product is a long, so large files do not wrap. Example: 262148 + 16 * 4 =
				// 262212 bytes rounds up to 266240, which is 65 pages of 4096. The rounding mask
				// needs MMAP_SIZE_ALIGNMENT to be a power of two.
				long mmapSize		= blockOffset + (blockStride * numBlocks);
				
				// Round the mapping size up to a whole number of pages
				
				mmapSize = ((mmapSize + LoadSearchImpMMap.MMAP_SIZE_ALIGNMENT - 1) 
						& ~(LoadSearchImpMMap.MMAP_SIZE_ALIGNMENT - 1));
				
				
				// This temp file backs the mapping, and unload deletes it.
				_tempFile 		= File.createTempFile("LoadSignature", ".tmp");
				RandomAccessFile tempRAF = new RandomAccessFile(_tempFile, "rw");
				FileChannel tempFC = tempRAF.getChannel();
				
				_mappedBuffer = tempFC.map(FileChannel.MapMode.READ_WRITE, 0, mmapSize);
				
				tempFC.close(); // Can be closed early (memory mapping will still work)
				tempRAF.close(); // Can be closed early (memory mapping will still work)
				
				((Buffer) _mappedBuffer).position(0);  // Probably not necessary since newly allocated
				
				// Important to zero out bucket sums.

				final byte[] clearBuf = new byte[4096];
				
				for (int i = 0; i < LoadSearchImpMMap.PREFIX_SUM_COUNT; i += clearBuf.length)
				{
					_mappedBuffer.put(clearBuf);
				}
				
				buf = new byte[RdiffSignature.RDIFF_ADLER32_BYTES + getStrongSumLen()];
				
				while ((n = RdiffUtil.tryReadFully(dataInputStream, buf, 0, buf.length)) > 0)
				{					
					if (n < buf.length)
					{
						throw new IOException("Bad signature file");
					}
					
					weakSum	= Ints.fromByteArray(buf);
					
					// The first pass only counts, in slot tag + 1, so that the running sum below
					// turns slot tag into the start of bucket tag.
					int index = BlockSignature.tagCode(weakSum) + 1;
					
					// Count the blocks per tag code, one slot past the tag
					int count = _mappedBuffer.getInt(index * Integer.SIZE / Byte.SIZE);
					_mappedBuffer.putInt(index * Integer.SIZE / Byte.SIZE, count + 1);

					crc32.update(weakSum);
					crc32.update(buf, 4, buf.length - 4);
				}
				
				// Closed and nulled so that the finally block closes only the stream opened for
				// the second pass.
				dataInputStream.close();
				dataInputStream = null;
				
				_crc32Value = crc32.getValue();
			
				// Now we need to go through and change the values to offsets
				
				final int start = (0 + 1) * (Integer.SIZE / Byte.SIZE);
				// After this loop, slot t holds the number of blocks with a smaller tag, which is
				// the start of bucket t.
				for(int i = start; i < PREFIX_SUM_COUNT * (Integer.SIZE / Byte.SIZE); i += (Integer.SIZE / Byte.SIZE))
				{
					int sum = _mappedBuffer.getInt(i - Integer.SIZE / Byte.SIZE) + _mappedBuffer.getInt(i);
					_mappedBuffer.putInt(i, sum);
				}
							
				// A second pass places the records, because bucket starts were unknown during the
				// first.
				dataInputStream = new DataInputStream(new BufferedInputStream(new FileInputStream(inSigFile)));
				dataInputStream.skip(SIG_FILE_HEADER_LENGTH);
				
				int blockID = 0;
				
				while ((n = RdiffUtil.tryReadFully(dataInputStream, buf, 0, buf.length)) > 0)
				{					
					if (n < buf.length)
					{
						throw new IOException("Bad signature file");
					}			
				
					weakSum 	= Ints.fromByteArray(buf);
					int tag		= BlockSignature.tagCode(weakSum);

					// Slot tag serves as this bucket's fill pointer. It ends at the bucket's end,
					// which is the start of bucket tag + 1.
					int blockPosition = _mappedBuffer.getInt(tag * Integer.SIZE / Byte.SIZE); // Next free slot in this bucket
					((Buffer) _mappedBuffer).position(blockPosition * blockStride + blockOffset);
								
					// The block ID is stored because a record's position reflects its bucket, not
					// its order in the file.
					_mappedBuffer.putInt(blockID);
					_mappedBuffer.put(buf, 0, buf.length);
					
					blockPosition++;
					blockID++;

					_mappedBuffer.putInt(tag * Integer.SIZE / Byte.SIZE, blockPosition);
				}
				
			}
			finally
			{
				if (dataInputStream != null)
				{
					dataInputStream.close();
				}
			}
			
			return true;
		}
		
		
		@Override
		public long searchForBlock(final int weakSum, final byte[] buf, final int off, final int len)
		{
			final int tag			= BlockSignature.tagCode(weakSum);
			
			final int start;
			
			// After loading, slot t holds the end of bucket t. So bucket t starts where bucket t -
			// 1 ends, and bucket 0 starts at 0. For tags 3, 3, 7, slot 6 holds 2 and slot 7 holds
			// 3, so bucket 7 is [2, 3).
			if (tag == 0)
			{
				start = 0;
			}
			else
			{
				start = _mappedBuffer.getInt((tag - 1) * Integer.SIZE / Byte.SIZE);
			}
			
			final int				end				= _mappedBuffer.getInt(tag * (Integer.SIZE / Byte.SIZE));
			
			byte[]					strongSum		= null;
			int						blockID;
			int						blockWeakSum;
			final int				prefixSumLen	= PREFIX_SUM_COUNT * (Integer.SIZE / Byte.SIZE);
			final int				blockOffset		= prefixSumLen;
			final int				blockStride		= RdiffSignature.RDIFF_ADLER32_BYTES + RdiffSignature.RDIFF_ADLER32_BYTES + getStrongSumLen();
			final byte[]			searchBuf		= new byte[getStrongSumLen()];
			long position			= -1; // long!

			for (int i = 	start; i < end; i++)
			{				
				((Buffer) _mappedBuffer).position((i * blockStride) + blockOffset);
				blockID			= _mappedBuffer.getInt();
				blockWeakSum	= _mappedBuffer.getInt();
				
				if(blockWeakSum != weakSum)
				{
					continue;
				}
				
				if (strongSum == null)
				{
					// Delay calculation of strong sums until we need them and only
					// calculate them once per search
					
					strongSum = RdiffUtil.calcStrongSum(getStrongSumAlgorithm(), buf, off, len);
					strongSum = java.util.Arrays.copyOfRange(strongSum, 0, getStrongSumLen());
				}
				
				// Here we read from a (potentially shared) MappedByteBuffer.
				// So, if we forgot to serialize at some other level, we might get
				// inconsistency here, e.g. on a context switch between setting the
				// position and doing the get.
				
				_mappedBuffer.get(searchBuf, 0, searchBuf.length);
				
				if (Arrays.equals(strongSum, searchBuf))
				{
					// As in the in-memory search, the last match in bucket order wins.
					position	= ((long) getBlockSize() * blockID);
				}
			}
			
			return position;
		}
		
		
		/**
		 * The mapping itself stays referenced by _mappedBuffer.
		 */
		@Override
		public void unload() throws IOException
		{
			// Delete the backing temp file so that its storage can be freed
			
			if (_tempFile != null)
			{
				_tempFile.delete();
			}
		}
		
	}


	public enum StrongSumAlgorithm
	{
		STRONG_SUM_ALGORITHM_MD4, STRONG_SUM_ALGORITHM_MD5
	}
	
	private int				 	_blockSize;
	private int				 	_strongSumLen;
	private	StrongSumAlgorithm	_strongSumAlgorithm;
	private long				_crc32Value;
}
