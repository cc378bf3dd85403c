package com.lorvodex.rn.tracker.model;

/** The measurement of one hybrid page being shown: its container type and name, and its view type. */
public final class HybridPageView {
    private final String containerType;
    private final String containerName;
    private final int viewType;

    public HybridPageView(String containerType, String containerName, int viewType) {
        this.containerType = containerType;
        this.containerName = containerName;
        this.viewType = viewType;
    }

    public String getMeasurementName() {
        return "hybrid_page_view";
    }
}
