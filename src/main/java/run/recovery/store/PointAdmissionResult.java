/*
 * Result type with eight nested outcomes. Two of them carry a sequence number and compare by it.
 * The other six hold no data and each offer one shared instance.
 */
package run.recovery.store;

public interface PointAdmissionResult {
    /**
     * Carries a sequence, and equality and hash use only that value. For example, new Admitted(7)
     * equals another Admitted(7) but not Duplicate(7).
     */
    final class Admitted implements PointAdmissionResult {
        public final long sequence;

        @Override
        public final String toString() {
            return new StringBuilder("Admitted(sequence=").append(sequence).append(")").toString();
        }

        public Admitted(long sequence) {
            this.sequence = sequence;
        }

        @Override
        public final boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof Admitted)) {
                return false;
            }
            Admitted other = (Admitted) obj;
            return this.sequence == other.sequence;
        }

        @Override
        public final int hashCode() {
            return Long.hashCode(sequence);
        }
    }
    /**
     * Same shape as Admitted but a distinct type, so a Duplicate never equals an Admitted with the
     * same sequence.
     */
    final class Duplicate implements PointAdmissionResult {
        public final long sequence;

        @Override
        public final String toString() {
            return new StringBuilder("Duplicate(sequence=").append(sequence).append(")").toString();
        }

        public Duplicate(long sequence) {
            this.sequence = sequence;
        }

        @Override
        public final boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof Duplicate)) {
                return false;
            }
            Duplicate other = (Duplicate) obj;
            return this.sequence == other.sequence;
        }

        @Override
        public final int hashCode() {
            return Long.hashCode(sequence);
        }
    }
    /**
     * Field-less outcomes keep public constructors and default identity equality, so two
     * separately created objects are never equal; compare against the shared instance.
     */
    final class Ignored implements PointAdmissionResult {
        public static final Ignored instance = new Ignored();

        public Ignored() {
        }
    }
    final class Stopped implements PointAdmissionResult {
        public static final Stopped instance = new Stopped();

        public Stopped() {
        }
    }
    final class Rejected implements PointAdmissionResult {
        public static final Rejected instance = new Rejected();

        public Rejected() {
        }
    }
    final class Blocked implements PointAdmissionResult {
        public static final Blocked instance = new Blocked();

        public Blocked() {
        }
    }
    /**
     * As with Ignored, Stopped, Rejected, Blocked, Failed and Unknown should be used through their
     * shared instance, because each new object is a distinct value.
     */
    final class Failed implements PointAdmissionResult {
        public static final Failed instance = new Failed();

        public Failed() {
        }
    }
    final class Unknown implements PointAdmissionResult {
        public static final Unknown instance = new Unknown();

        public Unknown() {
        }
    }
}
