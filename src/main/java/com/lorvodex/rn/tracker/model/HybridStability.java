package com.lorvodex.rn.tracker.model;

/**
 * The stability measurement of one hybrid container start: container type and name, the result
 * (1: shown), the time the layer took to show and the error, if any.
 */
public final class HybridStability {
    private final String containerType;
    private final String containerName;
    private final int result;
    private final long layerTimeCost;
    private final String errorMessage;

    public HybridStability(String containerType, String containerName, int result, long layerTimeCost, String errorMessage) {
        this.containerType = containerType;
        this.containerName = containerName;
        this.result = result;
        this.layerTimeCost = layerTimeCost;
        this.errorMessage = errorMessage;
    }

    public String getMeasurementName() {
        return "hybrid_stability";
    }
}
