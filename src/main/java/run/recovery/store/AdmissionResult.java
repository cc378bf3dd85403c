/*
 * Result type with eight variants implementing one interface. Admitted and Duplicate carry a
 * sequence number and compare by it, so two Admitted(5) values are equal. The other six carry no
 * data and each expose one shared INSTANCE. Those six keep Object.equals and have public default
 * constructors, so a separately created instance would not equal INSTANCE; callers should test the
 * type or use INSTANCE.
 */
package run.recovery.store;

public interface AdmissionResult {
    public static final class Admitted implements AdmissionResult {
        /**
         * The only value compared by equals and used by hashCode.
         */
        public final long sequence;

        public Admitted(long sequence) {
            this.sequence = sequence;
        }

        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof Admitted)) {
                return false;
            }
            Admitted other2 = (Admitted) other;
            if (this.sequence != other2.sequence) {
                return false;
            }
            return true;
        }

        public int hashCode() {
            return Long.hashCode(this.sequence);
        }

        public String toString() {
            return "Admitted(sequence=" + this.sequence + ")";
        }
    }

    public static final class Blocked implements AdmissionResult {
        /**
         * A single shared instance; because there is no equals override, identity with INSTANCE or
         * an instanceof test is how callers recognise it.
         */
        public static final Blocked INSTANCE = new Blocked();
    }

    public static final class Closed implements AdmissionResult {
        public static final Closed INSTANCE = new Closed();
    }

    public static final class Duplicate implements AdmissionResult {
        /**
         * equals and hashCode depend only on this number, so Duplicate(7) equals another
         * Duplicate(7). It never equals Admitted(7), because the instanceof check rejects other
         * types.
         */
        public final long sequence;

        public Duplicate(long sequence) {
            this.sequence = sequence;
        }

        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof Duplicate)) {
                return false;
            }
            Duplicate other2 = (Duplicate) other;
            if (this.sequence != other2.sequence) {
                return false;
            }
            return true;
        }

        public int hashCode() {
            return Long.hashCode(this.sequence);
        }

        public String toString() {
            return "Duplicate(sequence=" + this.sequence + ")";
        }
    }

    public static final class Finished implements AdmissionResult {
        public static final Finished INSTANCE = new Finished();
    }

    public static final class Invalid implements AdmissionResult {
        public static final Invalid INSTANCE = new Invalid();
    }

    public static final class Missing implements AdmissionResult {
        public static final Missing INSTANCE = new Missing();
    }

    public static final class Stale implements AdmissionResult {
        public static final Stale INSTANCE = new Stale();
    }
}
