/*
 * Version with a strict flag. It is judged compatible against LATEST (1.1.16) when strict, and
 * against a fixed 1.x range up to minor 4 otherwise.
 */
package app.metadata2;

import app.version.Version;

import java.util.Arrays;

public final class MetadataVersion extends Version {
    public static final MetadataVersion LATEST = new MetadataVersion(new int[] {1, 1, 16}, false);
    public final boolean isStrict;

    static {
        new MetadataVersion(new int[0], false);
    }

    public final boolean isCompatible() {
        // Version 1.0 is rejected in both modes before the strict flag is read.
        if ((getMajor() == 1) && (getMinor() == 0)) {
            return false;
        }

        if (isStrict) {
            Version latestVersion = MetadataVersion.LATEST;
            int latestMinor = latestVersion.getMinor();
            int latestMajor = latestVersion.getMajor();

            if (getMajor() == 0) {
                return (latestMajor == 0) && (getMinor() == latestMinor);
            }

            // With LATEST at 1.1, a strict 1.1 passes while 1.2 or 2.0 fail; a strict 0.x passes
            // only if LATEST is also 0.x with the same minor.
            return (getMajor() == latestMajor) && (getMinor() <= latestMinor);
        }

        // Non-strict example: 1.4 passes, 1.5 and 2.0 fail.
        return (1 == getMajor()) && (getMinor() <= 4);
    }

    public MetadataVersion(int[] versionArray, boolean isStrict) {
        super(Arrays.copyOf(versionArray, versionArray.length));

        this.isStrict = isStrict;
    }

    // Always fails with a NullPointerException
    public MetadataVersion() {
        this(null, false);
    }
}
