package com.lorvodex.smarttracking.verify;

/**
 * One page show's times (SystemClock.elapsedRealtime): afterPageShow sets the start, beforePageHide
 * the end.
 */
public final class PageViewTimeInfo {
    public long startTime;
    public long endTime;

    public long getDuration() {
        return endTime - startTime;
    }
}
