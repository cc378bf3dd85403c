/*
 * creates the V8 runtime for one engine on that engine's worker thread. It stores the runtime and
 * a MemoryManager on the shared V8Engine. On success it then gives options.onEngineReady a
 * JsFunctionInvoker for that engine on the main thread. On failure it clears the runtime and
 * passes the Throwable to options.onError on the main thread instead.
 */
package app.jsengine;

import android.util.Log;

import com.eclipsesource.v8.V8;
import com.eclipsesource.v8.utils.MemoryManager;
import com.lorvodex.v8runtime.service.BroadcastCallback;

import numeric.StringUtils;

public final class CreateRuntimeTask implements Runnable {
    @Override
    public final void run() {
        try {
            String currentThreadName = Thread.currentThread().getName();
            // the alias is "red_v8_engine_" joined to the part StringUtils.substringAfter takes
            // from the thread name, so it depends on which worker thread runs this task.
            String v8GlobalAlias = "red_v8_engine_".concat(StringUtils.substringAfter(currentThreadName, "red_v8_"));
            Log.d("RedV8Runtime", "createV8Runtime engine globalAlias: " + v8GlobalAlias + " in thread: " + currentThreadName + ";");
            V8 runtime = V8.createV8Runtime(v8GlobalAlias, this.options.getName());
            engineHolder.runtime = runtime;
            // the MemoryManager is created right after the runtime so it tracks the handles made
            // from then on; ReleaseTask releases it before closing the runtime.
            engineHolder.memoryManager = new MemoryManager(runtime);
            V8Engine.MAIN_HANDLER.post(new Runnable() {
                @Override
                public final void run() {
                    CreateRuntimeTask task = CreateRuntimeTask.this;
                    task.options.onEngineReady(new JsFunctionInvoker(task.engineHolder));
                }
            });
        } catch (final Throwable t) {
            // clearing the field makes a later V8Engine.executeScript report "engine is not
            // started yet" instead of using a runtime whose setup did not finish.
            this.engineHolder.runtime = null;
            V8Engine.MAIN_HANDLER.post(new Runnable() {
                @Override
                public final void run() {
                    CreateRuntimeTask.this.options.onError(t);
                }
            });
        }
    }

    public CreateRuntimeTask(V8Engine engineHolder, BroadcastCallback options) {
        this.engineHolder = engineHolder;
        this.options = options;
    }

    public final V8Engine engineHolder;
    public final ScriptListener options;
}
