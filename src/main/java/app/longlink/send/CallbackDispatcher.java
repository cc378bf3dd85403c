/*
 * Wraps a Callback so that each success or failure is re-posted to the given executor instead of
 * running on the reporting thread; results are forwarded unchanged, with no filtering or
 * deduplication.
 */
package app.longlink.send;

import com.lorvodex.longlink.callback.Callback;
import com.lorvodex.longlink.message.Result;

import java.util.concurrent.Executor;

public final class CallbackDispatcher implements Callback {
    public final Executor executor;
    public final Callback callback;

    public CallbackDispatcher(final Executor executor, final Callback callback) {
        this.executor = executor;
        this.callback = callback;
    }

    @Override
    public final void onFailed(final int code, final String msg) {
        executor.execute(() -> callback.onFailed(code, msg));
    }

    @Override
    public final void onSuccess(final Result result) {
        executor.execute(() -> callback.onSuccess(result));
    }
}
