// Stand-in for SolarEngine's OnInitializationCallback (com.reyun.solar.engine, not served).
package com.reyun.solar.engine;

public interface OnInitializationCallback {
    void onInitializationCompleted(int code);
}
