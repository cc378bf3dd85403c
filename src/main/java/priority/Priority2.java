/*
 * Priority levels from 0 to 10, each with an inclusive flag. VALUES holds twelve entries in rising
 * level, with level 10 present both inclusive and not. Only five entries have named constants; the
 * rest are reachable only through the array.
 */
package priority;

public final class Priority2 {
    public static final Priority2 NONE = new Priority2(0, false);

    public static final Priority2 MEDIUM = new Priority2(2, false);
    public static final Priority2 HIGH = new Priority2(4, false);
    public static final Priority2 HIGHER = new Priority2(6, false);
    public static final Priority2 MAX = new Priority2(9, true);

    public static final Priority2[] VALUES = {
            NONE,
            new Priority2(1, true),
            MEDIUM,
            new Priority2(3, true),
            HIGH,
            new Priority2(5, true),
            HIGHER,
            new Priority2(7, true),
            new Priority2(8, false),
            MAX,
            new Priority2(10, false),
            new Priority2(10, true)
    };

    public final int level;
    public final boolean inclusive;

    public Priority2(int level, boolean inclusive) {
        this.level = level;
        this.inclusive = inclusive;
    }

    /**
     * True whenever the other level is higher. At an equal or lower level, an inclusive priority
     * other than MAX gives false, and any other gives true only on an exact match. Example: MEDIUM
     * (2, not inclusive) includes 4 and 2 but not 1, and the (3, inclusive) entry includes only
     * levels above 3.
     */
    public final boolean includes(Priority2 priority) {
        int level = priority.level;
        if (this.level < level) {
            return true;
        }
        // Compares by reference, so only the MAX instance itself escapes this rule; a separately
        // made Priority2(9, true) does not.
        if (this.inclusive && MAX != this) {
            return false;
        }
        return this.level == level;
    }
}
