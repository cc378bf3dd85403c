/*
 * Singleton marker printed as Legacy; any LegacyState equals any other and shares one fixed hash.
 */
package run.recovery;

public final class LegacyState {

    public static final LegacyState INSTANCE = new LegacyState();

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        return other instanceof LegacyState;
    }

    public int hashCode() {
        return -4473177;
    }

    public String toString() {
        return "Legacy";
    }
}
