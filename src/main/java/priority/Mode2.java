/*
 * Fixed set of modes, each with a rank plus scrollable and nested flags. Rank 1 is the only nested
 * mode, and it exists only inside VALUES.
 */
package priority;

public final class Mode2 {
    public static final Mode2 ROOT = new Mode2(0, true, false);
    public static final Mode2 LEAF = new Mode2(2, false, false);
    public static final Mode2 BRANCH = new Mode2(3, true, false);
    public static final Mode2 TRUNK = new Mode2(4, true, false);

    /**
     * The index equals the rank, so VALUES[rank] finds a mode by its rank.
     */
    public static final Mode2[] VALUES = {
            ROOT,
            new Mode2(1, true, true),
            LEAF,
            BRANCH,
            TRUNK
    };

    public final int rank;
    public final boolean scrollable;
    public final boolean nested;

    public Mode2(int rank, boolean scrollable, boolean nested) {
        this.rank = rank;
        this.scrollable = scrollable;
        this.nested = nested;
    }
}
