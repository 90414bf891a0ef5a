/*
 * Searches a source stream for known data blocks, each found by its header and verified by a
 * checksum of the data after it. Returns the source as an ordered list of matched blocks and
 * unmatched regions. The constructor keeps blocks with data, maps the threshold and accuracy
 * codes, and fills a word-count table from the headers. compare then scans the stream through the
 * shared buffer, using the table to drop candidate offsets early, and removes each block once it
 * is found or has failed too often.
 */
package com.obsadex.client.filesystem.filecomparer;

import com.obsadex.client.filesystem.APartialFileItem;
import com.obsadex.client.filesystem.FilePartChecksumReader;
import com.obsadex.client.filesystem.FilePartInput;
import com.obsadex.client.filesystem.PartialFileRegion;
import com.obsadex.common.conversion.CollectionConverter;
import com.obsadex.common.exception.ObsadexException;
import com.obsadex.common.io.RandomAccessFileInputStream;
import com.obsadex.common.utils.ByteTool;
import com.obsadex.common.utils.Percentage;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

public class PartialFileComparer
{
	/**
	 * Static, so setAbortedNotification stops whichever comparer is scanning, and each new
	 * constructor clears it.
	 */
	private static boolean ABORTED_NOTIFICATION;
	private int minDataSize;
	private int maxDataSize;
	private int headerSize;
	private int headersCount;
	private final FilePartInput[] dataBlocks;
	private final int comparsionTreshold;
	private final int comparsionAccuracy;
	private final RandomAccessFileInputStream source;
	private final long sourceSize;
	private final PartialCompareMemory mem;
	/**
	 * Checksum mismatch counts, indexed like dataBlocks.
	 */
	private final char[] errors;
	/**
	 * Total length of the gap regions emitted so far, used for the threshold test.
	 */
	private long regionsSize;
	/**
	 * File offset of buffer index 0, which is also the progress measure.
	 */
	private long bytesRead;

	/**
	 * Takes min and max over the blocks still present; minDataSize stays -1 once none remain.
	 */
	private void recalculateDataSize()
	{
		minDataSize=-1;
		maxDataSize=0;
		for (FilePartInput _dataBlock:dataBlocks)
		{
			if (_dataBlock==null)
			{
				continue;
			}
			int _dataSize=_dataBlock.getDataSize();
			if ((minDataSize==-1) || (minDataSize>_dataSize))
			{
				minDataSize=_dataSize;
			}
			if (maxDataSize<_dataSize)
			{
				maxDataSize=_dataSize;
			}
		}
	}

	/**
	 * Only headers of the maximum length enter the table and headersCount, so blocks with shorter
	 * headers are never searched for.
	 */
	private void initialize()
	{
		headerSize=0;
		headersCount=0;
		for (FilePartInput dataBlock:dataBlocks)
		{
			int _headerLength=dataBlock.getHeader().length;
			if (headerSize<_headerLength)
			{
				headerSize=_headerLength;
			}
		}
		recalculateDataSize();

		// The memory is shared between runs, so old counts are cleared first.
		for (int i=0,rowCount=mem.getHeaders().length;i<rowCount;i++)
		{
			Arrays.fill(mem.getHeaders()[i],(char)0);
		}
		Arrays.fill(mem.getBuffer(),(byte)0);
		for (FilePartInput _datablock:dataBlocks)
		{
			if (_datablock.getHeader().length!=headerSize)
			{
				continue;
			}

			for (int i=0;i<headerSize;i+=2)
			{
				// Each two-byte word adds one to the row for its 16-bit value in the column of its
				// word index. For example, the third word (bytes 4 and 5) goes to column 2.
				mem.getHeaders()[ByteTool.getShortValue(_datablock.getHeader(),i) & 0xffff][i/2]++;
			}
			headersCount++;
		}
	}

	/**
	 * Blocks whose data size is zero are dropped first.
	 */
	public PartialFileComparer(RandomAccessFileInputStream source,long sourceSize,FilePartInput[] dataBlocks,int comparsionTreshold,int comparsionAccuracy,PartialCompareMemory compareMemory) throws ObsadexException
	{
		ArrayList<FilePartInput> _dataBlocksList=new ArrayList<FilePartInput>();
		for (FilePartInput _dataBlock:dataBlocks)
		{
			if (_dataBlock.getDataSize()>0)
			{
				_dataBlocksList.add(_dataBlock);
			}
		}

		this.dataBlocks=CollectionConverter.toArray(_dataBlocksList);

		// Codes 0 to 3 give 5, 25, 50 and 75 percent; any other code gives 95.
		switch (comparsionTreshold)
		{
			case 0:
			{
				this.comparsionTreshold=5;
				break;
			}
			case 1:
			{
				this.comparsionTreshold=25;
				break;
			}
			case 2:
			{
				this.comparsionTreshold=50;
				break;
			}
			case 3:
			{
				this.comparsionTreshold=75;
				break;
			}
			default:
			{
				this.comparsionTreshold=95;
			}
		}

		// LOW allows 2 mismatches and NORMAL 20; any other code allows 10000.
		switch (comparsionAccuracy)
		{
			case CComparsionAccuracyLevel.LOW:
			{
				this.comparsionAccuracy=2;
				break;
			}
			case CComparsionAccuracyLevel.NORMAL:
			{
				this.comparsionAccuracy=20;
				break;
			}
			default:
			{
				this.comparsionAccuracy=10000;
			}
		}

		this.source=source;
		this.sourceSize=sourceSize;

		this.mem=compareMemory;

		initialize();
		errors=new char[this.dataBlocks.length];
		ABORTED_NOTIFICATION=false;
	}

	/**
	 * Returns the first remaining block whose header equals the given bytes, or -1 if there is
	 * none.
	 */
	private int getBlockIdx(byte[] header)
	{
		int blockCount=dataBlocks.length;
		for (int i=0;i<blockCount;i++)
		{
			if ((dataBlocks[i]!=null) && (ByteTool.compareArrays(header,dataBlocks[i].getHeader())))
			{
				return i;
			}
		}
		return -1;
	}

	/**
	 * Undoes the block's table counts so that its words stop matching candidates.
	 */
	private void removeDataBlock(int idx)
	{
		FilePartInput _dataBlock=dataBlocks[idx];
		for (int i=0;i<_dataBlock.getHeader().length;i+=2)
		{
			mem.getHeaders()[ByteTool.getShortValue(_dataBlock.getHeader(),i) & 0xffff][i/2]--;
		}
		dataBlocks[idx]=null;
		headersCount--;
		recalculateDataSize();
	}

	public APartialFileItem[] compare() throws ObsadexException
	{
		ArrayList<APartialFileItem> _result=new ArrayList<APartialFileItem>();
		int _bufferOffset=0;
		int candidateOffset=0;
		int _endOfBuffer=0;
		byte[] _header=new byte[headerSize];
		int _headerPos=0;
		long _endOfItem=0;
		boolean _compressionTresholdExceed=false;
		boolean _aborted=false;

		bytesRead=0;

		// Stops when no headers remain, when too little of the source is left for a header plus
		// the smallest data, or on abort or threshold overrun.
		while ((headersCount>0) && (bytesRead<=sourceSize-headerSize-minDataSize) && (!_aborted) && (!_compressionTresholdExceed))
		{
			// Two buffered bytes are needed to test one header word.
			if (_bufferOffset<=_endOfBuffer-2)
			{
				if (_headerPos<headerSize)
				{
					// A candidate offset survives only while each word at header position p
					// appears in column p for some remaining header. Otherwise the scan moves on
					// by one byte.
					if (mem.getHeaders()[ByteTool.getShortValue(mem.getBuffer(),_bufferOffset) & 0xffff][_headerPos/2]>0)
					{
						System.arraycopy(mem.getBuffer(),_bufferOffset,_header,_headerPos,2);
						_headerPos+=2;
						_bufferOffset+=2;
					}
					else
					{
						_headerPos=0;
						candidateOffset++;
						_bufferOffset=candidateOffset;

						// Counts unmatched bytes as the bytes scanned since the last item plus
						// earlier gaps. With threshold 25 and a 1000-byte source, the scan gives
						// up after roughly 250 unmatched bytes.
						if (comparsionTreshold<Percentage.getPercentage(bytesRead+_bufferOffset-_endOfItem+regionsSize,sourceSize))
						{
							_compressionTresholdExceed=true;
						}
					}
				}
				else
				{
					// The table only shows that each word is possible, so the full header is now
					// looked up exactly.
					int _blockIndex=getBlockIdx(_header);
					boolean _found=false;
					if (_blockIndex!=-1)
					{
						// Data is read only if the block's data size still fits within sourceSize
						// from the candidate offset. Otherwise the candidate fails without
						// counting an error.
						if (bytesRead+candidateOffset+dataBlocks[_blockIndex].getDataSize()<=sourceSize)
						{
							try
							{
								source.setFilePointer(bytesRead+candidateOffset+headerSize);
								FilePartChecksumReader _reader=new FilePartChecksumReader(source,true,dataBlocks[_blockIndex].getDataSize());
								byte[] _buffer=new byte[mem.getBufferSize()];
								// read the whole part so the reader computes its checksum
								while (_reader.read(_buffer)>0)
								{
								}
								_reader.close();
								// A match needs the full data length read and an equal checksum.
								if ((_reader.getBytesRead()==dataBlocks[_blockIndex].getDataSize()) && (ByteTool.compareArrays(_reader.getChecksum(),dataBlocks[_blockIndex].getDataChecksum())))
								{
									_found=true;
								}
								else
								{
									_found=false;
								}
								if (_found)
								{
									// Any bytes between the previous item's end and this header
									// become an unmatched region.
									if (_endOfItem<bytesRead+candidateOffset)
									{
										_result.add(new PartialFileRegion(_endOfItem,bytesRead+candidateOffset-_endOfItem));
										regionsSize+=(bytesRead+candidateOffset-_endOfItem);
									}
									_result.add(dataBlocks[_blockIndex]);
									// The buffer content is now stale; moving bytesRead past the
									// header and data and setting _endOfBuffer to 0 forces a
									// refill from there.
									bytesRead+=headerSize+candidateOffset+dataBlocks[_blockIndex].getDataSize();
									_endOfItem=bytesRead;
									source.setFilePointer(bytesRead);
									_headerPos=0;
									_endOfBuffer=0;
									removeDataBlock(_blockIndex);
								}
								else
								{
									// Returns the stream to just past the buffered bytes so the
									// next refill continues in sequence.
									source.setFilePointer(bytesRead+_endOfBuffer);
									errors[_blockIndex]++;
								}
							}
							catch (IOException e)
							{
								throw ObsadexException.newInstance(e);
							}
						}
						if ((!_found) && (comparsionAccuracy<=errors[_blockIndex]))
						{
							removeDataBlock(_blockIndex);
						}
					}
					if (!_found)
					{
						_headerPos=0;
						candidateOffset++;
						_bufferOffset=candidateOffset;
					}
				}
			}
			else
			{
				int _bytesLeft=0;
				if (_endOfBuffer!=0)
				{
					// Bytes from the current candidate onward are kept and moved to index 0, so a
					// header split across reads is not lost.
					_bytesLeft=_endOfBuffer-candidateOffset;
					if (_bytesLeft>0)
					{
						System.arraycopy(mem.getBuffer(),candidateOffset,mem.getBuffer(),0,_bytesLeft);
					}
				}

				bytesRead+=_endOfBuffer -_bytesLeft;
				try
				{
					_endOfBuffer=source.read(mem.getBuffer(),_bytesLeft,mem.getBufferSize()-_bytesLeft)+_bytesLeft;
				}
				catch (IOException e)
				{
					throw ObsadexException.newInstance(e);
				}
				// The candidate now starts at index 0 with _headerPos bytes already matched, so
				// testing resumes right after them.
				_bufferOffset=_headerPos;
				candidateOffset=0;
			}
			if (ABORTED_NOTIFICATION)
			{
				_aborted=true;
			}
		}

		// An aborted scan returns null instead of a partial list.
		APartialFileItem[] _fileItems=null;
		if (!_aborted)
		{
			if (_compressionTresholdExceed)
			{
				// Past the threshold, all matches are discarded and the whole source becomes one
				// region.
				_result.clear();
				_result.add(new PartialFileRegion(0L,sourceSize));
			}
			else if (_endOfItem<sourceSize)
			{
				// Any tail after the last matched block becomes a final region.
				_result.add(new PartialFileRegion(_endOfItem,sourceSize-_endOfItem));
			}

			_fileItems=CollectionConverter.toArray(_result);
		}
		return _fileItems;
	}

	public byte getProgress()
	{
		// Progress is measured by the buffer start offset, so it advances in buffer-sized or
		// block-sized steps.
		return Percentage.getPercentage(bytesRead,sourceSize);
	}

	public static void setAbortedNotification()
	{
		ABORTED_NOTIFICATION=true;
	}

}
