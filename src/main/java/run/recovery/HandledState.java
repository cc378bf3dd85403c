/*
 * Singleton marker printed as Handled; equality checks only the class, and the hash is a fixed
 * constant.
 */
package run.recovery;

public final class HandledState {

    public static final HandledState INSTANCE = new HandledState();

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        return other instanceof HandledState;
    }

    public int hashCode() {
        return 498329630;
    }

    public String toString() {
        return "Handled";
    }
}
