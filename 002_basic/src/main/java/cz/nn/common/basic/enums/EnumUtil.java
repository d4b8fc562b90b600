package cz.nn.common.basic.enums;

public class EnumUtil {

	/** 
	 * Check thath two sets contain same elements as whole (order doesn't matter), throws exception otherwise
	 * @param enumConstants1 one enum values
	 * @param enumConstants2 the second enum valuesx
	 */
	public static void checkEnumsCorrespond(Enum<?>[] enumConstants1, Enum<?>[] enumConstants2) {
		for (Enum<?> item1 : enumConstants1) {
			String name1 = item1.toString();
			boolean found = false;
			for (Enum<?> item2 : enumConstants2) {
				String name2 = item2.toString();
				if(name1.equals(name2)) {
					found = true;
					break;
				}
			}
			if(!found) {
				throw new IllegalStateException("There is enum item " + name1 + " in first enum set which is not in second set");
			}
		}
		// The second pass catches items present only in the second set, which the first pass
		// cannot see.
		for (Enum<?> item2 : enumConstants2) {
			String name2 = item2.toString();
			boolean found = false;
			for (Enum<?> item1 : enumConstants1) {
				String name1 = item1.toString();
				if(name2.equals(name1)) {
					found = true;
					break;
				}
			}
			if(!found) {
				throw new IllegalStateException("There is enum item " + name2 + " in second enum set which is not in first set");
			}
		}
	}
}
