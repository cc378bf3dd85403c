/*
 * Retrofit CallAdapter that builds the reactive type a service method declares around one
 * ThrottledCallObservable. adapt first lowers the priority to -1 for URLs listed in the
 * Throttler's config. It then wraps the call as a TypeHolder stream, a body stream or a raw
 * Response stream, and converts that to Flowable, Single, Completable, Maybe or Observable
 * according to the flags. It optionally attaches the error handler and moves delivery onto the
 * callback executor. The flags are tested in a fixed order, so the first true one decides.
 */
package app.network.rx;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Completable;
import io.reactivex.Flowable;
import io.reactivex.Maybe;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import run.recovery.upload.DefaultNotifier;

import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.concurrent.Executor;

import okhttp3.HttpUrl;

import app.log.AppLog;

import app.cronet.ConfigOptions;

import app.timing.CallContext;
import app.timing.Throttler;

import errors.ErrorHandler;

public final class ThrottlingCallAdapter<R> implements retrofit2.CallAdapter<R, Object> {
    public final boolean isBody;

    public final Type responseType;
    public final Executor callbackExecutor;
    public final boolean isResponse;
    public final boolean isFlowable;
    public final boolean isSingle;
    public final boolean isCompletable;
    public final boolean isMaybe;
    public final ErrorHandler throttleMonitor;
    public final boolean isThrottleEnabled;
    public final Gson gson;

    public final ConfigOptions throttleConfig;
    public final Throttler throttler;
    /**
     * Default priority for this adapter. adapt copies it into a local and changes only the local,
     * so one throttled URL does not lower the priority of later calls.
     */
    public int priority;


    public ThrottlingCallAdapter(boolean isThrottleEnabled, ErrorHandler throttleMonitor, Executor callbackExecutor, Gson gson, boolean isBody, boolean isResponse, boolean isFlowable, boolean isSingle, boolean isCompletable, boolean isMaybe, Type responseType, int priority, int i, ConfigOptions throttleConfig, Throttler throttler) {
        this.isThrottleEnabled = isThrottleEnabled;
        this.throttleMonitor = throttleMonitor;
        this.callbackExecutor = callbackExecutor;
        this.gson = gson;
        this.isBody = isBody;
        this.isResponse = isResponse;
        this.isFlowable = isFlowable;
        this.isSingle = isSingle;
        this.isCompletable = isCompletable;
        this.isMaybe = isMaybe;
        this.responseType = responseType;
        this.priority = priority;
        this.throttleConfig = throttleConfig;
        this.throttler = throttler;
    }

    @Override
    public Type responseType() {
        return responseType;
    }

    @Override
    public Object adapt(retrofit2.Call<R> call) {
        int priority = this.priority;
        if (this.throttler != null) {
            boolean isThrottledUrl;
            HttpUrl url = call.request().url();
            Throttler throttler = this.throttler;
            if (throttler.isEnabled()) {
                // The query is removed before the lookup. Example: a URL ending in /feed?page=2 is
                // compared as the same URL ending in /feed, so the list must hold URLs without
                // queries.
                String httpUrl = url.newBuilder().query(null).build().toString();
                isThrottledUrl = throttler.config.getThrottlerUrlList().contains(httpUrl);
                if (isThrottledUrl) {
                    AppLog.logInfo("NetworkCallThrottler", httpUrl + " is throttler url.");
                }
            } else {
                isThrottledUrl = false;
            }
            if (isThrottledUrl) {
                // The local -1, not the configured priority, is what goes into each CallContext
                // below.
                priority = -1;
            }
        }
        ConfigOptions configOptions2 = this.throttleConfig;
        ThrottledCallObservable callObservable = new ThrottledCallObservable<>(call, configOptions2);
        Observable upstream;
        // isResponse wins over isBody, and when neither is set the raw Response is emitted.
        // isMaybe also acts as the flag that skips null bodies or drops raw results.
        if (this.isResponse) {
            upstream = new ResponseWrapperObservable<>(callObservable);
        } else if (this.isBody) {
            upstream = new ResponseBodyObservable<>(callObservable, this.isMaybe);
        } else {
            upstream = new ResultObservable<>(callObservable, this.isMaybe);
        }
        DefaultNotifier format = new DefaultNotifier();
        if (this.isFlowable) {
            // LATEST keeps only the newest pending item when downstream has not requested any.
            Flowable flowable = upstream.toFlowable(BackpressureStrategy.LATEST);
            ErrorHandler errorHandler = this.throttleMonitor;
            boolean isThrottleEnabled = this.isThrottleEnabled;
            // The hook is attached only when a handler exists and throttling is on. doOnError only
            // observes the error; the stream still fails with it.
            if (errorHandler != null && isThrottleEnabled) {
                ThrowableConsumerOne onError = new ThrowableConsumerOne(this, format);
                flowable = flowable.doOnError(onError);
            }
            Type type = this.responseType;
            Gson gson = this.gson;
            Executor executor = this.callbackExecutor;
            if (executor != null) {
                // Only the context's executor field is read here, and observeOn delivers every
                // signal on a Scheduler that wraps it.
                CallContext callContext = new CallContext(type, gson, executor, priority, this.throttler);
                return flowable.observeOn(Schedulers.from(callContext.executor));
            }
            // A null callback executor makes adapt throw IllegalStateException, and each branch
            // below does the same.
            throw new IllegalStateException("Required value was null.".toString());
        } else if (this.isSingle) {
            // singleOrError turns an empty stream into a NoSuchElementException error and more
            // than one item into an IllegalArgumentException.
            Single single = upstream.singleOrError();
            ErrorHandler errorHandler2 = this.throttleMonitor;
            boolean isThrottleEnabled2 = this.isThrottleEnabled;
            if (errorHandler2 != null && isThrottleEnabled2) {
                ThrowableConsumerTwo onError = new ThrowableConsumerTwo(this, format);
                single = single.doOnError(onError);
            }
            Type type2 = this.responseType;
            Gson gson2 = this.gson;
            Executor executor2 = this.callbackExecutor;
            if (executor2 != null) {
                return single.observeOn(Schedulers.from(new CallContext(type2, gson2, executor2, priority, this.throttler).executor));
            }
            throw new IllegalStateException("Required value was null.".toString());
        } else if (this.isCompletable) {
            // ignoreElements discards the item and keeps only completion or error.
            Completable completable = upstream.ignoreElements();
            ErrorHandler errorHandler3 = this.throttleMonitor;
            boolean isThrottleEnabled3 = this.isThrottleEnabled;
            if (errorHandler3 != null && isThrottleEnabled3) {
                ThrowableConsumerThree onError = new ThrowableConsumerThree(this, format);
                completable = completable.doOnError(onError);
            }
            Type type3 = this.responseType;
            Gson gson3 = this.gson;
            Executor executor3 = this.callbackExecutor;
            if (executor3 != null) {
                CallContext callContext = new CallContext(type3, gson3, executor3, priority, this.throttler);
                return completable.observeOn(Schedulers.from(callContext.executor));
            }
            throw new IllegalStateException("Required value was null.".toString());
        } else if (this.isMaybe) {
            // Completes empty when isMaybe made upstream skip its item, for example a successful
            // response with a null body.
            Maybe maybe = upstream.singleElement();
            Maybe maybeSource = maybe;
            ErrorHandler errorHandler4 = this.throttleMonitor;
            boolean isThrottleEnabled4 = this.isThrottleEnabled;
            if (errorHandler4 != null && isThrottleEnabled4) {
                ThrowableConsumerFour onError = new ThrowableConsumerFour(this, format);
                maybeSource = maybe.doOnError(onError);
            }
            Type type4 = this.responseType;
            Gson gson4 = this.gson;
            Executor executor4 = this.callbackExecutor;
            if (executor4 != null) {
                CallContext callContext = new CallContext(type4, gson4, executor4, priority, this.throttler);
                return maybeSource.observeOn(Schedulers.from(callContext.executor));
            }
            throw new IllegalStateException("Required value was null.".toString());
        } else {
            // Plain Observable: the upstream is returned with only the optional error hook and
            // observeOn added.
            ErrorHandler errorHandler5 = this.throttleMonitor;
            boolean isThrottleEnabled5 = this.isThrottleEnabled;
            if (errorHandler5 != null && isThrottleEnabled5) {
                ThrowableConsumerFive onError = new ThrowableConsumerFive(this, format);
                upstream = upstream.doOnError(onError);
            }
            Type type5 = this.responseType;
            Gson gson5 = this.gson;
            Executor executor5 = this.callbackExecutor;
            if (executor5 != null) {
                return upstream.observeOn(Schedulers.from(new CallContext(type5, gson5, executor5, priority, this.throttler).executor));
            }
            throw new IllegalStateException("Required value was null.".toString());
        }
    }


}
