// Stands in for the security SDK's content-observer registrar (not served; plain stand-in).
package com.lorvodex.tiny.internal;

import android.content.ContentResolver;
import android.database.ContentObserver;
import android.net.Uri;

public final class ContentObserverRegistrar {
    private ContentObserverRegistrar() {
    }

    public static void register(ContentResolver resolver, Uri uri, boolean notifyForDescendants, ContentObserver observer) {
        resolver.registerContentObserver(uri, notifyForDescendants, observer);
    }
}
