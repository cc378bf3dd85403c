/*
 * Implements PreRequestReporter by handing work to ReactPreRequestProvider and PreRequestManager.
 * reportEvent passes its four strings and map on to startPreRequest. reportAttribute evicts cached
 * prefetch results for up to two keys: for each key it looks up the URL list in
 * ReactPreRequestProvider.pendingUrls, removes each listed URL from PreRequestManager.cache, and
 * then removes the key, so a repeat call finds nothing left to evict.
 */
package app.reactnative.bundle;

import ux.DataPrefetchResult;
import app.prerequest.PreRequestManager;
import app.prerequest.PreRequestReporter;
import app.prerequest.ReactPreRequestProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

public final class CacheEvictor implements PreRequestReporter {
    @Override
    public final void reportEvent(String first, String second, String third, String fourth, HashMap map) {
        // The trailing null, true and 32 are the same for every event; their meaning lies in
        // startPreRequest.
        ReactPreRequestProvider.startPreRequest(first, second, third, fourth, map, null, true, 32);
    }

    @Override
    public final void reportAttribute(String key, String secondKey) {
        ConcurrentHashMap<String, ArrayList<String>> pendingUrls = ReactPreRequestProvider.pendingUrls;
        // The key is removed even when its list is null, so the entry never lingers after a
        // report.
        if (pendingUrls.containsKey(key)) {
            ArrayList<String> urls = pendingUrls.get(key);
            if (urls != null) {
                for (String url : urls) {
                    ConcurrentHashMap<String, DataPrefetchResult> cache = PreRequestManager.cache;
                    // Null list entries are skipped because ConcurrentHashMap.remove throws
                    // NullPointerException on a null key.
                    if (url != null) {
                        PreRequestManager.cache.remove(url);
                    }
                }
            }
            pendingUrls.remove(key);
        }
        // secondKey is optional; the null check comes first because ConcurrentHashMap.containsKey
        // throws on null.
        if (secondKey != null && pendingUrls.containsKey(secondKey)) {
            ArrayList<String> secondUrls = pendingUrls.get(secondKey);
            if (secondUrls != null) {
                for (String url : secondUrls) {
                    ConcurrentHashMap<String, DataPrefetchResult> cache = PreRequestManager.cache;
                    if (url != null) {
                        PreRequestManager.cache.remove(url);
                    }
                }
            }
            pendingUrls.remove(secondKey);
        }
    }
}
