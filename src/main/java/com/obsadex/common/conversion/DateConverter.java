package com.obsadex.common.conversion;

/** Převod formátů reprezentace datumu a/nebo času.
 * Jednotlivé časy jsou zpravidla vyjádřeny v milisekundách.
 */
public final class DateConverter
{
	/** Převod třídní serializace datumu formátu "/Date(1348583465000+0200)/" na celočíselnou hodnotu v milisekundách.
	 * @param classDate Datum reprezentován řetězcem ve formátu "/Date(časVMilisekundáchUtc)/" nebo "/Date(časVMilisekundáchUtc+ČasovýOfset)/".
	 * @return Počet milisekund od 1.1.1970, případně -1 pro null.
	 */
	public static long getAsLong(String classDate)
	{
		if(classDate == null)
		{		
			return -1;
		}
		else
		{			
			int idxBegin = classDate.indexOf('(');
			int idxPlus = classDate.indexOf('+', idxBegin);
			if(idxPlus == -1)//Záporný časový ofset (první znak za '(' může být znaménko času)
				idxPlus = classDate.indexOf('-', idxBegin + 2);
			if(idxPlus == -1)//Jen UTC-Čas
			{
				int idxEnd =  classDate.indexOf(')', idxBegin);
				return Long.parseLong(classDate.substring(idxBegin + 1, idxEnd));
			}
			else//UTC-Čas a Časový ofset
			{
				int idxEnd = classDate.indexOf(')', idxPlus);			
				// The offset is added as a plain decimal number: "/Date(1348583465000+0200)/"
				// gives 1348583465000 + 200 = 1348583465200. A '-' offset is split off the same
				// way and added with its sign.
				return Long.parseLong(classDate.substring(idxBegin + 1, idxPlus)) + Long.parseLong(classDate.substring(idxPlus, idxEnd));		
			}
		}		
	}
	
	
	/** Převod celočíselné hodnoty reprezentující čas v milisekundách do řetězce ve formátu "/Date(časVMilisekundáchUtc)/".
	 * @param time Datum reprezentován ve formátu milisekund.
	 * @return Řetězec ve formátu "/Date(časVMilisekundáchUtc)/", případně null pro -1.
	 */
	public static String getAsString(long time)
	{
		// -1 stands for null both here and in getAsLong, so the two mirror each other.
		return time == -1 ? null : "/Date(" + time + ")/";		
	}
}
