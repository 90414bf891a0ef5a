package com.obsadex.common.compression;

import com.obsadex.common.utils.ByteTool;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/** Abstraktní zakládající třída algoritmů komprimace.
 * Algoritmy jsou používány třídami {@link CompressionStream} a {@link DecompressionStream}. Jejich implementace je proto relativně jednoduchá.
 */
public abstract class ACompression
{
	/**
	 * Size in bytes of the header placed before each compressed block; the header holds that
	 * block's compressed length as an int.
	 */
	public static final int ENTRY_LENGTH = 4;
	
	/**
	 * 128 KiB (131072 bytes) is the source chunk size CompressionStream uses when no block size is
	 * given.
	 */
	public static final int DEFAULT_BLOCK_SIZE = 131072;//128 kB
	
	
	/** Komprimuj blok dat.
	 * @param data Vstupní data.
	 * @param offset Výchozí pozice v datech.
	 * @param length Délka dat.
	 * @param level Úroveň komprimace. Hodnoty předepsány v {@link CCompressionLevel}.
	 * @return Komprimovaná data.
	 */
	public abstract byte[] compress(byte[] data, int offset, int length, int level);
	
	
	/** Dekomprimuj blok dat.
	 * @param compressedData Vstupní komprimovaná data.
	 * @param offset Výchozí pozice v datech.
	 * @param length Délka dat.
	 * @return Nekomprimovaná data.
	 */
	public abstract byte[] decompress(byte[] compressedData, int offset, int length);
	
	
	/** Vytvoř blok dat odpovídající komrimačnímu algoritmu s patřičnou hlavičkou.
	 * Velikost hlavičky je {@link ACompression#ENTRY_LENGTH} bytů.
	 * @param data Originální komprimovaná data.
	 * @return Data obsahující hlavičku (velikost komprimovaného bloku) a komprimovaná data.
	 */
	public final byte[] createEntry(byte[] data)
	{
		// Layout is [compressed length, ENTRY_LENGTH bytes][compressed bytes]; for example, 100
		// compressed bytes give a 104-byte entry.
		byte[] _entry = new byte[data.length + ENTRY_LENGTH];		
		System.arraycopy(ByteTool.getBytes(data.length), 0, _entry, 0, ENTRY_LENGTH);
		System.arraycopy(data, 0, _entry, ENTRY_LENGTH, data.length);
		return _entry;
	}
	
	
	/** Dekoduje velikost komprimovaného bloku v bytech z hlavičky bloku dat.
	 * @param data Blok dat.
	 * @return Velikost komrimovaného bloku v bytech.
	 */
	public final int getEntrySize(byte[] data)
	{
		// Reads only the first ENTRY_LENGTH bytes as a little-endian int, so the order
		// ByteTool.getBytes writes in createEntry must match. Data shorter than ENTRY_LENGTH
		// throws.
		return ByteBuffer.wrap(data, 0, ENTRY_LENGTH).order(ByteOrder.LITTLE_ENDIAN).getInt();
	}
}
