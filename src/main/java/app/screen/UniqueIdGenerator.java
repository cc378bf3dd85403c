package app.screen;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public final class UniqueIdGenerator {
	public static final List<Integer> usedIds;
	public static final Random random;

	static {
		usedIds = new ArrayList<Integer>();
		random = new Random();
	}

	// Picks a random id from the upper part of the range that was not handed out before; 1025 is skipped
	public static synchronized int nextUniqueId(int maxValue) {
		while (true) {
			int lowerBound;
			// 30000 draws from 20000 to 29999; 1000 draws from 500 to 999.
			if (maxValue > 20000) {
				lowerBound = maxValue - 10000;
			} else {
				lowerBound = maxValue / 2;
			}
			int candidate = random.nextInt(maxValue - lowerBound) + lowerBound;
			if ((candidate != 1025) && (!usedIds.contains(Integer.valueOf(candidate)))) {
				usedIds.add(Integer.valueOf(candidate));
				return candidate;
			}
		}
	}
}
