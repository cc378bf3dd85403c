package app.interceptor;

import java.io.IOException;

import network.RequestSigner;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Signs, through the security SDK's signer, the requests its condition accepts (the main client
 * adds it beside the security SDK's interceptor); all others pass on unchanged.
 */
public final class FilteredInterceptor implements Interceptor {
    /** Which requests are signed. */
    public interface Condition {
        boolean test(Request request);
    }

    public final Condition condition;
    public final RequestSigner signer = new RequestSigner();

    public FilteredInterceptor(Condition condition) {
        this.condition = condition;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        return chain.proceed(condition.test(request) ? signer.sign(request) : request);
    }
}
