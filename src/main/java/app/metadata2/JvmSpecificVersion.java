/*
 * Version subtype built from a copy of the given numbers, so later edits to the caller's array
 * leave it unchanged.
 */
package app.metadata2;

import app.version.Version;

import java.util.Arrays;

public final class JvmSpecificVersion extends Version {

    public JvmSpecificVersion(int... versionArray) {
        super(Arrays.copyOf(versionArray, versionArray.length));
    }

    public static final int ZERO = 0;

    static {
        new JvmSpecificVersion(1, 0, 3);
        new JvmSpecificVersion();
    }

}
