/*
 * Checks that the day converter maps each enum constant to its own bit flag and back, and that it
 * rejects a value with more than one bit set.
 */
package cz.nn.netspeaker.common.gen.enums.converter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import cz.nn.netspeaker.common.gen.enums.DbitfESchedulerDay;

import org.junit.jupiter.api.Test;

class DbitfESchedulerDayConverterTest {

	@Test
	void mapsDayFlagsBothWays() {
		DbitfESchedulerDayConverter converter = new DbitfESchedulerDayConverter();

		// Constants in declaration order are expected at 1, 2, 4, 8 and so on, one bit each. The
		// shift moves to the next bit.
		int flag = 1;
		for (DbitfESchedulerDay day : DbitfESchedulerDay.values()) {
			assertEquals(flag, converter.convertToDatabaseColumn(day));
			assertEquals(day, converter.convertToEntityAttribute(flag));
			flag <<= 1;
		}
		assertEquals(DbitfESchedulerDay.HOLIDAY, converter.convertToEntityAttribute(128));
		// 3 has two bits set (1 and 2), so it is not a single day and must throw.
		assertThrows(IllegalArgumentException.class, () -> converter.convertToEntityAttribute(3));
	}
}
