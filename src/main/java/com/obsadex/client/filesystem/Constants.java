package com.obsadex.client.filesystem;

/**
 * All of these are compile-time constants, so Java copies them into the classes that use them;
 * after changing one, recompile those classes too.
 */
public final class Constants
{
	public static final int BUFFER_SIZE = 65536;							// 64K for general purposes
	public static final int PARTIAL_COMPARE_BUFFER_SIZE = 1048576;			// 1M for comparing
	public static final int PARTIAL_COMPARE_MAX_ERRORS = 20;
	
	/**
	 * Each read in FileChecksumCalculator.calculate asks for up to 32768 bytes at a time.
	 */
	public static final int FILE_CHECKSUM_CALCULATOR_BUFFER_SIZE = 32768;	// 32K
	
	// low comparsion accuracy is check 2 parts equal checksum and each 2nd byte equal 
	public static final int LOW_COMPARSION_ACCURACY = 2;
	// normal comparsion accuracy is check 2 parts equal checksum and each 20th byte equal
	public static final int NORMAL_COMPARSION_ACCURACY  = 20;
	// high comparsion accuracy is check 2 parts equal checksum and each 10000th byte equal
	public static final int HIGH_COMPARSION_ACCURACY  = 10000;
	
	// lowest comparsion treshold when 2 parts meat equal checksum but the different varies in 5%
	public static final int LOWEST_COMPARSION_TRESHOLD = 5;
	// low comparsion treshold when 2 parts meat equal checksum but the different varies in 25%
	public static final int LOW_COMPARSION_TRESHOLD = 25;
	// normal comparsion treshold when 2 parts meat equal checksum but the different varies in 50%
	public static final int NORMAL_COMPARSION_TRESHOLD = 50;  
	// high comparsion treshold when 2 parts meat equal checksum but the different varies in 75%
	public static final int HIGH_COMPARSION_TRESHOLD = 75;
	// highest comparsion treshold when 2 parts meat equal checksum but the different varies in 95%
	public static final int HIGHEST_COMPARSION_TRESHOLD = 95;
	
	
	public static final int MAX_HEADER_SIZE = 1024;
	// HEADER SIZE 
	public static final int HEADER_ITEM_SIZE = 2;
}
