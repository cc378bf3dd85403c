// Stands in for SolarEngine's executor manager (not served): only the two thread factory methods
// the app's thread factories call, each naming its SDK thread.
package com.reyun.solar.engine.utils;

public final class ExecutorManager {
    private ExecutorManager() {
    }

    public static Thread a(Runnable runnable) {
        return new Thread(runnable, "SolarEngine-Executor");
    }

    public static Thread b(Runnable runnable) {
        return new Thread(runnable, "SolarEngine-Worker");
    }
}
