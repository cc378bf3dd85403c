/*
 * When the class loads, the static initializer sets ZERO to 0 and constructs a ConfigDiff that it
 * discards.
 */
package app.config5;

import config.ConfigDiff;

public final class Constants {
    public static final int ZERO;
    static {
        ZERO = 0;
        new ConfigDiff();
    }
}
