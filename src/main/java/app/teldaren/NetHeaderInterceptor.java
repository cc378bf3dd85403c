/*
 * Intercepts requests so a caller can swap the User-Agent through a marker header. When
 * enforce_replace_ua_header is present, its value replaces an existing User-Agent, any Referer is
 * dropped, and the marker is stripped before the request proceeds. Otherwise the request goes on
 * unchanged.
 */
package app.teldaren;


import app.log.AppLog;

import httpclient.AppInterceptor;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public final class NetHeaderInterceptor implements AppInterceptor {
    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        String enforceReplaceUA =  request.header("enforce_replace_ua_header");
        AppLog.logDebug("netModifyHeaderInterceptor", "ENFORCE_REPLACE_UA_HEADER: " + enforceReplaceUA);
        if (enforceReplaceUA != null) {
            String UAHeader = request.header("User-Agent");
            String referHeader =  request.header("Referer");
            AppLog.logDebug("netModifyHeaderInterceptor", "Before Replace, UAHeader: " + UAHeader + ", referHeader: " + referHeader);
            Request.Builder newRequestBuilder = request.newBuilder();
            // Only an existing User-Agent is replaced, so a request without one gets none.
            // Removing it first matters because addHeader appends, which would otherwise leave
            // both values.
            if (UAHeader != null) {
                newRequestBuilder.removeHeader("User-Agent");
                newRequestBuilder.addHeader("User-Agent", enforceReplaceUA);
            }
            if (referHeader != null) {
                newRequestBuilder.removeHeader("Referer");
            }
            // The marker is removed so it is not sent with the request.
            newRequestBuilder.removeHeader("enforce_replace_ua_header");
            Response res1 = chain.proceed(newRequestBuilder.build());

            return res1;
        }
        Response res2 = chain.proceed(request);

        return res2;
    }
}
