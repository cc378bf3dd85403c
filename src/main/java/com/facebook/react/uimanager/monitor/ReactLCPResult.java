/*
 * Carries four public, mutable values: a node, two performance entries and an integer visual area,
 * all set together by the single constructor. Nothing here checks or derives them, so callers own
 * their consistency.
 */
package com.facebook.react.uimanager.monitor;


public class ReactLCPResult {
    public LCPNode lcpNode;
    public LCPPerformanceEntry finishEntry = null;
    public LCPPerformanceEntry lcpEntry = null;
    public int visualArea = 0;

    public ReactLCPResult(LCPPerformanceEntry lcpEntry, LCPPerformanceEntry finishEntry, int visualArea, LCPNode lcpNode) {
        this.lcpEntry = lcpEntry;
        this.finishEntry = finishEntry;
        this.visualArea = visualArea;
        this.lcpNode = lcpNode;
    }

    @Override
    public String toString() {
        // Each field is appended through its own toString, and a null entry or node prints as
        // "null" instead of throwing.
        StringBuilder builder = new StringBuilder("ReactLCPResult{lcpEntry=");
        builder.append(this.lcpEntry);
        builder.append(", finishEntry=");
        builder.append(this.finishEntry);
        builder.append(", visualArea=");
        builder.append(this.visualArea);
        builder.append(", lcpNode=");
        builder.append(this.lcpNode);
        builder.append('}');
        return builder.toString();
    }
}
