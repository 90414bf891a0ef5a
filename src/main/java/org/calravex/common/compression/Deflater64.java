/*
 * Compresses one byte array into a single raw DEFLATE stream, optionally in deflate64 form.
 * setInput copies the data and creates the literal and distance trees; deflate then finds LZ77
 * matches through a hash spread over headIndex, hashHead, hashTail, matchTable and windowChain,
 * writing literal runs and matches into outputBuffer as an intermediate stream and counting symbol
 * frequencies. From those counts it estimates stored, fixed and dynamic block sizes, then either
 * copies the input into stored blocks or reparses the intermediate stream into Huffman codes.
 * Buffers and bit state are fields shared by all methods, and a Huffman block replaces
 * inputBuffer, so setInput must precede every deflate.
 */
package org.calravex.common.compression;

/** This is an inner implementation of the Deflater64 algorithm.
 */
public class Deflater64 {

	/** Max match length. If deflate64 used, the value is 65538 */
	private int maxMatch;
	
	/** DEFLATE algorithm flag: maximum distance when searching for a match*/
	private int maxDistance;
	
	/** DEFLATE algorithm flag: maximum chain length when searching for a match*/
	private int maxChain;
	
	/** DEFLATE algorithm flag: maximum match length before lazy matching*/
	private int lazyMatch;
	
	/** DEFLATE algorithm flag: match length that stops the first search*/
	private int goodMatch;
	
	/** DEFLATE algorithm flag: match length that stops the search at the next position*/
	private int niceMatch;
	
	/** Number of distance codes. If deflate64 used, the value is 32 */
	private int distCodeCount;
	
	/** The input buffer */
	private byte[] inputBuffer;
	
	/** The output buffer */
	private byte[] outputBuffer;
	
	/** Index of the last byte in the input buffer */
	private int inputEnd;
	
	/** The current position in the input buffer*/
	private int inputPos;
	
	/** The current position in the output buffer*/
	private int outLength;
	
	/** Last allocated node of the window chain*/
	private int nodeCount;
	
	/** Last allocated entry of the hash tail*/
	private int tailCount;
	
	/** Last allocated entry of the hash head*/
	private int chainCount;
	
	/** Last allocated entry of the match table*/
	private int matchCount;
	
	/** Length of most recently found match */
	private int matchLength;
	
	/** Distance of most recently found match */
	private int matchDistance;
	
	/** Head table of the 2-byte hash, maps the first byte into offset in HashChain object */
	private int[] headIndex;
	
	/** The first (main) tree for literal table */
	private HuffmanTree literalTree;

	/** The second (variable) tree for dist code table */
	private HuffmanTree distTree;

	/** The third (auxiliary) tree for assist code table */
	private HuffmanTree codeLenTree;
	
	/** The first level of the LZ77 hash with 2 bytes */
	private HashChain hashHead;
	
	/** The second level of the LZ77 hash with 3 bytes */
	private HashChain hashTail;
	
	/** Nodes holding the input positions of the 3-byte match chains */
	private WindowChain windowChain;
	
	/** The link table of the deflate hash with 3 bytes */
	private MatchTable matchTable;
	
	/** Frequency of literal codes */
	private int[] literalFreq = new int[288];

	/** Last used literal/length code */
	private int literalMax;
	
	/** Frequency of distance codes */
	private int[] distFreq = new int[32];

	/** Maximum distance code */
	private int distMax;
	
	/** Last used position in the code length code order */
	private int codeLenMax;
	
	/** Number of bits allocated in Huffman data */
	private int bitCount;
	
	/** Buffer for partial bits in Huffman data */
	private int bitBuffer;

	/** Base lengths of the length codes */
	private static final int[] LENGTH_BASE = {
		3, 4, 5, 6, 7, 8, 9, 10, 11, 13, 15, 17, 19, 23, 27, 31,
		35, 43, 51, 59, 67, 83, 99, 115, 131, 163, 195, 227, 258, 0, 0
	};

	/** Extra bits associated with length codes */
	private static final int[] EXTRA_LENGTH_BITS = {
		0, 0, 0, 0, 0, 0, 0, 0, 1, 1, 1, 1, 2, 2, 2, 2,
		3, 3, 3, 3, 4, 4, 4, 4, 5, 5, 5, 5, 0, -1, -1
	};

	/** Base distances of the dist codes */
	private static final int[] DIST_BASE = {
		1, 2, 3, 4, 5, 7, 9, 13, 17, 25, 33, 49, 65, 97, 129, 193,
		257, 385, 513, 769, 1025, 1537, 2049, 3073, 4097, 6145,
		8193, 12289, 16385, 24577, 32769, 49153
	};

	/** Extra bits associated with dist codes */
	private static final int[]  DIST_EXTRA_BITS = {
		0, 0, 0, 0, 1, 1, 2, 2, 3, 3, 4, 4, 5, 5, 6, 6, 7,
		7, 8, 8, 9, 9, 10, 10, 11, 11, 12, 12, 13, 13, 14, 14
	};

	/** Order in which the code length code lengths are written */
	private static final int[] CODE_LENGTH_ORDER = {
		16, 17, 18, 0, 8, 7, 9, 6, 10, 5, 11, 4, 12, 3, 13, 2, 14, 1, 15
	};

	/** Compresses the input and returns the output
	 * @param level the compression level 0..9, 0 stores the data uncompressed
	 * @param useDeflate64 use the longer matches and distances of deflate64
	 * @return the compressed data */
	public byte[] deflate(int level, boolean useDeflate64) {
		// goodMatch is the length that ends the first search at a position, lazyMatch decides both
		// whether the lazy retry runs and when it stops, niceMatch does the same for the
		// next-position search from level 4 on, and maxChain caps the positions kept for each
		// 3-byte string.
		int[] deflateFlags = {
			// Table of deflate flags: [good_match], [lazy_match], [nice_match], [max_chain] 
			0, 0, 0, 0,           // level: 0=store
			4, 4, 8, 4,           // level: 1
			4, 5, 16, 8,          // level: 2
			4, 6, 32, 32,         // level: 3
			4, 4, 16, 16,         // level: 4, search at the next position from this level on
			8, 16, 32, 32,        // level: 5
			8, 16, 128, 128,      // level: 6
			8, 32, 128, 256,      // level: 7
			32, 128, 258, 1024,   // level: 8
			32, 258, 258, 4096    // level: 9
		};
		
		int blockType = 0;
		
		// Each level uses 4 consecutive entries; level 6 reads indices 24..27, giving 8, 16, 128,
		// 128. A level outside 0..9 runs off the table.
		goodMatch = deflateFlags[level << 2]; 
		lazyMatch = deflateFlags[(level << 2) + 1]; 
		niceMatch = deflateFlags[(level << 2) + 2]; 
		maxChain = deflateFlags[(level << 2) + 3];

		// Max match length. If deflate64 used, the value is 65538
		maxMatch = 258;
		
		// Maximum distance when searching for a match. If deflate64 used, the value is 65535
		maxDistance = 32767;
		
		// Number of distance codes. If deflate64 used, the value is 32
		distCodeCount = 30;
		
		// Extended distance codes used when deflate64
		if (useDeflate64) {
			// 65538 - 3 = 65535 is the largest length the 16-bit field of the intermediate stream
			// can carry, and 65535 is the largest distance its 2 distance bytes hold; with 32
			// distance codes, codes 30 and 31 (bases 32769 and 49153) become reachable because the
			// code search starts at distCodeCount - 1.
			maxMatch = 65538;
			distCodeCount = 32;		
			maxDistance = 65535;
		}

		// Initialize structures
		windowChain = new WindowChain(maxChain * 5);	// Initial size depends on the chain limit
		matchTable = new MatchTable();
		headIndex = new int[256];			// First index to head hash table
		hashHead = new HashChain();			// Head chain of the tree hash
		hashTail = new HashChain();			// Tail chain of the tree hash
		
		// Initialize indices
		outputBuffer = new byte[inputBuffer.length];	// Output buffer
		outLength = 0;											// Output offset
		
		inputPos = 0;											// Input offset
		nodeCount = 0;											// Window chain nodes
		matchCount = 0;											// Match table entries
		chainCount = 0;											// Hash head entries
		tailCount = 0;											// Hash tail entries
		
		bitCount = 0;											// Huffman bit count
		bitBuffer = 0;											// Huffman bit buffer
		
		int inputLength = inputBuffer.length;  

		// inputEnd is the last index; for empty input it is -1, so no matching happens and a
		// stored block with length 0 is written.
		inputEnd = inputLength - 1;
		
		// Build the intermediate stream of literal runs and matches
		if (level > 0 && inputLength > 0) {
			// litCount is the number of bytes in the open literal run and litInsert the index of
			// that run's count byte in outputBuffer; litCount 0 means no run is open, so the next
			// literal first writes a placeholder count byte.
			int litCount = 0;           // Literal count
			int litInsert = 0;          // Insertion position of the literal
			
			// Search the longest match
			while (inputPos + 3 <= inputEnd) {
				
				// Find the longest match
				findLongestMatch(inputPos, goodMatch, true);
				
				// Try lazy matching when matched length is okay
				if (matchLength < lazyMatch && matchLength >= 3) {
					// The pair is saved because findLongestMatch changes matchLength and
					// matchDistance even when its second search does no better.
					int matchLengthSave = matchLength;
					int matchDistanceSave = matchDistance;
					
					// With flag false the walk resumes at the chain cursor where the previous
					// search stopped, so only older positions are tried; the better of the two
					// results is kept.
					findLongestMatch(inputPos, lazyMatch, false);
					// The lazy result is kept only when strictly longer; with a saved length of 4,
					// a lazy find of 4 is discarded and the nearer position found first stays.
					if (matchLength <= matchLengthSave) {
						matchLength = matchLengthSave;
						matchDistance = matchDistanceSave;
					}
				}
				
				// Quickly find the second match when matched length is okay
				if (level > 3 && matchLength >= 3 && matchLength < niceMatch) {
					int matchLengthSave = matchLength;
					int matchDistanceSave = matchDistance;
					
					// Tries the next position; if it matches longer, the current byte becomes a
					// literal and the longer match is used from the new inputPos in the same pass.
					findLongestMatch(inputPos + 1, niceMatch, true);
					if (matchLength <= matchLengthSave) {
						matchLength = matchLengthSave;
						matchDistance = matchDistanceSave;
					} else {
						// Push a literal when find a better match
						int value = inputBuffer[inputPos] & 0xff;
						// A run is closed at 127 literals so its count byte stays below the 0x80
						// match marker and cannot be read back as a match.
						if (litCount == 127) {
							outputBuffer[litInsert] = 127;
							litCount = 0;
						}
						
						// Insert new literal in the block
						if (litCount == 0) {
							writeByte((byte) 0x00);
							// litInsert remembers the placeholder count byte so it can be patched
							// once the run ends; a run always ends before a match marker or the
							// end code is written.
							litInsert = outLength - 1;
						}
						
						// Write values
						insertHash(inputPos);
						writeByte((byte) value);
						countLiteral(value);
						litCount++;
						
						// inputPos now points at the position the longer match was found for, and
						// matchDistance already holds an earlier position relative to it, so the
						// match branch below encodes it unchanged.
						inputPos++;
					}
				}
				
				// Drop short matches that are far away
				if (matchLength == 3 && inputPos - matchDistance > 4096) {
					// matchDistance still holds the earlier position here, so inputPos -
					// matchDistance is the distance; setting length 1 sends the byte through the
					// literal branch below.
					matchLength = 1;
				}
				
				if (matchLength < 3) {
					// No match output a literal
					int value = inputBuffer[inputPos] & 0xff;
					
					// Close a full literal run
					if (litCount == 127) {
						outputBuffer[litInsert] = 127;
						litCount = 0;
					}
					
					// Insert new literal in the block
					if (litCount == 0) {
						writeByte((byte) 0x00);
						litInsert = outLength - 1;
					}
					
					// Write values
					insertHash(inputPos);
					writeByte((byte) value);
					countLiteral(value);
					litCount++;
					
					inputPos++;
				} else {
					// Close the literal run
					if (litCount > 0) {
						outputBuffer[litInsert] = (byte) litCount;
						litCount = 0;
					}
					
					// Match marker
					writeByte((byte) 0x80);
					
					// Convert the match position into a distance
					matchDistance = inputPos - matchDistance;
					
					// Write 2 bytes of dist
					writeByte((byte) (matchDistance >> 8));
					// Distances never exceed maxDistance, at most 65535, so these two bytes keep
					// the whole value; the second pass reads them back high byte first.
					writeByte((byte) matchDistance);
					
					// Counting dist frequency
					int dist;
					// Searches down for the highest code whose base does not exceed the distance;
					// distance 100 gives code 13 (base 97) with 5 extra bits holding 3.
					for (dist = distCodeCount - 1; DIST_BASE[dist] > matchDistance; dist--);
					// Only the frequency is counted here; the distance code is found again from
					// the stored distance when the Huffman block is written.
					distFreq[dist]++;
					
					// Write extra length
					if (matchLength > 257 && useDeflate64) {
						// A deflate64 match longer than 257 is written as length byte 0xff, which
						// reads back as 258, followed by the 16-bit value length - 3; for length
						// 300 the bytes are 0xff, 0x01, 0x29.
						writeByte((byte) 0xff);
						writeByte((byte) ((matchLength - 3) >> 8));
						writeByte((byte) ((matchLength - 3)));
						// countLength(258) counts symbol 285, the same symbol the second pass
						// picks when byte 0xff reads back as length 258.
						countLength(258);
					} else {
						// Lengths 3 to 258 become bytes 0 to 255; without deflate64, a 258-byte
						// match is byte 0xff with no extra field.
						writeByte((byte) (matchLength - 3));
						countLength(matchLength);
					}
					
					// Insert new strings in the hash table
					while (matchLength > 0) {
						// Every position covered by the match is hashed so later searches can find
						// it; insertHash reads 2 bytes ahead, so at inputEnd - 2 the rest of the
						// match is skipped unhashed.
						insertHash(inputPos);
						if (inputPos == inputEnd - 2) {
							inputPos += matchLength;
							break;
						}
						inputPos++;
						matchLength--;
					}
				}
			}
			
			// Insert remain literals
			for (int i = inputPos; i < inputEnd + 1; i++) {
				// Close a full literal run
				if (litCount == 127) {
					outputBuffer[litInsert] = 127;
					litCount = 0;
				}
				
				// Insert new literal in the block
				if (litCount == 0) {
					writeByte((byte) 0x00);
					litInsert = outLength - 1;
				}
				
				// Write values
				int value = inputBuffer[i] & 0xff;
				// Bytes left after the search loop are sent as literals without hashing, since no
				// search follows; with 10 input bytes inputEnd is 9 and searching runs only while
				// inputPos is at most 6, so if it ends at 7, bytes 7 to 9 land here.
				writeByte((byte) value);
				countLiteral(value);
				litCount++;
			}
			
			// Close the literal run
			if (litCount > 0) {
				outputBuffer[litInsert] = (byte) litCount;
			}
		}

		// Write end of block code
		writeByte((byte) 0x00);
		// The end-of-block symbol 256 is counted once so the Huffman trees give it a code.
		literalFreq[256] = 1;
		
		// Trim the buffer to the written length
		outputBuffer = CodeTable.growBytes(outputBuffer, outLength - outputBuffer.length);

		// Choose the block type: 0 stored, 1 fixed Huffman codes, 2 dynamic Huffman codes
		blockType = 0;
		// Level 0 skips the estimates and always writes stored blocks; its intermediate stream
		// holds only the end byte.
		if (level != 0) {
			// Size of the stored block: header + data
			int deflateThreshold1 = inputLength + 1 + 4;
			
			// Size of the block with fixed Huffman codes
			int deflateThreshold2 = 0;
			// Fixed code lengths are 8 bits for literals 0..143, 9 for 144..255, 7 for 256..279
			// and 8 for 280..287; all distance codes use 5 bits.
			for (int i = 0; i < 144; i++) {
				deflateThreshold2 += literalFreq[i] << 3;
			}
			for (int i = 144; i < 256; i++) {
				deflateThreshold2 += literalFreq[i] * 9;
			}
			deflateThreshold2 += literalFreq[256] * 7; // The end of the block
			for (int i = 257; i < 280; i++) {
				// Length symbols carry their extra bits in the estimate; symbol 266 costs 7 + 1
				// bits per use.
				deflateThreshold2 += literalFreq[i] * 7 + literalFreq[i] * EXTRA_LENGTH_BITS[i - 257]; 
			}
			for (int i = 280; i < 288; i++) {
				deflateThreshold2 += (literalFreq[i] << 3) + literalFreq[i] * EXTRA_LENGTH_BITS[i - 257];
			}
			for (int i = 0; i < 32; i++) {
				deflateThreshold2 += distFreq[i] * 5 + distFreq[i] * DIST_EXTRA_BITS[i];
			}
			// Adds the 3 header bits, then converts bits to bytes, rounding up.
			deflateThreshold2 += 3;
			deflateThreshold2 = (deflateThreshold2 >> 3) + 1;
			
			// Size of the block with dynamic Huffman codes
			int deflateThreshold3;
			
			// Worst case when the trees cannot be built
			deflateThreshold3 = 1073741824;
			// buildLengths consumes the table it is given, so clones are passed and literalFreq
			// and distFreq keep the counts summed below.
			if (buildLengths(literalTree, literalFreq.clone(), 288, 16)) {
				// When no match was found, every distFreq is 0, buildLengths returns false and the
				// dynamic estimate stays at its worst case, so that block type is never picked.
				if (buildLengths(distTree, distFreq.clone(), distCodeCount, 16)) {
					deflateThreshold3 = 0;
					for (int i = 0; i < 257; i++) {
						// The dynamic cost in bits is each symbol's count times its code length,
						// plus the extra bits of the length and distance symbols.
						deflateThreshold3 += literalFreq[i] * literalTree.length[i];
					}
					for (int i = 257; i < 288; i++) {
						deflateThreshold3 += literalFreq[i] * literalTree.length[i] + 
							+ literalFreq[i] * EXTRA_LENGTH_BITS[i - 257];
					}
					for (int i = 0; i < distCodeCount; i++) {
						deflateThreshold3 += distFreq[i] * distTree.length[i] + distFreq[i] * DIST_EXTRA_BITS[i];
					}
				
					// Make tables for writing trees to buffer
					codeLenTree = new HuffmanTree(19);				
					
					// literalMax and distMax are the last codes with a nonzero length; the header
					// sends literalMax + 1 - 257 and distMax + 1 - 1.
					literalMax = 287;
					// The scan stops at the first nonzero length from the top; symbol 256 always
					// has a code, so literalMax is at least 256.
					while (literalMax >= 0 && literalTree.length[literalMax] <= 0) {
						literalMax--;
					}
					// scanTree uses codeLenTree.code as a frequency table for the 19 code length
					// symbols before that tree exists.
					scanTree(literalTree, 287);
					
					distMax = distCodeCount - 1;
					// The distance tree is built only when some distance was counted, so this loop
					// always stops at a code with a nonzero length.
					while (distMax >= 0 && distTree.length[distMax] <= 0) {
						distMax--;
					}
					scanTree(distTree, distCodeCount - 1);
					
					// The counts are copied out because codeLenTree is replaced by a fresh tree
					// before its codes are built.
					int[] tmp = new int[19];
					for (int i = 0; i < 19; i++) {
						tmp[i] = codeLenTree.code[i];
					}
					codeLenTree = new HuffmanTree(19);
					
					// Code length codes are limited to 7 bits because each of their lengths is
					// sent in a 3-bit field.
					buildLengths(codeLenTree, tmp.clone(), 19, 7);
					
					// Trailing zero lengths in CODE_LENGTH_ORDER are not sent; the header stores
					// codeLenMax + 1 - 4.
					codeLenMax = 18;
					// With the last nonzero entry at order position 13, codeLenMax is 13 and the
					// header field carries 10.
					while (codeLenMax >= 0 && codeLenTree.length[CODE_LENGTH_ORDER[codeLenMax]] == 0) {
						codeLenMax--;
					}
					// The 3-bit header fields holding the code length code lengths are added here.
					deflateThreshold3 += codeLenMax * 3;
					
					// Add the code length codes and their extra bits
					for (int i = 0; i < 16; i++) {
						// tmp holds how often scanTree used each code length symbol, so count
						// times code length gives the bits spent sending both trees.
						deflateThreshold3 += tmp[i] * codeLenTree.length[i];
					}
					// Symbols 16, 17 and 18 carry 2, 3 and 7 extra bits.
					deflateThreshold3 += tmp[16] * (codeLenTree.length[16] + 2);
					deflateThreshold3 += tmp[17] * (codeLenTree.length[17] + 3);
					deflateThreshold3 += tmp[18] * (codeLenTree.length[18] + 7);
					
					// Plus header
					deflateThreshold3 += 3;
					deflateThreshold3 = (deflateThreshold3 >> 3) + 1;
				}
			}
			
			// The smallest estimate wins; on a tie the simpler block type is chosen.
			if (deflateThreshold2 < deflateThreshold1) {
				// With estimates of stored 105, fixed 90 and dynamic 70 the result is 2; with
				// dynamic 95 instead it is 1.
				if (deflateThreshold3 < deflateThreshold2) {
					blockType = 2;
				} else {
					blockType = 1;	
				}
			} else {
				if (deflateThreshold3 < deflateThreshold1) {
					blockType = 2;
				} else {
					blockType = 0;
				}
			}
		}
		
		// Write the block in the chosen way
		if (blockType == 0) {
			// Write stored block
			outLength = 0;					// Output offset
			// outLength is reset so the stored blocks overwrite the intermediate stream in
			// outputBuffer; bitCount is still 0 because putBits has not been called yet.
			int storedPos = 0;
			// The do loop writes at least one block, so empty input yields a single final block
			// with LEN 0; 70000 bytes give a non-final block of 65535 bytes and a final one of
			// 4465.
			do {
				int storedEnd = Math.min(storedPos + 65535, inputEnd + 1);
				// Stored block header: BFINAL 1 on the last block and BTYPE 00, then zero bits up
				// to the next byte boundary.
				putBits(storedEnd == inputEnd + 1 ? 0x1 : 0x0, 1);	// Bfinal
				putBits(0x0, 2);				// Deflate_stored
				
				// Unload remaining bits in buffer
				while (bitCount != 0) {
					putBits(0x0, 1);
				}
				
				// Write input length
				int inputLength2 = storedEnd - storedPos;
				// LEN is written low byte first and NLEN is its one's complement; 5 bytes give 05 00
				// FA FF. Each stored block holds at most 65535 bytes.
				writeByte((byte) inputLength2);
				writeByte((byte) (inputLength2 / 256));
				
				// Write input negative length
				inputLength2 = ~inputLength2;
				inputLength2 = inputLength2 & 0xffff;
				writeByte((byte) inputLength2);
				writeByte((byte) (inputLength2 / 256));
				
				// Write the bytes of this block from input
				for (int i = storedPos; i < storedEnd; i++) {
					// inputBuffer still holds the original data on this path; only the Huffman
					// path replaces it.
					writeByte(inputBuffer[i]);
				}
				storedPos = storedEnd;
			} while (storedPos < inputEnd + 1);
		} else {
			// Write fixed or dynamic Huffman block
			inputBuffer = outputBuffer.clone();
			// The intermediate stream was copied into inputBuffer because outputBuffer is about to
			// be overwritten from index 0 with the bit stream; parsing restarts at its first byte.
			inputPos = 0;
			
			outLength = 0;                        // Output offset
			// bitCount is 0 here, so the BFINAL bit lands in bit 0 of the first output byte.
			putBits(0x1, 1);                   	// Bfinal=1
			// blockType 1 and 2 are the BTYPE values for fixed and dynamic codes.
			putBits(blockType, 2);               // Deflate_block or deflate_static
			
			// Fixed Huffman code lengths
			if (blockType == 1) {
				// literalFreq and distFreq are reused here as code length tables for the fixed
				// codes.
				for (int i = 0; i < 144; i++) {
					literalFreq[i] = 8;
				}
				for (int i = 144; i < 256; i++) {
					literalFreq[i] = 9;
				}
				for (int i = 256; i < 280; i++) {
					literalFreq[i] = 7;
				}
				for (int i = 280; i < 288; i++) {
					literalFreq[i] = 8;
				}
				for (int i = 0; i < 32; i++) {
					distFreq[i] = 5;
				}
				// Canonical assignment gives symbols 256..279 the 7-bit codes 0..23, literals
				// 0..143 the 8-bit codes 48..191, symbols 280..287 the codes 192..199, and
				// literals 144..255 the 9-bit codes 400..511.
				buildCodes(literalTree, literalFreq, 288);
				// With all 32 lengths at 5, each distance code equals its index.
				buildCodes(distTree, distFreq, 32);
				distCodeCount = 32;
			} else {
				// Write deflate dynamic header
				putBits(literalMax + 1 - 257, 5);
				putBits(distMax + 1 - 1, 5);				
				putBits(codeLenMax + 1 - 4, 4);

				// The lengths go out in CODE_LENGTH_ORDER, 3 bits each, for positions 0 through
				// codeLenMax only.
				for (int i = 0; i < codeLenMax + 1; i++) {
					putBits(codeLenTree.length[CODE_LENGTH_ORDER[i]], 3);
				}
				
				// Write the trees both
				writeTree(literalTree, literalMax);
				// Each tree is run-length coded on its own, so no repeat code spans both; scanTree
				// grouped them the same way, so every symbol written here has a code in
				// codeLenTree.
				writeTree(distTree, distMax);				
			}
	
			// Write all tokens and values into the block	      	
			while (true) {
				// The intermediate stream is parsed by its first byte: 1..127 starts a run of that
				// many literal bytes, 0 ends the block, and 0x80 or more starts a match of 2
				// distance bytes (high first) and one length byte holding length - 3.
				int value1 = inputBuffer[inputPos++] & 0xff;
				if (value1 < 0x80) {
					if (value1 != 0) {
						// The literal
						for (int i = 0; i < value1; i++) {
							int value2 = inputBuffer[inputPos++] & 0xff;
							// Literal bytes 0..255 are their own symbols in the literal tree.
							putBitsReversed(literalTree.code[value2], literalTree.length[value2]);
						}
					} else {
						// End of block mark
						putBitsReversed(literalTree.code[256], literalTree.length[256]);
						break;
					}
				} else {
					// Match
					matchDistance = ((inputBuffer[inputPos] & 0xff) << 8 ) + (inputBuffer[inputPos + 1] & 0xff);
					inputPos += 2;
					// The length byte plus 3 restores 3..258; in deflate64 mode, 258 means the
					// real length follows in 2 more bytes.
					matchLength = (inputBuffer[inputPos++] & 0xff) + 3;
					
					// Find the match array index in table
					int k;
					// Length 20 gives k = 12 (base 19), literal code 269 and 2 extra bits holding
					// 1.
					for (k = 28; LENGTH_BASE[k] > matchLength; k--);			
					putBitsReversed(literalTree.code[k + 257], literalTree.length[k + 257]);
					putBits(matchLength - LENGTH_BASE[k], EXTRA_LENGTH_BITS[k]);
					
					// Long deflate64 match: 16 bits of extra length
					if (matchLength == 258 && useDeflate64) {
						matchLength = ((inputBuffer[inputPos] & 0xff) << 8) + (inputBuffer[inputPos + 1] & 0xff);
						inputPos += 2;
						// A 300-byte match is sent as symbol 285, whose 0 extra bits add nothing,
						// then as 297 in these 16 bits.
						putBits(matchLength, 16);
					}
					
					// Write the distance
					for (k = distCodeCount - 1; DIST_BASE[k] > matchDistance; k--);
					putBitsReversed(distTree.code[k], distTree.length[k]);
					putBits(matchDistance - DIST_BASE[k], DIST_EXTRA_BITS[k]);
				}
			}
			
			// Flush the end of the stream if the bits remains
			if (bitCount > 0) {
				// The last partial byte is written with zeros in its unused high bits.
				writeByte((byte) bitBuffer);
			}
		}
		
		// Clean memory
		matchTable = null;
		headIndex = null;
		hashHead = null;
		hashTail = null;
		windowChain = null;

		// Trim the buffer to the written length
		outputBuffer = CodeTable.growBytes(outputBuffer, outLength - outputBuffer.length);
		return outputBuffer;
	}

	/** This function finds the longest match of the byte position in
	 * the sliding window and stores it in matchLength and matchDistance
	 * @param byteOffset the position inside the buffer to find a longest matching substring
	 * @param enough the match length that is good enough to stop the search
	 * @param flag restart the walk from the newest node of the chain */
	private void findLongestMatch(int byteOffset, int enough, boolean flag) {
		// matchLength is lowered by one rather than reset, and a candidate replaces it only when
		// longer, so in deflate's second searches a candidate must reach the saved length to be
		// recorded; before a fresh search the value is 2 or less, so any candidate of at least 2
		// bytes wins.
		matchLength--;						// Match length
		
		// The hash is 3 levels: headIndex by the first byte, a hashHead list keyed by the second
		// byte, a hashTail list keyed by the third byte, and a matchTable chain of window nodes
		// from newest to oldest. Offset 0 means no entry.
		int byteHeadKey = inputBuffer[byteOffset] & 0xff;
		// Offset 0 means no string starting with this byte has been hashed yet, so there is
		// nothing to compare.
		int byteHeadOffset = headIndex[byteHeadKey];
		if (byteHeadOffset == 0) {
			return;
		}
		
		// Start walking over the hash chains for a good prefixes
		while (byteHeadOffset != 0) {
			// An entry whose link is 0 is the empty entry ending its list, so no key is stored in
			// it.
			if (hashHead.link[byteHeadOffset] == 0) {
				break;
			}
			
			// The second byte selects its entry by walking the list one entry at a time.
			if (hashHead.key[byteHeadOffset] == (inputBuffer[byteOffset + 1] & 0xff)) {
				int byteTailOffset = hashHead.value[byteHeadOffset];
				while (byteTailOffset != 0) {
					if (hashTail.link[byteTailOffset] == 0) {
						break;
					}
					
					if (hashTail.key[byteTailOffset] == (inputBuffer[byteOffset + 2] & 0xff)) {
						int matchIndex = hashTail.value[byteTailOffset];
						
						// Start walking over chain of matches for find good length match
						if (flag) {
							// matchTable.head is the newest node, so a restarted walk tries the
							// nearest earlier positions first.
							matchTable.cursor[matchIndex] = matchTable.head[matchIndex];
						}
						
						// The loop tries at most count nodes, which insertHash keeps at or below
						// maxChain; the cursor check stops it earlier at the oldest node, whose
						// prev is -1.
						for (int j = 1; j < matchTable.count[matchIndex] + 1; j++) {
							if (matchTable.cursor[matchIndex] <= 0) {
								break;
							}
							
							int byteJPos = windowChain.pos[matchTable.cursor[matchIndex]];
							
							// Break if the distance found by hash table too far from the byteOffset 
							if (byteOffset - byteJPos > maxDistance) {
								// The chain runs from newest to oldest, so once one position is
								// too far all later ones are too.
								return;
							}
							
							// Searching the length of the matched substring beyond all
							int foundLength;
							// The hash path already matched the first bytes, so comparison starts
							// at offset 2; it stops at inputEnd or maxMatch.
							for (foundLength = 2; (inputBuffer[byteJPos + foundLength] & 0xff) == (inputBuffer[byteOffset + foundLength] & 0xff)
									&& byteOffset + foundLength != inputEnd
									&& foundLength != maxMatch; foundLength++);

							// Moving the cursor to the older node lets a later call with flag
							// false continue from here.
							matchTable.cursor[matchIndex] =	windowChain.prev[matchTable.cursor[matchIndex]];
							
							// Choose the most long match
							if (matchLength < foundLength) {
								// matchDistance holds the earlier position, not the distance;
								// deflate turns it into a distance only when it writes the match.
								matchLength = foundLength;
								matchDistance = byteJPos;
							}
							
							// Match is good, stop seek matches
							if (matchLength >= enough) {
								return;
							}
						}
						
						// Keys are unique within each list, because insertHash adds one only when
						// no entry matched, so once the matching tail entry is handled no other
						// chain can hold this string.
						return;
					} else {
						byteTailOffset = hashTail.link[byteTailOffset];
					}
				}
				
				// The second byte matched but no tail entry holds the third, so no earlier string
				// shares all 3 bytes.
				return;
			} else {
				byteHeadOffset = hashHead.link[byteHeadOffset];
			}
		}
	}

	/** This function inserts the 3-byte string at the given position into the hash chains
	 * @param byteOffset the position inside the buffer to insert inside hash chain */
	private void insertHash(int byteOffset) {
		// Bytes at byteOffset, byteOffset + 1 and byteOffset + 2 are read, so deflate calls this
		// only while byteOffset + 2 <= inputEnd.
		int byteHeadKey = inputBuffer[byteOffset] & 0xff;
		int byteHeadOffset = headIndex[byteHeadKey];
		if (byteHeadOffset==0) {
			// When there is no byteHeadKey reference
			byteHeadOffset = allocHash();
			// The new head list starts as a single empty entry, which the loop below fills.
			headIndex[byteHeadKey] = byteHeadOffset;
		}
		
		while (byteHeadOffset != 0) {
			// Reaching the empty entry at the end of a list fills it with this key and appends a
			// new empty entry, keeping every list ended by one.
			if (hashHead.link[byteHeadOffset] == 0) {
				// When there is no byteTail reference
				int hashOffset = allocHash();
				// The filled entry gets a new empty successor and a fresh tail list, itself one
				// empty entry, for the third byte.
				hashHead.link[byteHeadOffset] = hashOffset;
				hashOffset = allocTail();
				hashHead.value[byteHeadOffset] = hashOffset;
				hashHead.key[byteHeadOffset] = inputBuffer[byteOffset + 1] & 0xff;
			}
			
			if (hashHead.key[byteHeadOffset] == (inputBuffer[byteOffset + 1] & 0xff)) {
				// 2 bytes are in byteHeadKey/byteTailKey
				int byteTailOffset = hashHead.value[byteHeadOffset];
				
				while (byteTailOffset != 0) {
					if (hashTail.link[byteTailOffset] == 0) {
						// When there is no third byte reference
						int byteTailOffsetPrim = allocTail();
						hashTail.link[byteTailOffset] = byteTailOffsetPrim;
						// Each distinct 3-byte string gets its own matchTable row; when matchCount
						// passes the last row, all four row arrays are expanded together so they
						// stay the same length.
						matchCount++;
						if (matchCount > matchTable.head.length - 1) {
							matchTable.head = expand(matchTable.head);
							matchTable.tail = expand(matchTable.tail);
							matchTable.cursor = expand(matchTable.cursor);
							matchTable.count = expand(matchTable.count);
						}
						
						byteTailOffsetPrim = matchCount;
						hashTail.value[byteTailOffset] = byteTailOffsetPrim;
						hashTail.key[byteTailOffset] = inputBuffer[byteOffset + 2] & 0xff;
					}
					
					if (hashTail.key[byteTailOffset] == (inputBuffer[byteOffset + 2] & 0xff)) {
						// 3 bytes are in byteHeadKey/byteTailKey/third_byte_key
						int matchIndex = hashTail.value[byteTailOffset];
						
						// A chain holds at most maxChain nodes; its tail is the oldest node and
						// has prev -1.
						if (matchTable.count[matchIndex] == 0) {
							// First position with these 3 bytes
							int byteOffsetPrim = allocNode();
							matchTable.head[matchIndex] = byteOffsetPrim;
							matchTable.tail[matchIndex] = byteOffsetPrim;
							matchTable.count[matchIndex] = 1;
							windowChain.pos[byteOffsetPrim] = byteOffset;
							windowChain.prev[byteOffsetPrim] = -1;
						} else if (matchTable.count[matchIndex] == maxChain) {
							// The chain is full: reuse its oldest node
							int byteOffsetPrim = matchTable.tail[matchIndex];
							// With maxChain 4 and positions 10, 20, 30, 40 chained oldest to
							// newest, inserting 50 moves the node that held 10 to the head and
							// stores 50 in it, leaving 20, 30, 40, 50 with count still 4.
							matchTable.tail[matchIndex] = windowChain.next[byteOffsetPrim];
							windowChain.prev[matchTable.tail[matchIndex]] = -1;
							
							int byteOffsetPrim2 = matchTable.head[matchIndex];
							windowChain.next[byteOffsetPrim2] = byteOffsetPrim;
							windowChain.next[byteOffsetPrim] = -1;
							windowChain.prev[byteOffsetPrim] = byteOffsetPrim2;
							windowChain.pos[byteOffsetPrim] = byteOffset;
							matchTable.head[matchIndex] = byteOffsetPrim;
						} else {
							// Append a new node to the chain
							int byteOffsetPrim = matchTable.head[matchIndex];
							// Below maxChain a new node is linked after the current head, so prev
							// always points to the older position and next to the newer one.
							int byteOffsetPrim2 = allocNode();
							matchTable.head[matchIndex] = byteOffsetPrim2;
							windowChain.prev[byteOffsetPrim2] = byteOffsetPrim;
							windowChain.pos[byteOffsetPrim2] = byteOffset;
							windowChain.next[byteOffsetPrim] = byteOffsetPrim2;
							matchTable.count[matchIndex]++;
						}
						
						break;
					} else {
						byteTailOffset = hashTail.link[byteTailOffset];
					}
				}
				
				break;
			} else {
				byteHeadOffset = hashHead.link[byteHeadOffset];
			}
		}
	}
	
	/** This function writes bits into the output stream.
	 * @param value the value to write
	 * @param length the number of bits */
	private void putBits(int value, int length) {
		// DEFLATE packs bits from the least significant end; with 3 bits pending, a 3-bit value
		// lands in bits 3..5.
		bitBuffer += value << bitCount;
		bitCount += length;
		// Each call leaves fewer than 8 pending bits, so with up to 7 pending a 16-bit value still
		// fits in the int buffer.
		while (bitCount > 7) {
			writeByte((byte) bitBuffer);
			bitBuffer = bitBuffer >> 8;
			bitCount -= 8;
		} 
	}
	
	/** This function counts the literal into the literalFreq table
	 * @param literal literal code */
	private void countLiteral(int literal){
		literalFreq[literal]++;
	}

	/** This function counts the length code of a match into the literalFreq table
	 * @param length the match length */
	private void countLength(int length){
		int k;
		// Searching down from index 28 picks the highest base not above the length; length 10
		// gives k = 7 and symbol 264, and length 258 gives k = 28 and symbol 285.
		for (k = 28; LENGTH_BASE[k] > length; k--);
		literalFreq[k + 257]++;
	}

	/** This function counts the code length codes needed to send the tree into codeLenTree.code */
	private void scanTree(HuffmanTree tree, int length) {
		// Repeat rules: 16 repeats the previous length 3..6 times, 17 repeats zero 3..10 times, 18
		// repeats zero 11..138 times; hi is the longest run and lo the shortest worth a repeat
		// code.
		int byteCount = 0;
		int curLength;
		int nextLength;
		int prevLength = -1;
		int count = 0;
		int hi = 138;			// A common values of hold*_count arguments
		int lo = 3;

		// Seek the last used byte in the tree
		while (tree.length[length] == 0) {
			// Trailing zero lengths are not sent; for lengths 3, 3, 0, 0 and length 3, the scan
			// stops at index 1.
			length--;
		}
		curLength = tree.length[0];

		// Put zero runs checking
		if (curLength == 0) {
			hi = 138;
			lo = 3;
		} else {
			// A nonzero length that differs from the previous one is sent once before a 16 can
			// repeat it, so 4 equal lengths are needed.
			hi = 7;
			lo = 4;
		}
			
		// Process all lengths
		while (byteCount < length + 1) {
			if (byteCount != length) {
				// nextLength of -1 at the last index never equals a real length, so the final
				// group is always closed.
				nextLength = tree.length[byteCount + 1];
			} else {				
				nextLength = -1;
			}
			count++;
			
			// Check if the seeking bundle complete
			if (count >= hi || curLength != nextLength) {
				// Count codes depending by current length value		
				if (count < lo) {
					// A group shorter than lo is sent as that many plain length codes, so that
					// symbol's count rises by count.
					codeLenTree.code[curLength] += count;
				} else if(curLength != 0) {
					// A nonzero run sends its length once if it differs from the previous group,
					// then one 16 for the repeats.
					if (curLength != prevLength) {
						codeLenTree.code[curLength]++;
					}
					codeLenTree.code[16]++;
				} else {
					// Zero runs of 3 to 10 use 17 and longer ones use 18; hi of 138 caps a zero
					// group at what 18 can express.
					if(count <= 10) {
						codeLenTree.code[17]++;
					} else {
						codeLenTree.code[18]++;
					}
				}
				
				count = 0;
				prevLength = curLength;
				
				// Check for whole-zero-stream passing
				if (nextLength == 0) {
					hi = 138;
					lo = 3;
				} else {
					if (curLength == nextLength) {
						// The group ended by reaching hi while the value continues, so the next
						// group can repeat the previous length with 16 straight away and needs
						// only 3 to 6 entries.
						hi = 6;
						lo = 3;
					} else {
						hi = 7;
						lo = 4;
					}
				}
			}
			
			byteCount++;
			curLength = nextLength;
		}
	}

	/** This function walks the tree like scanTree() and writes
	 * its code lengths into the output stream.
	 * @param tree tree
	 * @param length length */
	private void writeTree(HuffmanTree tree, int length) {
		// The grouping must match scanTree step for step, because codeLenTree only has codes for
		// the symbols scanTree counted.
		int byteCount = 0;
		int curLength;
		int nextLength;
		int prevLength = -1;
		int count = 0;
		int hi = 138;
		int lo = 3;
		
		// Seek the last non-null byte in d_length table 
		while (tree.length[length] == 0) {
			length--;
		}
		curLength = tree.length[0];
		
		// Put zero frequencies 
		if (curLength == 0) {
			hi = 138;
			lo = 3;
		} else {
			hi = 7;
			lo = 4;
		}
		
		// Process all lengths
		while (byteCount <= length) {
			if (byteCount != length) {
				nextLength = tree.length[byteCount + 1];
			} else {
				nextLength = -1;
			}
			
			count++;
			
			// Check if the seeking bundle complete
			if (count >= hi || curLength != nextLength) {
				// Write bytes depending by current length value
				if (count < lo) {					
					while(count > 0) {
						putBitsReversed(codeLenTree.code[curLength], codeLenTree.length[curLength]);
						count--;
					}
				} else if(curLength != 0) {
					// Five equal lengths after a different one are sent as the length once, then
					// 16 with extra value 1.
					if (curLength != prevLength) {
						putBitsReversed(codeLenTree.code[curLength], codeLenTree.length[curLength]);
						// The first length of the run is sent as itself, so only the rest is left
						// for the 16.
						count--;
					}
					putBitsReversed(codeLenTree.code[16], codeLenTree.length[16]);
					count -= 3;
					// 16 carries count - 3 in 2 bits, covering 3 to 6 repeats as 0 to 3.
					putBits(count, 2);
				} else {
					if(count <= 10) {
						putBitsReversed(codeLenTree.code[17], codeLenTree.length[17]);
						count -= 3;
						// 17 carries count - 3 in 3 bits, covering 3 to 10 zeros as 0 to 7.
						putBits(count, 3);
					} else {
						putBitsReversed(codeLenTree.code[18], codeLenTree.length[18]);
						count -= 11;
						// 18 carries count - 11 in 7 bits, covering 11 to 138 zeros; a run of 20
						// zeros sends 9.
						putBits(count, 7);
					}
				}
				
				count = 0;
				prevLength = curLength;
				
				// Check for whole-zero-stream passing
				if (nextLength == 0) {
					hi = 138;
					lo = 3;
				} else {
					if (curLength == nextLength) {
						hi = 6;
						lo = 3;
					} else {
						hi = 7;
						lo = 4;
					}
				}
			} 
			byteCount++;
			curLength = nextLength;
		}
	}

	/** This function writes bits into the output stream, reversing the bit values.
	 * @param value the code
	 * @param length length */
	private void putBitsReversed(int value, int length) {
		// Huffman codes are sent most significant bit first, so the code is reversed; 0b0010 of
		// length 4 becomes 0b0100, with the final shift by k restoring the leading zeros as
		// trailing ones.
		int result = value & 1;
		int k = length - 1;
		int temp = value >> 1;
		// The pending bits are kept in i and the reversed code is added above them, the same
		// packing putBits uses.
		int i = bitBuffer;
		
		// Each pass moves the next higher code bit into the low end of result and stops after the
		// highest set bit, so a code of 0 never enters the loop and stays all zero bits.
		while (temp > 0) {
			result = (result << 1) | (temp & 1);
			temp = temp >> 1;
			k--;
		}
		
		result = result << k;
		result = result << bitCount;
		
		bitBuffer = i + result;
		bitCount += length;
		
		// Write single byte on overfilled buffer
		while (bitCount > 7) {
			writeByte((byte) bitBuffer);
			bitBuffer = bitBuffer >> 8;
			bitCount -= 8;
		} 
	}
	
	/** This function appends a byte to the output buffer, enlarging the buffer when it is full
	 * @param byteWrite the byte to be written */
	private void writeByte(byte byteWrite) {
		// Once outLength reaches the end of outputBuffer, the buffer is enlarged in steps of 1000
		// bytes rather than one byte per write.
		if (outLength > outputBuffer.length - 1) {
			outputBuffer = CodeTable.growBytes(outputBuffer, 1000);
		}
		outputBuffer[outLength] = byteWrite;
		outLength++;
	}
	
	/** This function allocates a new hash trio into hash chains.
	 * @return pointer to the hash trio row */
	private int allocHash() {
		// The counter is increased before it is returned, so indexes start at 1 and 0 stays free
		// to mean no entry; allocate is called once the index passes the last slot.
		chainCount++;
		if (chainCount > hashHead.key.length - 1) {
			hashHead.allocate();
		}
		return chainCount;
	}

	/** This function allocates a new tail hash member into tail chains.
	 * @return pointer to the tail hash member */
	private int allocTail() {
		tailCount++;
		if (tailCount > hashTail.key.length - 1) {
			hashTail.allocate();
		}
		return tailCount;
	}

	/** This function allocates a new member into windowChain chain.
	 * @return pointer to the global member */
	private int allocNode() {
		nodeCount++;
		// prev, next and pos are expanded together so a node index is valid in all three.
		if (nodeCount > windowChain.prev.length - 1) {
			windowChain.prev = expand(windowChain.prev);
			windowChain.next = expand(windowChain.next);
			windowChain.pos = expand(windowChain.pos);
		}
		return nodeCount;
	}

	/** This function returns a copy of the array enlarged by 1000 elements.
	 * @param array the array to enlarge
	 * @return the enlarged copy */
	static int[] expand(int[] array) {
		// New elements are 0, which insertHash reads in matchTable.count as an empty chain.
		int[] result = new int[array.length + 1000];
		System.arraycopy(array, 0, result, 0, array.length);
		return result;
	}

	/** This function builds the code lengths and codes of a Huffman tree from the frequencies.
	 * The frequency table is consumed while the tree is built.
	 * @param tree				Huffman tree
	 * @param literalFrequency	literal frequency
	 * @param literalLimit		number of codes
	 * @param maxTreeWeight		maximum code length
	 * @return true if building was successful, otherwise false */
	private static boolean buildLengths(HuffmanTree tree, int[] literalFrequency, int literalLimit, 
			int maxTreeWeight) {
		
		// Each merged group is kept as a list through treeParent, starting at the slot that holds
		// the group's weight and ending at a symbol whose parent is -1.
		int[] treeParent = new int[literalLimit];
		int[] treeDepth = new int[literalLimit];
		
		int[] blCount = new int[maxTreeWeight + 5 + 1];
		// Codes of every depth, element 0 of a row holds the number of codes in it
		int[][] nodeLengths = new int[maxTreeWeight + 5 + 1][literalLimit + 1];
		
		int treeSize = 0;
		
		int firstMin;
		int firstCode;
		int secondMin;
		int secondCode;
		int code;
		
		int bits;
		int length = 0;
		
		for (int i = 0; i < literalLimit; i++) {
			treeParent[i] = -1;
			if (literalFrequency[i] > 0) {
				treeSize++;
			}
		}
		
		if (treeSize == 0) {
			// With no used symbol there is no tree; deflate then leaves the dynamic estimate at
			// its worst case.
			return false;
		}
		
		// With one used symbol a dummy symbol of frequency 1 is added so the tree has two leaves
		// and the symbol gets a 1-bit code.
		if (treeSize == 1) {
			for (int i = 0; i < literalLimit; i++) {
				if (literalFrequency[i] == 0) {
					literalFrequency[i] = 1;
					break;
				}
			}
		}
		
		// Merge the 2 least frequent nodes until one is left
		while (true) {
			firstMin = Integer.MAX_VALUE;
			firstCode = -1;
			secondMin = Integer.MAX_VALUE;
			secondCode = -1;
			
			// Find 2 the least frequent nodes
			for (int i = 0; i < literalLimit; i++) {
				if (literalFrequency[i] > 0) {
					if (literalFrequency[i] <= firstMin) {
						secondMin = firstMin;
						secondCode = firstCode;
						firstMin = literalFrequency[i];
						firstCode = i;
					} else {
						if (literalFrequency[i] <= secondMin) {
							secondMin = literalFrequency[i];
							secondCode = i;
						}
					}
				}
			}
			
			// Stop when only one node is left
			if (secondCode == -1) {
				literalFrequency[firstCode] = 0;
				break;
			}
			else {
				// Make node with double weight
				literalFrequency[firstCode] += literalFrequency[secondCode];
				// The merged weight stays in firstCode's slot, so that slot heads the joined list.
				literalFrequency[secondCode] = 0;
				
				// Inc treeDepth
				treeDepth[firstCode]++;
				// Walking firstCode's list adds one to every member's depth; merging a with b and
				// then the pair with c gives depths 2, 2 and 1.
				while (treeParent[firstCode] >= 0) {
					firstCode = treeParent[firstCode];
					treeDepth[firstCode]++;
				}
				
				// Change treeParent
				treeParent[firstCode] = secondCode;
				
				// Inc treeDepth and change the codes
				treeDepth[secondCode]++;
				// The second group's members are deepened the same way; the link made just above
				// has already joined its list to the end of the first.
				while (treeParent[secondCode] >= 0) {
					secondCode = treeParent[secondCode];
					treeDepth[secondCode]++;
				}
			}
		}
		
		// Count the codes of every depth
		for (int i = 0; i < literalLimit; i++) {
			if (treeDepth[i] != 0) {
				// Depths are the code lengths, so blCount[d] counts the codes of length d; symbols
				// with depth 0 are unused.
				blCount[treeDepth[i]]++;
				nodeLengths[treeDepth[i]][blCount[treeDepth[i]]] = i;
				nodeLengths[treeDepth[i]][0] = blCount[treeDepth[i]];
				if (length < treeDepth[i]) {
					length = treeDepth[i];
				}
			}
		}
		
		boolean flag = false;
		
		// Move leaves from too deep levels to lower levels
		while (length > maxTreeWeight) {
			// Each pass removes two leaves at the deepest level, adds one a level up, and splits
			// one leaf at the nearest populated level j into two at j + 1, keeping the Kraft sum
			// at 1; counts 1, 1, 2 at depths 1..3 with limit 2 become 4 at depth 2.
			while(blCount[length] > 0) {
				int j;
				for (j = length - 2; j > 0 && blCount[j] <= 0; j--);
				blCount[length] -= 2;
				blCount[length - 1]++;
				blCount[j + 1] += 2;
				blCount[j]--;
			}
			length--;
			flag = true;
		}
		
		// Reassign the depths when the counts were changed
		if (flag) {
			// Symbols are revisited from the shallowest original depth and given the adjusted
			// depths in order, so the more frequent symbols keep the shorter codes.
			for (bits = 0; blCount[bits] == 0; bits++);

			int s1 = blCount[bits];
			int s2 = 0;					
			while (bits <= maxTreeWeight) {
				for(int j = 1; j < nodeLengths[s2][0] + 1; j++) {
					if (treeDepth[nodeLengths[s2][j]] > 0) {
						treeDepth[nodeLengths[s2][j]] = bits;

						s1--;
						if (s1 == 0) {
							do {
								bits++;
							} while (blCount[bits] == 0 && bits<=maxTreeWeight);
							s1 = blCount[bits];
						}
					}
				}
				s2++;
			}
		}
		
		// blCount[0] is 0 here because only nonzero depths were counted, so the first codes start
		// at 0 without the clearing buildCodes does.
		int[] nextCode = new int[maxTreeWeight + 1];
		code = 0;
		
		for (int i = 1; i < maxTreeWeight + 1; i++){
			// Canonical codes: lengths B=1, A=2, C=3, D=3 give first codes 0, 2 and 6, so B=0,
			// A=10, C=110, D=111.
			code = (code + blCount[i - 1]) << 1;
			nextCode[i] = code;
		}
		
		for (int i = 0; i < literalLimit; i++){
			length = treeDepth[i];
			if (length != 0) {
				tree.length[i] = length;
				tree.code[i] = nextCode[length];
				nextCode[length]++;
			}
		}
		return true;
	}
	
	/** This function computes the codes of the tree from the table with code lengths.
	 * @param tree new tree
	 * @param length the code lengths
	 * @param maxCode number of codes
	 * @return false if all code lengths are zero */
	private static boolean buildCodes(HuffmanTree tree, int[] length, int maxCode) {
		int code = 0;
		int[] blCount = new int[17];
		int[] nextCode;
		int maxTreeWeight;
		
		// Find max length and compute the first code that will have that length
		maxTreeWeight = length[0];
		// Lengths must stay within 0..16 because they index blCount.
		for (int i = 0; i < maxCode; i++) {
			// Count the codes of every length
			blCount[length[i]]++;
			if (maxTreeWeight < length[i]) {
				maxTreeWeight = length[i];		//Find the maximum
			}
		}
		
		// Check if all zero length codes
		if (blCount[0] == maxCode) {
			System.out.println("All zero length codes!");
			return false;
		}
		
		nextCode = new int[maxTreeWeight + 1];
		// Zero-length codes are cleared from the count so they do not shift the first codes.
		blCount[0] = 0;
		
		// Find a list of initial code values each possible code length
		for (int i = 1; i < maxTreeWeight + 1; i++) {
			code = (code + blCount[i - 1]) << 1;	// Left bit shift (multiply by 2)
			nextCode[i] = code;
		}
		
		// Fill non-zero-length codes in a table in order corresponding to length of the codes
		for (int i = 0; i < maxCode; i++) {
			int len = length[i];
			if (len != 0) {
				tree.length[i] = len;
				// Codes of the same length are handed out in symbol order, which makes the codes
				// canonical.
				tree.code[i] = nextCode[len];
				nextCode[len]++;
			}
		}
		return true;
	}
	
	/** Sets the data to compress.
	 * @param input application's input
	 * @param offset start of the data in input
	 * @param nLength length of the data */
	public void setInput(byte[] input, int offset, int nLength) {
		// The data is copied, and the trees are created here, so setInput must be called before
		// deflate.
		inputBuffer = new byte[nLength];
		// offset and nLength must lie inside input; the copy puts the data at index 0 of
		// inputBuffer.
		System.arraycopy(input, offset, inputBuffer, 0, nLength);
		
		// The trees are sized for 288 literal/length and 32 distance symbols, the most either mode
		// uses.
		literalTree = new HuffmanTree(288);
		distTree = new HuffmanTree(32);
	}
	
}
