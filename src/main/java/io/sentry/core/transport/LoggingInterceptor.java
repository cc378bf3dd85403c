package io.sentry.core.transport;

import android.util.Log;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Logs each request the OkHttp transport sends and the status it gets back (added when the
 * transport's log flag is on).
 */
public final class LoggingInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Log.d("OKHTTPTransport", "--> " + request.method() + " " + request.url());
        Response response = chain.proceed(request);
        Log.d("OKHTTPTransport", "<-- " + response.code() + " " + request.url());
        return response;
    }
}
