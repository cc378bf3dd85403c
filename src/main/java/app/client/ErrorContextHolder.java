/*
 * Per-thread slot for the request context that gets attached to server errors raised on that
 * thread.
 */
package app.client;

import app.request.RequestContext;

public final class ErrorContextHolder {
    public static final ThreadLocal<RequestContext> context = new ThreadLocal<>();
}
