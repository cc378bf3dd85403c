package app.run2;

public interface SnapshotStore {
    GlobalJsRuntime read();

    /**
     * Compares two snapshots, leaving the rules for sameness to implementations.
     */
    boolean isSameSnapshot(GlobalJsRuntime a, GlobalJsRuntime b);
}
