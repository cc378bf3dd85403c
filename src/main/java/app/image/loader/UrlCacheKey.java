/*
 * Identifies an image URL given either as a URL or as a non-empty string, always paired with the
 * shared default headers. equals and hashCode use both the URL text and the headers, while
 * updateDigest feeds only the URL text's bytes, so keys differing only by headers share a digest.
 * toURL percent-encodes the text and parses it once, caching both results.
 */
package app.image.loader;

import android.net.Uri;
import android.text.TextUtils;

import kotlin.jvm.internal.Intrinsics;
import options.Key2;

import java.net.MalformedURLException;
import java.net.URL;
import java.security.MessageDigest;

public final class UrlCacheKey implements Key2 {

    public final HeadersProvider headers;
    public final URL url;
    public final String stringUrl;
    public String encodedUrl;
    public URL parsedUrl;
    public volatile byte[] keyBytes;
    public int cachedHash;

    public UrlCacheKey(URL url) {
        LazyHeaders headers = HeadersProvider.DEFAULT_HEADERS;
        Intrinsics.checkNotNull(url);
        this.url = url;
        this.stringUrl = null;
        Intrinsics.checkNotNull(headers);
        this.headers = headers;
    }

    public UrlCacheKey(String url) {
        LazyHeaders headers = HeadersProvider.DEFAULT_HEADERS;
        this.url = null;
        if (TextUtils.isEmpty(url)) {
            throw new IllegalArgumentException("Must not be null or empty");
        }
        this.stringUrl = url;
        Intrinsics.checkNotNull(headers);
        this.headers = headers;
    }

    public String getCacheKey() {
        String cacheKey = stringUrl;
        if (cacheKey == null) {
            Intrinsics.checkNotNull(url);
            // A URL given at construction is compared by its toString text, so a URL key and a
            // String key with the same text are equal.
            cacheKey = url.toString();
        }
        return cacheKey;
    }

    @Override
    public String toString() {
        return getCacheKey();
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof UrlCacheKey) {
            UrlCacheKey other = (UrlCacheKey) o;
            return getCacheKey().equals(other.getCacheKey())
                    && headers.equals(other.headers);
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Zero marks "not yet computed"; a key whose real hash is zero just recomputes it on each
        // call.
        if (cachedHash == 0) {
            cachedHash = getCacheKey().hashCode();
            cachedHash = 31 * cachedHash + headers.hashCode();
        }
        return cachedHash;
    }

    @Override
    public void updateDigest(MessageDigest messageDigest) {
        if (keyBytes == null) {
            // Encoded once in Key2's CHARSET and reused for later digests.
            keyBytes = getCacheKey().getBytes(CHARSET);
        }
        messageDigest.update(keyBytes);
    }

    public URL toURL() throws MalformedURLException {
        if (parsedUrl == null) {
            if (TextUtils.isEmpty(encodedUrl)) {
                String unsafeStringUrl = stringUrl;
                if (TextUtils.isEmpty(unsafeStringUrl)) {
                    Intrinsics.checkNotNull(url);
                    unsafeStringUrl = url.toString();
                }
                // 编码 URL，保留常见的 URL 保留字符
                encodedUrl = Uri.encode(unsafeStringUrl, "@#&=*+-_.,:!?()/~'%;$");
            }
            // Characters in the kept set, including '%', pass through, so an already escaped %20
            // stays %20 while a space becomes %20; if parsing throws MalformedURLException,
            // encodedUrl stays cached and parsedUrl stays null, so the next call tries parsing
            // again.
            parsedUrl = new URL(encodedUrl);
        }
        return parsedUrl;
    }
}
