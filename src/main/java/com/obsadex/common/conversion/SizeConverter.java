package com.obsadex.common.conversion;

/** Převody velikostí dat. */
public final class SizeConverter
{
	/** Převod zadané velikosti v bytech na bity.
	 *  @param size Velikost v bytech je vyjádřena údajem typu integer
	 *  @return Velikost v bitech je pak dle vzorce bytes * 6 + bytes * 2
	 */
	public static int bytesToBits(int size)
	{
		// Overflows int for sizes above 268435455 bytes.
		return (size << 3);//size * 8
	}
	
	
	/** Převod zadané velikosti dat v bitech na byty. */
	public static int bitsToBytes(int size)
	{
		// The arithmetic shift rounds down: 15 bits give 1 byte, and -1 gives -1.
		return (size >> 3);//size / 8
	}
	
	
	/** Převod zadané velikosti v bytech na korespondující řetězec. 
	 * @param size Velikost dat v bytech předána jako long.
	 * @return Vrátí řetězec jemuž odpovídá dané long čísla podle velikosti.
	 */
	public static String getFileSize(long size)
	{
		String _units;
		float _floatSize;
		// Each unit is used only when the size is strictly above its threshold: 1024 gives "1024
		// B", while 1536 gives "1.50 KB".
		if(size > 0x10000000000l)//1TB
		{
			_units = "TB";
			_floatSize = size / (float)0x10000000000l;
		}
		else if(size > 0x40000000l)//1GB
		{
			_units = "GB";
			_floatSize = size / (float)0x40000000l;
		}
		else if(size > 0x100000)//1MB
		{
			_units = "MB";
			_floatSize = size / (float)0x100000;
		}
		else if(size > 0x400)//1KB
		{
			_units = "KB";
			_floatSize = size / (float)0x400;
		}
		else
		{
			_units = "B";
			_floatSize = size;
		}

		// Whole values print without decimals, so 2048 gives "2 KB". String.format uses the
		// default locale's decimal separator.
		String format = ((int) _floatSize < _floatSize) ? "%.2f" : "%.0f";
		return String.format(format, _floatSize) + " " + _units;	}
}//SizeConverter
