package app.run2;

public interface SnapshotStore {
    RunBackgroundHeartbeatCheckpoint read();

    /**
     * Writes next only when the stored snapshot still equals expected; the rules for sameness are
     * left to implementations.
     */
    boolean compareAndSet(RunBackgroundHeartbeatCheckpoint expected, RunBackgroundHeartbeatCheckpoint next);
}
