/*
 * Decides which OkHttp requests the filtered interceptor handles, with a static switch that
 * OkHttpHolder reads when it builds its client.
 */
package app.response;

import kotlin.text.StringsKt;

import java.util.Locale;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

public final class RequestFilter {

    public static boolean enabled;

    // Matches non-multipart requests to the service host, except the system config endpoint
    public static boolean shouldIntercept(Request request) {
        MediaType contentType;
        String type;
        boolean z = false;
        if (request == null) {
            return false;
        }
        RequestBody body = request.body();
        // A null body, or a body without a content type, counts as not multipart. The type is
        // lowercased before the case-sensitive check.
        boolean isMultipart = body != null && (contentType = body.contentType()) != null
                && (type = contentType.toString()) != null
                && StringsKt.contains(type.toLowerCase(Locale.getDefault()), "multipart", false);
        if (!isMultipart) {
            String host = request.url().host();
            String url = request.url().toString();
            if (StringsKt.endsWith(host, "service.example", false) && !StringsKt.contains(url, "/sns/v2/system_service/config", false)) {
                z = true;
            }
        }
        return z;
    }
}
