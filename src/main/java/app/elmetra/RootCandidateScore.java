/*
 * Immutable value of three facts about a root candidate, with equality and hashing over all three
 * fields.
 */
package app.elmetra;

public final class RootCandidateScore {
    public final boolean contextReady;
    public final boolean attachedVisible;
    public final long visibleArea;

    /**
     * The constructor takes visibleArea first, unlike the field order.
     */
    public RootCandidateScore(long visibleArea, boolean contextReady, boolean attachedVisible) {
        this.contextReady = contextReady;
        this.attachedVisible = attachedVisible;
        this.visibleArea = visibleArea;
    }

    @Override
    public String toString() {
        return "ElmeTraRootCandidateScore(contextReady=" + this.contextReady + ", attachedVisible=" + this.attachedVisible + ", visibleArea=" + this.visibleArea + ")";
    }

    @Override
    public int hashCode() {
        // Example: contextReady true, attachedVisible false and area 100 give (1231*31 + 1237)*31
        // + 100 = 1221438.
        int result = Boolean.hashCode(this.contextReady) * 31;
        result = (Boolean.hashCode(this.attachedVisible) + result) * 31;
        return Long.hashCode(this.visibleArea) + result;
    }

    @Override
    public boolean equals(Object other) {
        // Identical references are equal. Otherwise the other object must be a RootCandidateScore
        // that matches on every field.
        if (this != other) {
            if (other instanceof RootCandidateScore) {
                RootCandidateScore score = (RootCandidateScore)other;
                if (this.contextReady != score.contextReady) {
                    return false;
                } else if (this.attachedVisible != score.attachedVisible) {
                    return false;
                } else {
                    return this.visibleArea == score.visibleArea;
                }
            } else {
                return false;
            }
        } else {
            return true;
        }
    }
}
