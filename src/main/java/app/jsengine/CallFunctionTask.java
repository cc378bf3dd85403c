/*
 * runs one JavaScript function call on the engine's worker thread and reports back on the main
 * thread. run() copies the arguments and calls JsFunctionInvoker.callFunction with the requested
 * result type. It then posts the result to callback.onSuccess, or any Throwable to
 * callback.onFailure, through V8Engine.MAIN_HANDLER, so callback code never runs on the worker.
 */
package app.jsengine;

import com.google.gson.reflect.TypeToken;
import com.lorvodex.v8runtime.service.StringTypeToken;

import java.util.Arrays;

public final class CallFunctionTask implements Runnable {
    @Override
    @SuppressWarnings("unchecked")
    public final void run() {
        try {
            JsFunctionInvoker engine = this.engine;
            String functionName = this.functionName;
            TypeToken typeToken = this.typeToken;
            Object[] args = this.args;
            int argsCount = args.length;
            // the invoker gets its own array, so it cannot change the caller's array; the elements
            // themselves are still shared.
            Object[] argsCopy = Arrays.copyOf(args, argsCount);
            final Object result =
                    JsFunctionInvoker.callFunction(engine, functionName, typeToken, argsCopy);
            V8Engine.MAIN_HANDLER.post(new Runnable() {
                @Override
                public final void run() {
                    callback.onSuccess(result);
                }
            });
        } catch (final Throwable t) {
            // catching Throwable also covers a null args array, whose length read fails above, so
            // each failure in this block reaches onFailure.
            V8Engine.MAIN_HANDLER.post(new Runnable() {
                @Override
                public final void run() {
                    callback.onFailure(t);
                }
            });
        }
    }

    public CallFunctionTask(JsFunctionInvoker engine, String functionName, StringTypeToken typeToken, Object[] args, ResultCallback callback) {
        this.engine = engine;
        this.functionName = functionName;
        this.typeToken = typeToken;
        this.args = args;
        this.callback = callback;
    }

    public final JsFunctionInvoker engine;
    public final String functionName;
    public final TypeToken typeToken;
    public final Object[] args;
    public final ResultCallback callback;
}
