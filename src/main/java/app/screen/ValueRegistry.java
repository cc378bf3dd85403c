/*
 * Holds one shared, mutable list of strings, empty at class load.
 */
package app.screen;

import java.util.ArrayList;
import java.util.List;

public final class ValueRegistry {
	public static final List<String> values;

	static {
		values = new ArrayList<String>();
	}
}
