/*
 * Executes one Retrofit call synchronously for each subscriber and emits its Response followed by
 * onComplete, or onError if execution throws. Before executing, it copies the current thread-pool
 * priority and extra task count into the request's HttpTraceJson tag. When throttling and
 * cancellation are enabled and the priority is below HIGH, it also arms a PriorityTimeout for the
 * configured maximum wait. The CallDisposable given to the subscriber cancels the call on dispose,
 * and every emission checks that disposable first.
 */
package app.network.rx;

import io.reactivex.exceptions.Exceptions;
import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.plugins.RxJavaPlugins;
import com.lorvodex.skynet.annotations.Priority;

import io.reactivex.exceptions.CompositeException;

import java.util.concurrent.TimeUnit;

import retrofit2.Response;

import app.cronet.ConfigOptions;

import app.timing.ThreadPoolConfigHolder;


import net.lorrivex.HttpTraceJson;

public final class ThrottledCallObservable<T> extends Observable<Response<T>> {
    public final ConfigOptions throttleConfig;

    public final retrofit2.Call<T> call;

    public ThrottledCallObservable(retrofit2.Call<T> call_, ConfigOptions throttleConfig) {
        this.call = call_;
        this.throttleConfig = throttleConfig;
    }

    @Override protected void subscribeActual(Observer<? super Response<T>> observer) {
        // Since Call is a one-shot type, clone it for each new observer.
        retrofit2.Call<T> call = this.call.clone();

        CallDisposable disposable = new CallDisposable(call);
        observer.onSubscribe(disposable);
        // The observer may dispose inside onSubscribe(); in that case the call is never executed.
        if (disposable.isDisposed()) {
            return;
        }

        // Set just before onComplete, so an exception thrown from inside onComplete goes to
        // RxJavaPlugins instead of becoming a second terminal onError.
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
                    // Example: with both flags on, a current priority below Priority.HIGH's number
                    // arms the watchdog. A priority equal to or above HIGH runs without it and
                    // cannot be cancelled this way.
                    if (this.throttleConfig.getEnable_cancel() && this.throttleConfig.getEnable() && requestTaskPriority < Priority.HIGH.getNum()) {
                        priorityTimeout = new PriorityTimeout(this.throttleConfig, httpTraceJson, call);
                        // The maximum wait is read as milliseconds. enter() starts the countdown
                        // before execute(), so the wait covers the blocking call.
                        priorityTimeout.timeout(this.throttleConfig.getMax_wait_time(), TimeUnit.MILLISECONDS);
                        priorityTimeout.enter();
                    }
                }
            }

            // Blocks the subscribing thread until the response arrives. A cancel from
            // PriorityTimeout or dispose makes execute throw, and that ends up in the catch below.
            Response<T> response = call.execute();
            if (!disposable.isDisposed()) {
                observer.onNext(response);
            }

            if (!disposable.isDisposed()) {
                terminated = true;
                observer.onComplete();
            }
        } catch (Throwable t) {
            Exceptions.throwIfFatal(t);
            if (terminated) {
                RxJavaPlugins.onError(t);
            } else if (!disposable.isDisposed()) {
                try {
                    observer.onError(t);
                } catch (Throwable inner) {
                    Exceptions.throwIfFatal(inner);
                    RxJavaPlugins.onError(new CompositeException(t, inner));
                }
            }
        } finally {
            // exit() disarms the watchdog whether execute succeeded or failed, so a call that has
            // already finished cannot be cancelled afterwards.
            if (priorityTimeout != null) {
                priorityTimeout.exit();
            }
        }
    }

    /**
     * Disposing sets the flag before cancelling, so a response that arrives after dispose is not
     * emitted.
     */
    public static final class CallDisposable implements Disposable {
        public final retrofit2.Call<?> call;
        /**
         * volatile because dispose may run on a different thread from the one executing the call.
         */
        public volatile boolean disposed;

        public CallDisposable(retrofit2.Call<?> call) {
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
