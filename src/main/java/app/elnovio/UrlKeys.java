/*
 * Turns an HttpUrl into a CloudBurstingKey from its host and encoded path only.
 */
package app.elnovio;

import okhttp3.HttpUrl;

public final class UrlKeys {
    public static final CloudBurstingKey toKey(HttpUrl url) {
        return new CloudBurstingKey(url.host(), url.encodedPath());
    }
}
