/*
 * builds keys in two forms: a String id whose signature starts equal to it, or an empty form
 * holding an AtomicReference and an ArrayMap.
 */
package app.registry2;

import androidx.collection.ArrayMap;

import java.io.Serializable;
import java.util.concurrent.atomic.AtomicReference;

public final class CacheKey {
    public final Serializable id;
    public Object signature;

    public CacheKey(String id) {
        this.id = id;
        this.signature = id;
    }

    public final CacheKey withSuffix(String str) {
        CacheKey k = new CacheKey(str);
        // needs a String signature; e.g. signature "a" with suffix "b" gives id "b" and signature
        // "a-b".
        k.signature = (String) signature + "-" + str;
        return k;
    }

    public CacheKey() {
        this.id = new AtomicReference<Object>();
        this.signature = new ArrayMap();
    }
}
