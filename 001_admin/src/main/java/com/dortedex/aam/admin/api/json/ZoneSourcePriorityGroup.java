/*
 * Splits priorities from 100000 to 999999 into three bands of 300000 each, with LOW at the bottom
 * and HIGH at the top. It classifies a given priority into its band and proposes the next priority
 * inside a band. Each constant supplies its inclusive bounds.
 */
package com.dortedex.aam.admin.api.json;

import java.util.Optional;
import java.util.stream.Stream;

public enum ZoneSourcePriorityGroup {
	HIGH {
		@Override
		public int lowerBoundary() {
			return HIGH_LOWER;
		}
		@Override
		public int upperBoundary() {
			return HIGH_UPPER;
		}
	},
	MEDIUM {
		@Override
		public int lowerBoundary() {
			return MEDIUM_LOWER;
		}
		@Override
		public int upperBoundary() {
			return MEDIUM_UPPER;
		}
	},
	LOW {
		@Override
		public int lowerBoundary() {
			return LOW_LOWER;
		}
		@Override
		public int upperBoundary() {
			return LOW_UPPER;
		}
	};
	private static final int STEP =100;
	private static final int INTERVAL = 299999;//999999-700000
	private static final int LOW_LOWER = 100000;
	private static final int LOW_UPPER = 399999;
	private static final int MEDIUM_LOWER = 400000;
	private static final int MEDIUM_UPPER = 699999;
	private static final int HIGH_LOWER = 700000;
	private static final int HIGH_UPPER = 999999;

	public abstract int lowerBoundary();
	public abstract int upperBoundary();



	/**
	 * Bounds are inclusive, so 400000 gives MEDIUM, 699999 gives MEDIUM and 700000 gives HIGH,
	 * while 99999 or 1000000 throws.
	 */
	public static ZoneSourcePriorityGroup priorityGroup(int priority) {
		if(priority>999999 || priority<100000) {
			throw new IllegalArgumentException("Source assignment priority out of boundary");
		}
		// Starts from LOW and upgrades as each lower bound is reached, so later checks override
		// earlier ones.
		ZoneSourcePriorityGroup result = LOW;
		if(priority>=MEDIUM_LOWER) {
			result = MEDIUM;
		}
		if(priority>=HIGH_LOWER) {
			result = HIGH;
		}
		return result;
	}

	public static Optional<Integer> nextPriority(ZoneSourcePriorityGroup group, Integer currentPriority) {
		if(currentPriority == null || currentPriority == 0) {
			// With no current priority the result sits 1000 above the band's floor, so MEDIUM
			// gives 401000.
			return Optional.of(group.lowerBoundary() + (STEP*10));
		}
		// Below the group's range - rejected
		if(currentPriority < group.lowerBoundary()) {
			throw new IllegalArgumentException("Current priority " + currentPriority + " is out of boundary for group " + group);
		}

		// Takes the largest step that stays within the band's upper bound. For HIGH and 999950,
		// +100 and +50 overshoot, so +20 gives 999970. At 999999, or at any current value above
		// the bound, no step fits and the result is empty.
		return Stream.of( 100, 50, 20, 10, 5, 2, 1)
				.map(step -> currentPriority+step)
				.filter( priority -> priority <= group.upperBoundary() )
				.findFirst();
	}

}
