package com.lorvodex.smarttracking.verify;

import androidx.annotation.Keep;
import androidx.camera.core.f0;

@Keep
class PageViewEntry {
    public String pageInstance;

    public PageViewEntry(String pageInstance) {
        this.pageInstance = pageInstance;
    }

    @Override
    public String toString() {
        return f0.b(new StringBuilder("PageViewEntry{pageInstance='"), this.pageInstance, "'}");
    }
}
