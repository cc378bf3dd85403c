package app.network.rx;

import evvinia.b0;
import evvinia.c0_2;
import evvinia.t;

import run.recovery.upload.DefaultNotifier;

import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.concurrent.Executor;

import o70.n;

import okhttp3.HttpUrl;

import app.log.AppLog;

import app.cronet.ConfigOptions;

import app.timing.CallContext;
import app.timing.Throttler;

import errors.ErrorHandler;

/**
 * Chooses the returned shape from flags checked in a fixed order: isFlowable, isSingle,
 * isCompletable, isMaybe, otherwise the plain upstream. When several flags are set, the earliest
 * one in this order wins.
 */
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
        if (this.throttler != null) {
            boolean isThrottledUrl;
            // The URL is compared without its query string, so a request ending in "?page=2"
            // matches a list entry that omits the query. Only an exact match counts, and nothing
            // matches while the throttler is disabled.
            HttpUrl url = call.request().url();
            Throttler throttler = this.throttler;
            if (throttler.isEnabled()) {
                String httpUrl = url.newBuilder().query(null).build().toString();
                isThrottledUrl = throttler.config.getThrottlerUrlList().contains(httpUrl);
                if (isThrottledUrl) {
                    AppLog.logInfo("NetworkCallThrottler", httpUrl + " is throttler url.");
                }
            } else {
                isThrottledUrl = false;
            }
            if (isThrottledUrl) {
                // Throttled URLs are given priority -1 when the CallContext is built.
                this.priority = -1;
            }
        }
        ConfigOptions configOptions2 = this.throttleConfig;
        ThrottledCallObservable callObservable = new ThrottledCallObservable<>(call, configOptions2);
        o70.h_2 upstream;
        // isResponse takes precedence over isBody. With isBody, isMaybe makes a null body emit no
        // item; in the plain result case, isMaybe drops every value.
        if (this.isResponse) {
            upstream = new ResponseWrapperObservable<>(callObservable);
        } else if (this.isBody) {
            upstream = new ResponseBodyObservable<>(callObservable, this.isMaybe);
        } else {
            upstream = new ResultObservable<>(callObservable, this.isMaybe);
        }
        DefaultNotifier format = new DefaultNotifier();
        if (this.isFlowable) {
            o70.e flowable = o70.h_2.r(o70.a_2.LATEST);
            ErrorHandler errorHandler = this.throttleMonitor;
            boolean isThrottleEnabled = this.isThrottleEnabled;
            // The error monitor is attached only when a monitor exists and throttling is enabled;
            // otherwise errors pass through unobserved.
            if (errorHandler != null && isThrottleEnabled) {
                ThrowableConsumerOne onError = new ThrowableConsumerOne(this, format);
                v70.a_2.f_2 emptyAction = v70.a_2.a;
                flowable = new z70.b_2<>(flowable, onError);
            }
            Type type = this.responseType;
            Gson gson = this.gson;
            Executor executor = this.callbackExecutor;
            // A callback executor is required for every shape. Without one, b throws
            // IllegalStateException instead of returning an adapted call.
            if (executor != null) {
                new CallContext(type, gson, executor, this.priority, this.throttler);
                return new z70.h_2<>(flowable);
            }
            throw new IllegalStateException("Required value was null.".toString());
        } else if (this.isSingle) {
            n single = new c0_2<>(upstream);
            ErrorHandler errorHandler2 = this.throttleMonitor;
            boolean isThrottleEnabled2 = this.isThrottleEnabled;
            if (errorHandler2 != null && isThrottleEnabled2) {
                ThrowableConsumerTwo onError = new ThrowableConsumerTwo(this, format);
                single = new c80.b_2<>(single, onError);
            }
            Type type2 = this.responseType;
            Gson gson2 = this.gson;
            Executor executor2 = this.callbackExecutor;
            if (executor2 != null) {
                return single.f(new CallContext(type2, gson2, executor2, this.priority, this.throttler));
            }
            throw new IllegalStateException("Required value was null.".toString());
        } else if (this.isCompletable) {
            new b0<>(upstream);
            ErrorHandler errorHandler3 = this.throttleMonitor;
            boolean isThrottleEnabled3 = this.isThrottleEnabled;
            if (errorHandler3 != null && isThrottleEnabled3) {
                ThrowableConsumerThree onError = new ThrowableConsumerThree(this, format);
                v70.a_2.f_2 emptyAction = v70.a_2.a;
                new a80.b_2<>(onError);
            }
            Type type3 = this.responseType;
            Gson gson3 = this.gson;
            Executor executor3 = this.callbackExecutor;
            if (executor3 != null) {
                new CallContext(type3, gson3, executor3, this.priority, this.throttler);
                return new a80.c_2<>();
            }
            throw new IllegalStateException("Required value was null.".toString());
        } else if (this.isMaybe) {
            t maybe = new t<>(upstream);
            o70.b_2 maybeSource = maybe;
            ErrorHandler errorHandler4 = this.throttleMonitor;
            boolean isThrottleEnabled4 = this.isThrottleEnabled;
            if (errorHandler4 != null && isThrottleEnabled4) {
                ThrowableConsumerFour onError = new ThrowableConsumerFour(this, format);
                v70.a_2.f_2 emptyAction = v70.a_2.a;
                maybeSource = new y70.d_2(maybe, onError);
            }
            Type type4 = this.responseType;
            Gson gson4 = this.gson;
            Executor executor4 = this.callbackExecutor;
            if (executor4 != null) {
                CallContext callContext = new CallContext(type4, gson4, executor4, this.priority, this.throttler);
                return new y70.e(maybeSource, callContext);
            }
            throw new IllegalStateException("Required value was null.".toString());
        } else {
            ErrorHandler errorHandler5 = this.throttleMonitor;
            boolean isThrottleEnabled5 = this.isThrottleEnabled;
            if (errorHandler5 != null && isThrottleEnabled5) {
                ThrowableConsumerFive onError = new ThrowableConsumerFive(this, format);
                upstream = upstream.f(v70.a_2.d, onError);
            }
            Type type5 = this.responseType;
            Gson gson5 = this.gson;
            Executor executor5 = this.callbackExecutor;
            if (executor5 != null) {
                return upstream.o(new CallContext(type5, gson5, executor5, this.priority, this.throttler));
            }
            throw new IllegalStateException("Required value was null.".toString());
        }
    }


}
