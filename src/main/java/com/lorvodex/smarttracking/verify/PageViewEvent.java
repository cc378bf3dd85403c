/*
 * Records one reported page-view event, holding the page-instance string and the duration it
 * carried. The tracker compares these against the configured entry and the measured time, and
 * toString formats both fields for messages.
 */
package com.lorvodex.smarttracking.verify;

import androidx.annotation.Keep;

@Keep
class PageViewEvent {
    public long duration;
    public String pageInstance;

    public PageViewEvent(String pageInstance, long duration) {
        this.pageInstance = pageInstance;
        // The duration is later compared with the measured span for exact equality, so it must use
        // the same unit.
        this.duration = duration;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("PageViewEvent{pageInstance='");
        sb.append(this.pageInstance);
        sb.append('\'');
        sb.append(", duration=");
        sb.append(this.duration);
        sb.append('}');
        return sb.toString();
    }
}
