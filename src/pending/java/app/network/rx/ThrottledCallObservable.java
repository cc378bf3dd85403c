package app.network.rx;

import io.reactivex.exceptions.Exceptions;
import com.lorvodex.skynet.annotations.Priority;

import io.reactivex.exceptions.CompositeException;

import java.util.concurrent.TimeUnit;

import retrofit2.y;

import app.cronet.ConfigOptions;

import app.timing.ThreadPoolConfigHolder;


import net.lorrivex.HttpTraceJson;

/**
 * Executes the call synchronously on the subscribing thread, then emits the single response
 * followed by onComplete.
 */
public final class ThrottledCallObservable<T> extends o70.h_2<y<T>> {
    public final ConfigOptions throttleConfig;

    public final retrofit2.b_2<T> call;

    public ThrottledCallObservable(retrofit2.b_2<T> call_, ConfigOptions throttleConfig) {
        this.call = call_;
        this.throttleConfig = throttleConfig;
    }

    @Override public void n(o70.l<? super y<T>> observer) {
        // Since Call is a one-shot type, clone it for each new observer.
        retrofit2.b_2<T> call = this.call.clone();

        // Handed to the observer before execute so a dispose during execution cancels this cloned
        // call.
        CallDisposable disposable = new CallDisposable(call);
        observer.a(disposable);
        // The observer may dispose inside a(); in that case the call is never executed.
        if (disposable.isDisposed()) {
            return;
        }

        boolean terminated = false;
        PriorityTimeout priorityTimeout = null;
        try {
            // Low-priority requests are cancelled when the pool is still saturated after the max wait time.
            if (this.throttleConfig != null) {
                HttpTraceJson httpTraceJson = call.request().tag(HttpTraceJson.class);
                if (httpTraceJson != null) {
                    int requestTaskPriority = ThreadPoolConfigHolder.current().requestTaskPriority;
                    httpTraceJson.setRequestTaskPriority(requestTaskPriority);
                    httpTraceJson.setExtralThreadPoolTaskNums(ThreadPoolConfigHolder.current().extraThreadPoolTaskNums);
                    // Only requests below HIGH priority get a watchdog, and only when both enable
                    // flags are set. The max wait time is in milliseconds.
                    if (this.throttleConfig.getEnable_cancel() && this.throttleConfig.getEnable() && requestTaskPriority < Priority.HIGH.getNum()) {
                        priorityTimeout = new PriorityTimeout(this.throttleConfig, httpTraceJson, call);
                        priorityTimeout.timeout(this.throttleConfig.getMax_wait_time(), TimeUnit.MILLISECONDS);
                        priorityTimeout.enter();
                    }
                }
            }

            y<T> response = call.execute();
            if (!disposable.isDisposed()) {
                observer.c(response);
            }

            if (!disposable.isDisposed()) {
                // Set before onComplete so that an exception thrown by onComplete is not sent as
                // onError after completion.
                terminated = true;
                observer.onComplete();
            }
        } catch (Throwable t) {
            Exceptions.throwIfFatal(t);
            if (terminated) {
                g80.a_2.b(t);
            } else if (!disposable.isDisposed()) {
                try {
                    observer.onError(t);
                } catch (Throwable inner) {
                    Exceptions.throwIfFatal(inner);
                    g80.a_2.b(new CompositeException(t, inner));
                }
            }
        } finally {
            // The watchdog is exited on success, failure and disposal alike, so it cannot fire for
            // a finished call.
            if (priorityTimeout != null) {
                priorityTimeout.exit();
            }
        }
    }

    public static final class CallDisposable implements s70.b_2 {
        public final retrofit2.b_2<?> call;
        /**
         * Volatile because dispose may run on a thread other than the one inside execute.
         */
        public volatile boolean disposed;

        public CallDisposable(retrofit2.b_2<?> call) {
            this.call = call;
        }

        @Override public void dispose() {
            disposed = true;
            call.cancel();
        }

        @Override public boolean isDisposed() {
            return disposed;
        }
    }
}
