package com.obsadex.common.conversion;

import java.util.Formatter;

/** Převody z hexadecimálního zápisu hodnot na jeho alternativní podobu a naopak. */
public final class HexConverter
{
	private static final String BYTE_HEX_FORMAT = "%02x";//"%02x" - Přidat 0 před čísly, která se vejdou do 2 pozic.
	private static final String INT_HEX_FORMAT = "%08x";//"%08x" - Přidat 0 před čísly, která se vejdou do 8 pozic.
	private static final int HEX_NUMBER_LENGTH = 2;//Počet hexad. číslic v hexazapisu 1 bytu dat
	
	
	/** Převod {@link Byte} field-type na hexadecimální podobu řetězce.
	 * @param data Zadané byte-data.
	 * @return Vrátí řetězec, který obsahuje pro kažý byte v byte-array po dvou znacích v hexadecimální podobě. Výstup se skládá jen z číslic a písmen A - F.
	 */
    public static String getHexString(byte[] data)
    {
        Formatter _formatter = new Formatter();

        for(byte b : data)
        {
            // For a byte, %x prints the unsigned value, so -1 becomes "ff" and then "FF". Every
            // byte gives exactly two digits.
            _formatter.format(BYTE_HEX_FORMAT, b);
        }
        
        String _retVal = _formatter.toString().toUpperCase(); 

        _formatter.close();
        
        return _retVal;
    }
	
    
    /** Převod {@link Integer} hodnoty do hexadecimální formy zápisu. */
    public static String getHexString(int data)
    {
        Formatter _formatter = new Formatter();

        // A negative int prints in two's complement: -1 gives "FFFFFFFF".
        _formatter.format(INT_HEX_FORMAT, data);
        
        String _retVal = _formatter.toString().toUpperCase(); 

        _formatter.close();
        
        return _retVal;
    }
    
    
	/** Převod z hexadecimálního zápisu na {@link Byte} field-type.
	 * Při chybném zápisu se převod ukončí a zbylé byty zůstanou nulové.
	 * @param hexStr String hexa.
	 * @return Výstupem je byte-data, každý byte odpovídá 2 hexadecimálním číslicím.
	 * @see Integer#parseInt(String, int)
	 * @see HexConverter#getHexString(byte[])
	 */
    public static byte[] getBytes(String hexStr)
    {
        // An odd trailing digit is ignored: "ABC" yields one byte. A null hexStr throws
        // NullPointerException.
        byte[] _retVal = new byte[hexStr.length() / HEX_NUMBER_LENGTH];
        
        for(int i = 0; i < _retVal.length; ++i)
        {
            try
            {
                // Digits i*2 and i*2+1 form byte i. For example, "FF" parses to 255 and the cast
                // stores -1.
                _retVal[i] = (byte) Integer.parseInt(hexStr.substring(i << 1, (i << 1) + HEX_NUMBER_LENGTH), 16);
            }
            catch(NumberFormatException e)
            {
                break;
            }
        }
        
        return _retVal;
    }
}
