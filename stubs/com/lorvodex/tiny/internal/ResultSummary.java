// Stands in for the security SDK's media-store observer (not served; plain stand-in).
package com.lorvodex.tiny.internal;

import android.content.ContentResolver;
import android.database.ContentObserver;

public final class ResultSummary extends ContentObserver {
    public static final ResultSummary INSTANCE = new ResultSummary();
    public ContentResolver resolver;

    private ResultSummary() {
        super(null);
    }
}
