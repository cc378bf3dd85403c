/*
 * Storage contract for a run record: read, staleness and same-session checks, clearing, inserting
 * with a checkpoint, and saving.
 */
package app.runhealth;

public interface EventStore {
    RunRecord read();

    boolean isStale(RunRecord runRecord);

    boolean isSameSession(RunRecord runRecord, RunRecord other);

    void clear();

    boolean tryInsert(RunRecord runRecord, CapturedRunHealthCheckpoint capturedRunHealthCheckpoint);

    void save(RunRecord runRecord);
}
