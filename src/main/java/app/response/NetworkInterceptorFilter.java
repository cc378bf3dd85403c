/*
 * Adapts RequestFilter.shouldIntercept into the condition FilteredInterceptor uses to pick which
 * requests it handles.
 */
package app.response;

import okhttp3.Request;

import app.interceptor.FilteredInterceptor;

public final class NetworkInterceptorFilter implements FilteredInterceptor.Condition {
    @Override
    public final boolean test(Request request) {
        return RequestFilter.shouldIntercept(request);
    }
}
