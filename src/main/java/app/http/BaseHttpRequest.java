/*
 * Base for OkHttp form posts: buildPostRequest normalises a URL through HttpUrl, attaches a
 * form-encoded body built from a field map, and adds a referer header only when referer is
 * non-empty. The constructor fixes the client, turns the alternate URL off and sets referer to an
 * empty string. Because useAlternate is false, resolveUrl yields fallbackUrl. cachedValue supplies
 * a Gson built on first use.
 */
package app.http;

import app.threads.GsonProvider;

import com.google.gson.Gson;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

public abstract class BaseHttpRequest {
    /**
     * Gson from GsonProvider.getPlainGson, built on the first getValue and reused after that.
     */
    public final Lazy cachedValue;
    public String primaryUrl;
    public String fallbackUrl;
    public String alternateUrl;
    public final boolean useAlternate;
    public final OkHttpClient client;
    public final String referer;

    public BaseHttpRequest(OkHttpClient client) {
        this.useAlternate = false;
        this.client = client;
        this.referer = "";
        Function0<Gson> provider = GsonProvider::getPlainGson;
        this.cachedValue = LazyKt.lazy(provider);
    }

    public final Request buildPostRequest(String url, Map<String, String> fields) {
        // No query parameters are supplied, so the URL is only normalised
        LinkedHashMap<String, String> queryParams = new LinkedHashMap<>();
        // HttpUrl.parse returns null for a malformed or non-http(s) URL. The request then gets an
        // empty URL, which Request.Builder.url rejects with IllegalArgumentException.
        HttpUrl parsedUrl = HttpUrl.parse(url);
        HttpUrl.Builder urlBuilder;
        if (parsedUrl != null) {
            urlBuilder = parsedUrl.newBuilder();
        } else {
            urlBuilder = null;
        }
        String requestUrl;
        if (urlBuilder == null) {
            requestUrl = "";
        } else {
            for (Map.Entry<String, String> entry : queryParams.entrySet()) {
                urlBuilder.addQueryParameter(entry.getKey(), entry.getValue());
            }
            requestUrl = urlBuilder.build().toString();
        }
        Request.Builder requestBuilder = new Request.Builder().url(requestUrl);
        requestBuilder.post(buildFormBody(fields));
        if (referer.length() > 0) {
            requestBuilder.addHeader("referer", referer);
        }
        return requestBuilder.build();
    }

    /**
     * Fields are added in the map's iteration order, and FormBody.Builder.add form-encodes each
     * name and value. An empty map gives an empty body.
     */
    public RequestBody buildFormBody(Map<String, String> fields) {
        FormBody.Builder builder = new FormBody.Builder();
        for (Map.Entry<String, String> entry : fields.entrySet()) {
            builder.add(entry.getKey(), entry.getValue());
        }
        return builder.build();
    }

    /**
     * Returns alternateUrl when useAlternate is set, otherwise fallbackUrl, passing a null through
     * unchanged. primaryUrl is not consulted.
     */
    public final String resolveUrl() {
        String alt = null;
        if (this.useAlternate) {
            alt = this.alternateUrl;
            if (alt == null) {
                return null;
            }
        } else {
            String fb = this.fallbackUrl;
            if (fb == null) {
                return null;
            }
            alt = fb;
        }
        return alt;
    }

    public final String getPrimaryUrl() {
        String pu = this.primaryUrl;
        if (pu != null) {
            return pu;
        }
        return null;
    }
}
