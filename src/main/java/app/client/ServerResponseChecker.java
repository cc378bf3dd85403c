/*
 * Response hook that turns a JSON reply whose success flag is false into a ServerError. The error
 * carries the reply's code, its message and the current thread's request context. Any throwable
 * raised while checking, including that ServerError, leaves through sneakyThrow unchanged, so the
 * hook needs no throws clause.
 */
package app.client;

import com.google.gson.JsonObject;
import com.lorvodex.skynet.utils.ServerError;

import app.network5.ResponseHook;
import app.request.RequestContext;

public final class ServerResponseChecker implements ResponseHook {

    @Override
    public void onJsonReceived(JsonObject sidecar) {
        try {
            // A reply without a success member makes get return null, and the resulting
            // NullPointerException is rethrown like any other failure.
            if (!sidecar.get("success").getAsBoolean()) {
                // Prefers the code member and falls back to result; if neither is present,
                // getAsInt is called on null and throws.
                int code = sidecar.get(sidecar.has("code") ? "code" : "result").getAsInt();
                String message = sidecar.has("msg") ? sidecar.get("msg").getAsString() : "";
                // Null when nothing was set on this thread, and the error is built with that null.
                RequestContext ctx = ErrorContextHolder.context.get();
                throw new ServerError(code, message, ctx);
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Data arrived, so there is nothing to check on this path.
    @Override
    public void onDataAvailable() {
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is erased, so the same object is thrown as it is. The method never returns; the
        // RuntimeException return type only lets callers write throw sneakyThrow(...).
        throw (T) thrown;
    }
}
