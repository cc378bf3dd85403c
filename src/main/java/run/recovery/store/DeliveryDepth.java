/*
 * Immutable value of three queue depths. Its constructor requires both parts to be non-negative
 * and known-blocking plus unknown to equal unresolved. Equality and hashing cover all three
 * fields.
 */
package run.recovery.store;

public final class DeliveryDepth {
    public final int knownBlockingDepth;

    public int getKnownBlockingDepth() {
        return knownBlockingDepth;
    }

    public final int unknownDepth;

    public final int unresolvedDepth;

    /**
     * Fields are assigned before the checks, but a failed check throws IllegalArgumentException,
     * so no invalid instance escapes. For example, (2, 3, 5) is accepted and (2, 3, 4) is
     * rejected.
     */
    public DeliveryDepth(int knownBlockingDepth, int unknownDepth, int unresolvedDepth) {
        this.knownBlockingDepth = knownBlockingDepth;
        this.unknownDepth = unknownDepth;
        this.unresolvedDepth = unresolvedDepth;
        if (knownBlockingDepth < 0) {
            throw new IllegalArgumentException("Failed requirement.".toString());
        }
        if (unknownDepth < 0) {
            throw new IllegalArgumentException("Failed requirement.".toString());
        }
        // unresolvedDepth is redundant with the other two fields, yet it is still passed in and
        // checked rather than derived.
        if (unresolvedDepth != knownBlockingDepth + unknownDepth) {
            throw new IllegalArgumentException("Failed requirement.".toString());
        }
    }

    @Override
    public int hashCode() {
        // Combines the fields in order with multiplier 31: hash = (known*31 + unknown)*31 +
        // unresolved.
        int hashCode = Integer.hashCode(this.knownBlockingDepth);
        int i = hashCode * 31;
        i = (Integer.hashCode(unknownDepth) + i) * 31;
        return Integer.hashCode(unresolvedDepth) + i;
    }

    @Override
    public String toString() {
        return new StringBuilder("RunCadenceDeliveryDepth(knownBlockingDepth=")
                .append(knownBlockingDepth)
                .append(", unknownDepth=").append(unknownDepth).append(", unresolvedDepth=").append(unresolvedDepth).append(")").toString();
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof DeliveryDepth)) {
            return false;
        }
        DeliveryDepth other = (DeliveryDepth) obj;
        int myKnown = knownBlockingDepth;
        int otherKnown = other.knownBlockingDepth;
        if (myKnown != otherKnown) {
            return false;
        }
        if (unknownDepth != other.unknownDepth) {
            return false;
        }
        if (unresolvedDepth != other.unresolvedDepth) {
            return false;
        }
        return true;
    }
}
