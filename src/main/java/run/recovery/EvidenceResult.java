/*
 * Result type with three singleton outcomes: blocked, no evidence and resolved. Each one equals
 * any instance of its own class and prints as a short name.
 */
package run.recovery;

public interface EvidenceResult {

    /**
     * The text Blocked is also printed by BlockedState, so toString output alone does not tell the
     * two apart.
     */
    public static final class EvidenceBlocked implements EvidenceResult {

        public static final EvidenceBlocked INSTANCE = new EvidenceBlocked();

        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            return obj instanceof EvidenceBlocked;
        }

        public int hashCode() {
            return -1002496742;
        }

        public String toString() {
            return "Blocked";
        }
    }

    /**
     * Equality checks only the class, so a second instance built directly still equals INSTANCE.
     */
    public static final class EvidenceNoEvidence implements EvidenceResult {

        public static final EvidenceNoEvidence INSTANCE = new EvidenceNoEvidence();

        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            return obj instanceof EvidenceNoEvidence;
        }

        public int hashCode() {
            return 2072612170;
        }

        public String toString() {
            return "NoEvidence";
        }
    }

    public static final class EvidenceResolved implements EvidenceResult {

        public static final EvidenceResolved INSTANCE = new EvidenceResolved();

        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            return obj instanceof EvidenceResolved;
        }

        public int hashCode() {
            return -689379702;
        }

        public String toString() {
            return "Resolved";
        }
    }
}
