package com.lorvodex.rn.tracker.model;

/** The frame-rate measurement of an RN page: the native FPS and the device's performance level. */
public final class FPSApmModel {
    private final int nativeFps;
    private final int deviceBrushLevel;

    public FPSApmModel(int nativeFps, int deviceBrushLevel) {
        this.nativeFps = nativeFps;
        this.deviceBrushLevel = deviceBrushLevel;
    }

    public String getMeasurementName() {
        return "hybrid_rn_fps";
    }
}
