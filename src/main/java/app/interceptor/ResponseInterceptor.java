package app.interceptor;

import java.io.IOException;

import app.log.AppLog;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The main client's innermost application interceptor: it sees each response as the network gave
 * it and logs those that are not successful; the response itself passes on unchanged.
 */
public final class ResponseInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Response response = chain.proceed(request);
        if (!response.isSuccessful()) {
            AppLog.logError("ResponseInterceptor", request.method() + " " + request.url() + " -> " + response.code());
        }
        return response;
    }
}
