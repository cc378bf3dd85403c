/*
 * Supplies a RunFlowEventMetadata snapshot on demand through its single method.
 */
package app.recovery2;

public interface SnapshotProvider {
    RunFlowEventMetadata snapshot();
}
