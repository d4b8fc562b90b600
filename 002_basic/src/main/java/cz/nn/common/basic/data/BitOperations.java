/*
 * Sets the mask bits in a number when toSet is true and clears them otherwise, then returns the
 * result.
 */
package cz.nn.common.basic.data;

public class BitOperations
{
	public static int updateNumber(boolean toSet, int resultMask, int originNumber) {
		if(toSet)
			originNumber |= resultMask;
		else
			originNumber &= ~resultMask;
			
		return originNumber;
	}

	/**
	 * The int mask widens with sign extension, so a mask of 0x80000000 also sets or clears bits 32
	 * to 63.
	 */
	public static long updateNumber(boolean toSet, int resultMask, long originNumber) {
		if(toSet)
			originNumber |= resultMask;
		else
			originNumber &= ~resultMask;
			
		return originNumber;
	}

	public static long updateNumber(boolean toSet, long resultMask, long originNumber) {
		if(toSet)
			originNumber |= resultMask;
		else
			originNumber &= ~resultMask;
			
		return originNumber;
	}
	
}
