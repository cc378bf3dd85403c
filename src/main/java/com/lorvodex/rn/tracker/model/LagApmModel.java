package com.lorvodex.rn.tracker.model;

/**
 * The JS-thread lag measurement of an RN page: the serious-lag threshold, the device's performance
 * level, the lag interval, the stack seen (if any) and extra info.
 */
public final class LagApmModel {
    private final int jsSeriousLagThreshold;
    private final int deviceBrushLevel;
    private final int jsInterval;
    private final String stack;
    private final String extInfo;

    public LagApmModel(int jsSeriousLagThreshold, int deviceBrushLevel, int jsInterval, String stack, String extInfo) {
        this.jsSeriousLagThreshold = jsSeriousLagThreshold;
        this.deviceBrushLevel = deviceBrushLevel;
        this.jsInterval = jsInterval;
        this.stack = stack;
        this.extInfo = extInfo;
    }

    public String getMeasurementName() {
        return "hybrid_rn_lag";
    }
}
