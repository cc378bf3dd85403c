/*
 * Builds a RunObservabilityConfigSnapshot from five boolean flags read through a flag provider,
 * with true passed alongside each key. The snapshot is tagged with a version string that encodes
 * all five flag values. The provider is always a new ConfigCenterFlagReader(0).
 */
package app.run2;

import kotlin.jvm.functions.Function2;

public final class ConfigCenterSource implements ConfigSnapshotSource {
    public final Function2<String, Boolean, Boolean> flagProvider;

    public ConfigCenterSource(int i) {
        ConfigCenterFlagReader reader = new ConfigCenterFlagReader(0);
        this.flagProvider = reader;
    }

    public final boolean readFlag(String key) {
        // Calls the provider with the key and true, then unboxes the Boolean it returns into a
        // primitive.
        return flagProvider.invoke(key, true).booleanValue();
    }

    @Override
    public RunObservabilityConfigSnapshot getSnapshot() {
        boolean observabilityEnabled = readFlag("run_observability_enabled");
        boolean apmEnabled = readFlag("run_flow_apm_enabled");
        boolean collectionHealthEnabled = readFlag("run_collection_health_enabled");
        boolean heartbeatEnabled = readFlag("run_background_heartbeat_enabled");
        boolean terminalReconcileEnabled = readFlag("run_terminal_reconcile_enabled");

        // The version is the prefix followed by one digit per flag, in the order the flags are
        // read. For example, observability on, APM off and the other three on gives
        // configcenter-v2-10111, so two snapshots with equal versions have equal flags.
        StringBuilder versionBuilder = new StringBuilder();
        versionBuilder.append("configcenter-v2-");
        versionBuilder.append(observabilityEnabled ? '1' : '0');
        versionBuilder.append(apmEnabled ? '1' : '0');
        versionBuilder.append(collectionHealthEnabled ? '1' : '0');
        versionBuilder.append(heartbeatEnabled ? '1' : '0');
        versionBuilder.append(terminalReconcileEnabled ? '1' : '0');

        return new RunObservabilityConfigSnapshot(
                versionBuilder.toString(),
                observabilityEnabled,
                apmEnabled,
                collectionHealthEnabled,
                heartbeatEnabled,
                terminalReconcileEnabled
        );
    }
}
