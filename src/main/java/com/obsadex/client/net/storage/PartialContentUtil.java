package com.obsadex.client.net.storage;

/**
 * Constants, functions and logic about the Partial Content feature.
 */
public final class PartialContentUtil
{
	/** Meaning less than 100MiB. */
	public static final int SMALL_PART_SIZE = 2 * 1024 * 1024; //2MiB

	/** Meaning less than 1GiB and more than 100MiB. */
	public static final int MEDIUM_PART_SIZE = 5 * 1024 * 1024; //5MiB
	
	/** Meaning more than 1GiB. */
	public static final int LARGE_PART_SIZE = 20 * 1024 * 1024; //20MiB
	
	/**
	 * Tier thresholds. A block below SMALL_MIN_SIZE is not split, and its single part equals its
	 * total size.
	 */
	private static final int SMALL_MIN_SIZE = 2 * 1024 * 1024; //2MiB
	
	private static final int MEDIUM_MIN_SIZE = 100 * 1024 * 1024; //100MiB
	
	private static final int LARGE_MIN_SIZE = 1024 * 1024 * 1024; //1GiB
	
	/**
	 * @param totalSize The total size of the data block.
	 * @param maxSize The maximal part size or maximal result.
	 * 
	 * @return The part size by subjected guideline about the Partial Content feature.
	 */
	public static int getPartSize(long totalSize, int maxSize)
	{
		// maxSize caps every tier. For example, 500MiB with maxSize 4MiB gives 4MiB instead of
		// 5MiB.
		if (totalSize >= LARGE_MIN_SIZE)
		{
			return (LARGE_PART_SIZE > maxSize) ? maxSize : LARGE_PART_SIZE;
		}
		else if (totalSize >= MEDIUM_MIN_SIZE)
		{
			return (MEDIUM_PART_SIZE > maxSize) ? maxSize : MEDIUM_PART_SIZE;
		}
		else if (totalSize >= SMALL_MIN_SIZE)
		{
			return (SMALL_PART_SIZE > maxSize) ? maxSize : SMALL_PART_SIZE;
		}
		else
		{
			// totalSize is below 2MiB here, so the int cast cannot overflow.
			return (totalSize < maxSize) ? (int) totalSize : maxSize;
		}
	}
	
	/**
	 * @param totalSize The total size of the data block.
	 * 
	 * @return The part size by subjected guideline about the Partial Content feature.
	 */
	public static int getPartSize(long totalSize)
	{
		if (totalSize >= LARGE_MIN_SIZE)
		{
			return LARGE_PART_SIZE;
		}
		else if (totalSize >= MEDIUM_MIN_SIZE)
		{
			return MEDIUM_PART_SIZE;
		}
		else if (totalSize >= SMALL_MIN_SIZE)
		{
			return SMALL_PART_SIZE;
		}
		else
		{
			// totalSize is below 2MiB, so the cast keeps its value. A total of 0 gives part size
			// 0.
			return (int) totalSize;
		}
	}
	
	/**
	 * @param totalSize The total size of the data block.
	 * @param partSize The part size for this partial content feature session.
	 * 
	 * @return Last part size which is different from the standard part size.
	 */
	public static int getLastPartSize(long totalSize, int partSize)
	{
		if (totalSize == partSize)
		{
			return (int) totalSize;
		}
		
		int _partsCount = getPartsCount(totalSize, partSize);
		
		// For 7MiB with 2MiB parts, the count is 4 and the last part is 7 - 3*2 = 1MiB. An exact
		// multiple gives a full part. The long cast keeps the product from overflowing int.
		return (totalSize % partSize == 0) ? partSize : (int) (totalSize - ((long) (_partsCount - 1) * partSize));
	}
	
	/**
	 * @param totalSize The total size of the data block.
	 * 
	 * @return Last part size which is different from the standard part size.
	 */
	public static int getLastPartSize(long totalSize)
	{
		return getLastPartSize(totalSize, getPartSize(totalSize));
	}
	
	/**
	 * The number of parts, including all parts with standard part size and the last with same or shorter size. 
	 * 
	 * @param totalSize The total size of the data block.
	 * @param partSize The part size for this partial content feature session.
	 * 
	 * @return Part count for the subjected total size.
	 */
	public static int getPartsCount(long totalSize, int partSize)
	{
		// This also covers totalSize 0 with partSize 0, as produced by getPartSize(0). It returns
		// 1 before the division by zero below.
		if (totalSize == partSize)
		{
			return 1;
		}
		
		// Ceiling division. For example, 5MiB in 2MiB parts gives 2, then 3 with the remainder.
		int _result = (int) (totalSize / partSize);
		
		if (totalSize % partSize > 0) _result++;
		
		return _result;
	}
	
	/**
	 * @param totalSize The total size of the data block.
	 * 
	 * @return Part count for the subjected total size.
	 */
	public static int getPartsCount(long totalSize)
	{
		return getPartsCount(totalSize, getPartSize(totalSize));
	}
	
	/**
	 * @return True if processing by the Partial Content feature is classified by the standard rules according the size, and false in the opposite case.
	 */
	public static boolean isPartialClassified(long totalSize)
	{
		// Uses the same threshold below which getPartSize returns the whole size as one part.
		return (totalSize >= SMALL_MIN_SIZE);
	}
}
