/*
 * Per-session stability data: the mutable last snapshot plus the fixed change ratio and required
 * snapshot age.
 */
package app.elmetra;

public final class StabilityState {
    public StableFrame lastSnapshot;
    public final float maxDiffRatio;
    public final long stableMillis;

    public StabilityState(float maxDiffRatio, long stableMillis) {
        this.maxDiffRatio = maxDiffRatio;
        this.stableMillis = stableMillis;
    }
}
