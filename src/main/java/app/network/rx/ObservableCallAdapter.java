/*
 * Adapts a Retrofit call into an ApiCallAdapter. Each adapt wraps the call in a
 * ThrottledCallObservable that carries the throttle config, then in a ResultObservable that keeps
 * every Response. It passes that stream to ApiCallAdapter together with the stored response type,
 * error handler, callback executor, Gson and priority.
 */
package app.network.rx;

import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.concurrent.Executor;

import app.cronet.ConfigOptions;

import devkit.actions.ApiCallAdapter;

import errors.ErrorHandler;

public final class ObservableCallAdapter<R> implements retrofit2.CallAdapter<R, Object> {

    public final Type responseType;

    public final ErrorHandler responseHandler;

    public final Executor callbackExecutor;

    public final Gson gson;

    public final ConfigOptions throttleConfig;

    public final int priority; //请求优先级

    public ObservableCallAdapter(int priority, Gson gson, ConfigOptions throttleConfig, ErrorHandler responseHandler, Type responseType, Executor callbackExecutor) {
        this.responseHandler = responseHandler;
        this.callbackExecutor = callbackExecutor;
        this.responseType = responseType;
        this.gson = gson;
        this.priority = priority;
        this.throttleConfig = throttleConfig;
    }

    @Override public Type responseType() {
        return responseType;
    }

    @Override
    public Object adapt(retrofit2.Call<R> call) {
        ThrottledCallObservable callObservable = new ThrottledCallObservable<>(call, this.throttleConfig);
        // Passing false means no item is dropped, so each Response, successful or not, reaches
        // ApiCallAdapter as an item.
        ResultObservable upstream = new ResultObservable<>(callObservable, false);
        return new ApiCallAdapter<>(responseType, upstream, responseHandler, callbackExecutor, gson, priority);
    }
}
