/*
 * Contract for creating a checkpoint from two ids and checking whether that checkpoint has ended
 * or is valid.
 */
package app.runhealth;

public interface SessionTracker {
    CapturedRunHealthCheckpoint createSession(String primaryId, String secondaryId);

    boolean isEnded(CapturedRunHealthCheckpoint capturedRunHealthCheckpoint);

    boolean isValid(CapturedRunHealthCheckpoint capturedRunHealthCheckpoint);
}
