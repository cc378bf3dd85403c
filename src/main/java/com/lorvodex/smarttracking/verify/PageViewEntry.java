/*
 * Wraps the page-instance string expected for a configured page. toString renders it as
 * PageViewEntry{pageInstance='value'} so that it can appear in verification messages.
 */
package com.lorvodex.smarttracking.verify;

import androidx.annotation.Keep;
import androidx.camera.core.StringConcatOutlines;

@Keep
class PageViewEntry {
    public String pageInstance;

    public PageViewEntry(String pageInstance) {
        this.pageInstance = pageInstance;
    }

    @Override
    public String toString() {
        return StringConcatOutlines.concat(new StringBuilder("PageViewEntry{pageInstance='"), this.pageInstance, "'}");
    }
}
