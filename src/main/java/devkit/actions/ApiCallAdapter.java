/*
 * Stores the error handler and callback executor it is given; the type, observable, Gson and flags
 * arguments are accepted but not kept.
 */
package devkit.actions;

import com.google.gson.Gson;

import errors.ErrorHandler;

import java.lang.reflect.Type;
import java.util.concurrent.Executor;

import app.network.rx.ResultObservable;

public final class ApiCallAdapter<BaseResponse, Data> extends AbstractResponseAdapter<BaseResponse, Data> {

    /**
     * Read by DynamicViewAttacher's kind 0 branch, which passes each received Throwable to
     * handleError.
     */
    public final ErrorHandler converter;
    public final Executor callbackExecutor;

    public ApiCallAdapter(Type type, ResultObservable<BaseResponse> observable, ErrorHandler errorHandler, Executor executor, Gson gson, int flags) {
        this.converter = errorHandler;
        this.callbackExecutor = executor;
    }
}
