// Stands in for SolarEngine's remote-config globals (not served): the thread factory method the
// app's thread factories call, which names the remote-config thread, and the startup hook a()
// that a startup task runs; the stand-in holds no remote config, so the hook has nothing to load.
package com.reyun.solar.engine.remoteconfig;

public final class RCGlobal {
    private RCGlobal() {
    }

    public static void a() {
    }

    public static Thread b(Runnable runnable) {
        return new Thread(runnable, "SolarEngine-RemoteConfig");
    }
}
