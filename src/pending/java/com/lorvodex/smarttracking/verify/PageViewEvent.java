package com.lorvodex.smarttracking.verify;

import androidx.annotation.Keep;
import androidx.fragment.app.e;

@Keep
class PageViewEvent {
    public long duration;
    public String pageInstance;

    public PageViewEvent(String pageInstance, long duration) {
        this.pageInstance = pageInstance;
        this.duration = duration;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("PageViewEvent{pageInstance='");
        sb.append(this.pageInstance);
        sb.append('\'');
        sb.append(", duration=");
        return e.a(sb, this.duration, '}');
    }
}
