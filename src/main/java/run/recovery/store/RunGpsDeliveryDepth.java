/*
 * Immutable value holding one non-negative depth, compared and hashed by that number alone.
 */
package run.recovery.store;

public final class RunGpsDeliveryDepth {
    public final int knownBlockingDepth;

    public RunGpsDeliveryDepth(int knownBlockingDepth) {
        this.knownBlockingDepth = knownBlockingDepth;
        // Rejects negative depths: new RunGpsDeliveryDepth(-1) throws
        // IllegalArgumentException("Failed requirement."), while 0 is accepted. The field is set
        // before the check, but a rejected object is never returned.
        if (knownBlockingDepth >= 0) {
            return;
        }
        throw new IllegalArgumentException("Failed requirement.".toString());
    }

    public final int getKnownBlockingDepth() {
        return this.knownBlockingDepth;
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof RunGpsDeliveryDepth)) {
            return false;
        }
        if (this.knownBlockingDepth != ((RunGpsDeliveryDepth) other).knownBlockingDepth) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        return Integer.hashCode(this.knownBlockingDepth);
    }

    public String toString() {
        return "RunGpsDeliveryDepth(knownBlockingDepth=" + this.knownBlockingDepth + ")";
    }
}
