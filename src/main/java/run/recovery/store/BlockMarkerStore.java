/*
 * Holds one RunRecoveryBlockMarker, which callers read, overwrite or clear.
 */
package run.recovery.store;

public interface BlockMarkerStore {
    void clear();

    RunRecoveryBlockMarker read();

    void write(RunRecoveryBlockMarker marker);
}
