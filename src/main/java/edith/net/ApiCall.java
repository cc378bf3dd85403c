/*
 * Call wrapper for results wrapped in an ApiResponse envelope; of its constructor arguments it
 * keeps only the error converter and the executor used for delivering callbacks.
 */
package edith.net;

import com.google.gson.Gson;

import app.network.rx.ResultObservable;
import errors.ErrorHandler;

import java.lang.reflect.Type;
import java.util.concurrent.Executor;

public final class ApiCall<T> extends ApiResultCall<T> {
    public final ErrorHandler converter;

    public final Executor callbackExecutor;

    public ApiCall(
        Type type,
        ResultObservable<ApiResponse<T>> rxObservable,
        ErrorHandler converter,
        Executor callbackExecutor,
        Gson gson,
        int mode
    ) {
        this.converter = converter;
        this.callbackExecutor = callbackExecutor;
    }
}
