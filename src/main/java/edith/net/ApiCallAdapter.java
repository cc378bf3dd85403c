/*
 * Retrofit CallAdapter that turns each raw Call into an ApiCall. adapt wraps the call in a
 * ThrottledCallObservable configured by the stored ConfigOptions, then wraps that in a
 * ResultObservable. It passes the result, with the stored type, error converter, executor, Gson
 * and mode, to ApiCall. responseType reports the stored type, which Retrofit uses to choose the
 * body converter.
 */
package edith.net;

import com.google.gson.Gson;

import app.cronet.ConfigOptions;
import app.network.rx.ResultObservable;
import app.network.rx.ThrottledCallObservable;
import errors.ErrorHandler;
import retrofit2.Call;
import retrofit2.CallAdapter;

import java.lang.reflect.Type;
import java.util.concurrent.Executor;

public final class ApiCallAdapter<R> implements CallAdapter {
    public final int mode;

    public final ErrorHandler converter;

    public final Type type;

    public final ConfigOptions options;

    public final Executor callbackExecutor;

    public final Gson gson;

    public ApiCallAdapter(
        int mode,
        Gson gson,
        ConfigOptions errorHandler,
        ErrorHandler converter,
        Type type,
        Executor callbackExecutor
    ) {
        this.converter = converter;
        this.callbackExecutor = callbackExecutor;
        this.gson = gson;
        this.type = type;
        this.mode = mode;
        // The parameter named errorHandler holds the throttling ConfigOptions, not the error
        // converter.
        this.options = errorHandler;
    }

    @Override
    public final Type responseType() {
        return type;
    }

    @Override
    public final Object adapt(Call caller) {
        ConfigOptions errorHandler = options;
        ThrottledCallObservable throttleCall = new ThrottledCallObservable(caller, errorHandler);
        ResultObservable<ApiResponse> observable = new ResultObservable<ApiResponse>(throttleCall, false);
        return new ApiCall(type, observable, converter, callbackExecutor, gson, mode);
    }
}
