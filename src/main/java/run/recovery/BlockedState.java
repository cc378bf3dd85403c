/*
 * Singleton marker printed as Blocked; every BlockedState equals every other and shares one fixed
 * hash.
 */
package run.recovery;

public final class BlockedState {

    public static final BlockedState INSTANCE = new BlockedState();

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        return other instanceof BlockedState;
    }

    public int hashCode() {
        return -215911730;
    }

    public String toString() {
        return "Blocked";
    }
}
