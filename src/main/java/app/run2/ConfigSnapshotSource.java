/*
 * Contract for anything that can produce a RunObservabilityConfigSnapshot on demand.
 */
package app.run2;

public interface ConfigSnapshotSource {
    RunObservabilityConfigSnapshot getSnapshot();
}
