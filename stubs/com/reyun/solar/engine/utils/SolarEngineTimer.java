// Stands in for SolarEngineTimer of the SolarEngine SDK (not served): only its listener interface, which the
// app's timer callbacks implement; the timer itself is not used by the app.
package com.reyun.solar.engine.utils;

public final class SolarEngineTimer {
    private SolarEngineTimer() {
    }

    public interface TimerListener {
        void onTimer(String name);
    }
}
