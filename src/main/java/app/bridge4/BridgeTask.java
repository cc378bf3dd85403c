/*
 * Wraps one async bridge call as a named, normal-priority runnable for the IO queue, passing the
 * request params and result listener to the handler.
 */
package app.bridge4;

import app.priority.PriorityLevel;
import app.log.AppLog;
import app.task.ThreadNamingRunnable;

import kotlin.jvm.functions.Function2;

import app.horizon.result.NativeResult;
import app.horizon.result.ResultListener2;

import java.util.HashMap;

public final class BridgeTask extends ThreadNamingRunnable {
    public final ResultListener2 callback;
    public final Function2 handler;
    public final HashMap params;

    public BridgeTask(Function2 function2, HashMap hashMap, ResultListener2 resultListener2) {
        super("xhs-bridge", PriorityLevel.NORMAL);
        this.handler = function2;
        this.params = hashMap;
        this.callback = resultListener2;
    }

    @Override
    public void execute() {
        try {
            // A synchronous throw becomes a -11000 failure on the same listener; if the handler
            // already reported a result before throwing, the listener hears twice.
            this.handler.invoke(this.params, this.callback);
        } catch (Exception exception) {
            AppLog.logError("XYHorizonDispatcher", "call async bridge", exception);
            this.callback.onResult(NativeResult.Factory.failure(-11000, exception.getLocalizedMessage()));
        }
    }
}
