// Stands in for SolarEngine's remote-config globals (not served): only the thread factory method
// the app's thread factories call, which names the remote-config thread.
package com.reyun.solar.engine.remoteconfig;

public final class RCGlobal {
    private RCGlobal() {
    }

    public static Thread b(Runnable runnable) {
        return new Thread(runnable, "SolarEngine-RemoteConfig");
    }
}
