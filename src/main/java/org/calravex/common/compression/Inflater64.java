/*
 * Decompresses a DEFLATE stream, optionally with the Deflate64 extension, from a private copy of
 * the input into a growing output array. setInput must run first to copy the bytes and create the
 * HuffmanTable holders whose minBits buildTree fills. inflate reads block headers through
 * readBits, builds CodeTables for fixed or dynamic blocks and lets decodeBlock expand them, or
 * copies stored blocks directly. All positions live in fields and are reset when inflate returns.
 */
package org.calravex.common.compression;

import org.calravex.common.util.HuffmanTable;

public class Inflater64 {
	
	/**
	 * Order in which the dynamic header sends its 3-bit code-length lengths; slots that are not
	 * sent stay zero.
	 */
	private static final int[] CODE_LENGTH_ORDER = new int[] {
		16,17,18,0,8,7,9,6,10,5,11,4,12,3,13,2,14,1,15
    };
	/**
	 * LENGTH_BASE[i] plus LENGTH_EXTRA[i] extra bits give the run of symbol 257 + i; for example,
	 * symbol 266 has base 13 and 1 extra bit, so its run is 13 or 14.
	 */
	private static final int[] LENGTH_BASE = new int[] {
		3,4,5,6,7,8,9,10,11,13,15,17,19,23,27,31,
    	35,43,51,59,67,83,99,115,131,163,195,227,258,0,0
	};
	private static final int[] LENGTH_EXTRA = new int[] {
		0,0,0,0,0,0,0,0,1,1,1,1,2,2,2,2,
    	3,3,3,3,4,4,4,4,5,5,5,5,0,-1,-1
	};
	/**
	 * Distance symbols work the same way: symbol 6 has base 9 and 2 extra bits, so it covers
	 * distances 9 to 12.
	 */
	private static final int[] DIST_BASE = new int[] {
		1,2,3,4,5,7,9,13,17,25,33,49,65,97,129,
    	193,257,385,513,769,1025,1537,2049,3073,4097,
    	6145,8193,12289,16385,24577,32769,49153
	};
	private static final int[] DIST_EXTRA = new int[] {
		0,0,0,0,1,1,2,2,3,3,4,4,5,5,6,6,
    	7,7,8,8,9,9,10,10,11,11,12,12,13,13,14,14
	};
	/**
	 * BIT_MASKS[k] is 2^k - 1, which serves as a mask for the k low bits and, plus one, as the
	 * factor that shifts by k, so one read takes at most 16 bits.
	 */
	private static final int[] BIT_MASKS = new int[] {
		0,1,3,7,15,31,63,127,255,511,1023,
		2047,4095,8191,16383,32767,65535
	};

	private byte[] input;
	private byte[] output;
	/**
	 * inPos is the next unread input byte; outPos is the next free output slot and so also the
	 * count of bytes produced.
	 */
	private int inPos;
	private int outPos;
	private int bitBuffer;
	private int bitCount;

	/**
	 * Returns the next bufferSize bits with the first-read bit lowest. Example: with bitCount 3
	 * and bitBuffer 0b101, byte 0x0F adds 15 * 8, giving 0b1111101 and 11 bits; taking 4 bits then
	 * returns 13 and leaves 0b111 with 7 bits. At most 7 bits remain after each call.
	 */
	private int readBits(int bufferSize) {
		//Source of bits: input bytes (from inPos)
		//bitCount is number of bits in bitBuffer to consider
		while (bitCount < bufferSize) { //Read until we have enough bits
			//Add to bitBuffer byte from input scaled by 2^bitCount
			//Incrementally scale the byte so buffer is big enough to extract required bits
			bitBuffer += (input[inPos] & 0xff) * (BIT_MASKS[bitCount] + 1);
			bitCount += 8;
			inPos++;
		}
		int res = bitBuffer & BIT_MASKS[bufferSize]; //"Drop" higher bits from bitBuffer
		bitBuffer /= BIT_MASKS[bufferSize] + 1; //"Pop" bufferSize bits from bitBuffer
		bitCount -= bufferSize;
		return res;
	}
	
	//Reverse the order of lower nBits bits of n
	private static int reverseBits(int n, int nBits) {
		//Start with the lowest bit
		int res = n & 1;
		// readBits puts the first bit lowest, but codes are sent first bit first, so they must be
		// reversed. Example: n 0b011 with nBits 3 gives 1, then 0b11 with 1 bit left, which is
		// padded to 0b110.
		nBits--;
		n >>= 1;
		while (n > 0) { //While any bits remaining
			res <<= 1; //Make room for the next bit
			res |= n & 1; //Append the next lowest bit
			n >>= 1; //Pop the lowest bit
			nBits--; //Bits remaining to append decreases
		}
		//Pad on the right up to nBits
		res <<= nBits;
		return res;
	}
	
	//Returns values sorted by length and code
	private static CodeTable buildTree(int[] lengths, int lengthCount, HuffmanTable treeBits) {
		//Get min and max lengths, count of lengths
		int[] countByLength = new int[17];
		// Builds a canonical code table: symbols[c] holds the length and values[c] the symbol of
		// code value c, and unused slots keep length 0. Codes of different lengths never share a
		// value, so one array holds them all. Lengths must be 0 to 16; minBits gets the shortest
		// nonzero length and totalLengthCount the longest.
		treeBits.minBits = Integer.MAX_VALUE;
		int totalLengthCount = lengths[0];
		for (int n = 0; n < lengthCount; n++) {
			countByLength[lengths[n]] += 1;
			if (totalLengthCount < lengths[n]) {
				totalLengthCount = lengths[n];
			}
			if (treeBits.minBits > lengths[n] && lengths[n] > 0) {
				treeBits.minBits = lengths[n];
			}
		}
		//If all bit lengths are zero, fail
		if (countByLength[0] == lengthCount) {
			System.err.println("All zero length codes!");
			return null;
		}
		//Sort by bit length (and code value, implicitly)
		int code = 0;
		int[] nextCode = new int[totalLengthCount + 1];
		// Zeroing this count stops unused symbols from shifting the first codes. Example: lengths
		// {2,1,3,3} give nextCode 0, 2 and 6 for lengths 1 to 3, so symbol 1 is code 0, symbol 0
		// is code 2, and symbols 2 and 3 are codes 6 and 7, in 8 slots.
		countByLength[0] = 0;
		for (int n = 1; n < totalLengthCount + 1; n++) {
			code = code + countByLength[n - 1] << 1;
			nextCode[n] = code;
		}
		CodeTable tree = new CodeTable((byte) 0);
		tree.symbols = new int[countByLength[totalLengthCount] + nextCode[totalLengthCount]];
		tree.values = new int[countByLength[totalLengthCount] + nextCode[totalLengthCount]];
		for (int i = 0; i < lengthCount; i++) {
			int length = lengths[i];
			if (length != 0) {
				tree.symbols[nextCode[length]] = length;
				tree.values[nextCode[length]] = i;
				nextCode[length]++;
			}
		}
		return tree;
	}
	
	private CodeTable literalTable;
	private CodeTable distTable;
	private HuffmanTable literalCounts;
	private HuffmanTable distCounts;
	private boolean deflate64;
	
	/**
	 * decodeBlock copies back-references from this same array, and growBytes keeps every byte
	 * written so far when it enlarges it.
	 */
	private void emitByte(byte b)
    {
		//Resize the output buffer by 1k
        if (outPos > output.length - 1)
        {
            output = CodeTable.growBytes(output, 1000);
        }
        output[outPos] = b;
        outPos++;
    }
	
	/**
	 * Decodes symbols with literalTable and distTable until symbol 256, returning false only when
	 * a distance reaches before the start of the output.
	 */
	private boolean decodeBlock() {
		while (true) {
			//Decode a literal/length symbol
			int runCode = reverseBits(readBits(literalCounts.minBits), literalCounts.minBits);
			// Each pass appends one bit, as runCode * 2 + bit, until the slot's stored length
			// equals the number of bits used. With the buildTree example, bit 1 gives code 1,
			// whose slot holds 0; a following 0 bit makes code 2, which holds length 2, so the
			// symbol is 0.
			for (int runLength = literalCounts.minBits; literalTable.symbols[runCode] != runLength; runLength++) {
				runCode = runCode + runCode + readBits(1);
			}
			int symbol = literalTable.values[runCode];
			//Symbols below 256 are literal bytes
			if (symbol < 256) {
				byte newByte = (byte)symbol;
				emitByte(newByte);
			} else if (symbol > 256) {
				symbol -= 257;
				int runLength;
				//Deflate64: the last length code carries 16 extra bits
				if (LENGTH_BASE[symbol] == 258 && deflate64) {
					// In Deflate64, symbol 285 therefore gives runs of 3 to 65538 bytes.
					runLength = readBits(16) + 3;
				} else {
					//Determine run length
					runLength = LENGTH_BASE[symbol] + readBits(LENGTH_EXTRA[symbol]);
				}
				//Determine run distance
				int distCode = reverseBits(readBits(distCounts.minBits), distCounts.minBits);
				for (int distLength = distCounts.minBits; distTable.symbols[distCode] != distLength; distLength++) {
					distCode = distCode + distCode + readBits(1);
				}
				// Distance symbols are below 256, so the end-of-block test cannot fire after a
				// copy.
				symbol = distTable.values[distCode];
				int dist = DIST_BASE[symbol] + readBits(DIST_EXTRA[symbol]);
				if (dist > outPos) {
					System.err.println("Distance too far back!");
					return false;
				}
				//Copy the run from earlier output
				for (int n = 0; n < runLength; n++) {
					// Bytes are copied one at a time so that overlapping runs repeat bytes just
					// written: after "a", distance 1 and length 4 give "aaaa".
					byte oldByte = output[outPos - dist];
					emitByte(oldByte);
				}
			}
			//256 marks the end of the block
			if (symbol == 256) {
				break;
			}
		}
		return true;
	}
	
	/**
	 * Requires setInput; returns the decoded bytes trimmed to their exact length, or null on any
	 * error.
	 */
	public byte[] inflate(boolean deflate64) {
		byte[] res;
		if (input == null) {
			System.err.println("Input not set!");
			res = null;
			return res;
		}
		this.deflate64 = deflate64;
		//Output buffer sized to input length
        output = new byte[input.length];
        int blockStatus;
        while (true) {
            do {
                //blockStatus 0 = more blocks, 1 = final block, -1 = error
                blockStatus = readBits(1);
                int blockType = readBits(2); //Get block type from 2 bits
                if (blockType == 2) {
                	boolean inflateDone = false;
                	//Number of literal/length codes
                	int maxLengthCode = readBits(5) + 257;
                	//Number of distance codes
                	int distCodeLen = readBits(5) + 1;
                	//Number of code length codes
                	int nBits = readBits(4) + 4;
                	if (maxLengthCode <= 288 && distCodeLen <= 32) {
                		//Code lengths of the code length alphabet
                	    int[] lengths = new int[maxLengthCode + distCodeLen];
                	    int i;
            	        for (i = 0; i < nBits; i++) {
            	            lengths[CODE_LENGTH_ORDER[i]] = readBits(3);
                        }
            	        for ( ; i < 19; i++) {
            	        	lengths[CODE_LENGTH_ORDER[i]] = 0;
                        }
            	        HuffmanTable treeBits = new HuffmanTable(7);
            	        CodeTable dynamicTable = buildTree(lengths, 19, treeBits);
            	        if (dynamicTable == null) {
            	        	System.err.println("No bit lengths!");
            	        } else {
            	        	int runLength;
            	        	boolean lengthsValid = true;
            	        	for (i = 0; i < maxLengthCode + distCodeLen; ) {
            	        		//Get an entry of the dynamic table
            	        		int runCode = reverseBits(readBits(treeBits.minBits), treeBits.minBits);
                                for (runLength = treeBits.minBits; dynamicTable.symbols[runCode] != runLength; runLength++) {
                                    runCode = runCode + runCode + readBits(1);
                                }
                                //Symbols 16-18 repeat a length
                                int skipLength = dynamicTable.values[runCode];
                                if (skipLength < 16) {
                                    lengths[i] = skipLength;
                                    i++;
                                    continue;
                                }
                                if (skipLength == 16) {
            	        			if (i == 0) {
            	        				//Nothing to repeat yet
            	        				lengthsValid = false;
            	        		        break;
        	        				}
        	    	                skipLength = lengths[i - 1];
        	    	                // Symbol 16 repeats the previous length 3 to 6 times, so it
        	    	                // cannot come first.
        	    	                runLength = readBits(2) + 3;
                                } else if (skipLength == 17) {
                                	// Symbol 17 writes 3 to 10 zeros; symbol 18 writes 11 to 138,
                                	// so extra bits of 5 give 16 zeros.
                                	runLength = readBits(3) + 3;
                                    skipLength = 0;
                                }
            	                else {
            	                	runLength = readBits(7) + 11;
                                	skipLength = 0;
                                }
            	                // With 290 entries, a run of 6 starting at index 285 is rejected.
            	                if (i + runLength > maxLengthCode + distCodeLen) {
            	                	//Repeat runs past the end of the lengths
            	                	lengthsValid = false;
            	                	break;
            	                }
            	                while (runLength > 0) {
			            	            lengths[i] = skipLength;
                                    	runLength--;
			            	            i++;
                                }
            	            }
            	        	if (lengthsValid) {
                                literalTable = buildTree(lengths, maxLengthCode, literalCounts);
                                if (literalTable == null) {
                                    System.out.println("No bit lengths!");
                                } else {
                                    // buildTree reads from index 0, so the distance lengths are
                                    // moved down before the distance table is built.
                                    for (i = 0; i < distCodeLen; i++) {
                                        lengths[i] = lengths[i + maxLengthCode];
                                    }
                                    distTable = buildTree(lengths, distCodeLen, distCounts);
                                    if (distTable != null) {
                                    	inflateDone = true;
                                    }
                                }
            	        	}
            	        }
                	} else {
                	    System.err.println("Bad Lengths!");
                	}
                	// Only a complete pair of tables reaches decodeBlock; any failure ends the
                	// do-while with blockStatus -1.
                	if (inflateDone) {
                		inflateDone = decodeBlock();
                	}
                	if (inflateDone == false) {
                		blockStatus = -1;
                		break;
                	}
                } else if (blockType == 1) {
                	//inflate fixed block
                	boolean done = false;
                	// Fixed lengths: symbols 0-143 take 8 bits, 144-255 take 9, 256-279 take 7 and
                	// 280-287 take 8. These tables are rebuilt for every fixed block.
                	int[] lengths = new int[288];
                	int n;
                    for (n = 0; n < 144; n++) {
                        lengths[n] = 8;
                    }
                    for ( ; n < 256; n++) {
                        lengths[n] = 9;
                    }
                    for ( ; n < 280; n++) {
                        lengths[n] = 7;
                    }
                    for ( ; n < 288; n++) {
                        lengths[n] = 8;
                    }
                    literalCounts.minBits = 7;
                    if ((literalTable = buildTree(lengths, 288, literalCounts)) != null) {
                        // The first 32 slots are reused for 32 five-bit distance codes.
                        for (int i = 0; i < 32; i++) {
                            lengths[i] = 5;
                        }
                        distCounts.minBits = 5;
                        if ((distTable = buildTree(lengths, 32, distCounts)) != null) {
                        	done = true;
                        }
                    }
                    if (done) {
                        done = decodeBlock();
                    }
                    if (done == false) {
                    	blockStatus = -1;
                    	break;
                	}
                } else if (blockType == 0) {
                	//inflate stored
                	boolean done = false;
                	//Bit buffer is byte aligned on stored blocks
                	bitCount = 0;
                    // The leftover bits, fewer than 8, all belong to the byte already taken, so
                    // clearing them moves reading to the byte boundary that inPos already points
                    // at.
                    bitBuffer = 0;
                    int copyLen = readBits(16);
                    // A length of 5 needs 0xFFFA next, since ~0xFFFA & 0xffff is 5.
                    if (copyLen == (~readBits(16) & 0xffff)) {
                    	while (copyLen > 0) {
                            byte stored = (byte)readBits(8);
                    		emitByte(stored);
                    		copyLen--;
                    	}
                        done = true;
                	} else {
                        System.err.println("Lengths not equal!");
                    }
                    if (done == false) {
                    	blockStatus = -1;
                    	break;
                	}
                } else {
                    System.err.println("Block error!");
                    blockStatus = -1;
                    break;
                }
            } while (blockStatus == 0);
            if (blockStatus == -1) {
                System.err.println("Error in inflateBlock!");
                // The positions are reset so that a later call starts from the beginning of the
                // input.
                outPos = 0;
                inPos = 0;
                bitBuffer = 0;
                bitCount = 0;
                res = null;
                return res;
            }
            //Stream end
            break;
        }
        int outLength = outPos;
        //Reset state for the next call
        outPos = 0;
	    inPos = 0;
	    bitBuffer = 0;
        bitCount = 0;
        // A negative resize trims the array: 2000 slots with outPos 1500 give a 1500-byte copy,
        // and an exact fit returns output itself.
        res = CodeTable.growBytes(output, outLength - output.length);
        return res;
    }
	
	/**
	 * Copies count bytes from startIndex, so later changes to the caller's array do not affect
	 * decoding, and creates fresh minBits holders.
	 */
	public void setInput(byte[] input, int startIndex, int count) {
		this.input = new byte[count];
		System.arraycopy(input, startIndex, this.input, 0, count);
        literalCounts = new HuffmanTable(0);
        distCounts = new HuffmanTable(0);
    }
}
