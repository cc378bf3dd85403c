/*
 * Immutable pair of an enabled flag and a count.
 */
package flags;

public final class FlagCount {
    public final boolean enabled;
    public final int count;

    public FlagCount(boolean enabled, int count) {
        this.enabled = enabled;
        this.count = count;
    }
}
