/*
 * Tears down a JS card instance and does nothing if its runtimeKey is not registered. Otherwise it
 * sends destroyTemplate, binds the card to each module handler of the active runtime, and removes
 * the card from the bridge's map. It then marks the card pending and not ready and posts a cleanup
 * task for the key on the JS thread handler. When the runtime manager is enabled, it also lowers
 * that runtime's usage count, drops the template name from the registered names and logs the
 * change, resetting the count to 0 if it went negative.
 */
package dsl.runtime;

import android.os.Handler;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

import app.canvas.support.DslLogger;
import app.canvas.support.DslLogger.DslErrorTask;
import app.canvas.support.DslLogger.DslInfoTask;
import app.canvas.support.MainThreadDispatcher;
import app.dsl3.DslModuleHandler;
import app.monitor.DslBridgeMonitor;
import app.tasks3.ActionRunnable2;

public final class DestroyTemplateCommand extends SafeJsRunnable {
    public final JsCard template;
    public final ModuleBridge manager;

    public DestroyTemplateCommand(ModuleBridge runtimeManager, JsCard template) {
        super(template);
        this.template = template;
        this.manager = runtimeManager;
    }

    @Override
    public void execute() throws JSONException {
        if (!this.manager.cards.containsKey(this.template.runtimeKey)) {
            return;
        }
        JSONObject msg = new JSONObject();
        msg.put("type", "destroyTemplate");
        JSONObject data = new JSONObject();
        data.put("instanceId", this.template.runtimeKey);
        msg.put("data", data);
        this.manager.reportEvent(this.template, msg.toString(), "");

        ModuleBridge bridge = this.manager;
        Iterable handlers;
        if (DslJSRuntimeManager.INSTANCE.getEnabled()) {
            DslJsRuntimeWrapper runtime = DslJSRuntimeManager.acquireRuntime(bridge.getBizId());
            // Copies the handler values into a new list, so the loop walks a snapshot rather than
            // the map's live view.
            handlers = new ArrayList<>(runtime.getModuleMap().values());
        } else {
            handlers = new ArrayList<>(DslJsRuntime.INSTANCE.getGlobalModules().values());
        }
        JsCard template = this.template;
        for (DslModuleHandler handler : (Iterable<DslModuleHandler>) handlers) {
            handler.bind(template);
        }

        // After this, a later destroy for the same key returns at the first check, and an
        // InvokeJsFuncCommand will queue a fresh create.
        this.manager.cards.remove(this.template.runtimeKey);
        this.template.pending = true;
        this.template.getCardConfig().setReady(false);
        String key = this.template.runtimeKey;
        if (DslJSRuntimeManager.INSTANCE.getEnabled()) {
            DslJsRuntimeWrapper runtime = DslJSRuntimeManager.acquireRuntime(this.manager.getBizId());
            Handler handler = runtime.getJsHandler();
            // When there is no JS handler, the cleanup task is skipped without any error.
            if (handler != null) {
                handler.post(new ActionRunnable2(17, runtime, key));
            }
        } else {
            Handler handler = DslJsRuntime.INSTANCE.getJsHandler();
            if (handler != null) {
                handler.post(new DslRunnableTask(key, 0));
            }
        }

        // This clears the monitor's class-wide track map on every destroy, for all cards and not
        // just this one.
        DslBridgeMonitor.trackMap.clear();
        DslJsRuntimeWrapper runtime;
        if (DslJSRuntimeManager.INSTANCE.getEnabled()) {
            runtime = DslJSRuntimeManager.acquireRuntime(this.manager.getBizId());
        } else {
            runtime = null;
        }

        if (runtime != null) {
            String name = this.template.info.getName();
            AtomicInteger sequence = runtime.getSequence();
            // Each destroy lowers the count by one; a count of 1 becomes 0, and a destroy with no
            // matching use drives it to -1.
            int usage = sequence.decrementAndGet();
            runtime.getRegisteredNames().remove(name);
            DslInfoTask infoTask = new DslInfoTask("DslJSRuntimeWrapper", null, new TemplateStoppedUsingMessage(name, runtime, usage));
            // With logging enabled, the task is handed to MainThreadDispatcher.runInBackground;
            // otherwise it is invoked directly on this thread.
            if (DslLogger.enabled) {
                MainThreadDispatcher.runInBackground(infoTask);
            } else {
                infoTask.invoke();
            }

            if (usage < 0) {
                DslErrorTask errorTask = new DslErrorTask("DslJSRuntimeWrapper", null, new UsageCountNegativeMessage(runtime));
                if (DslLogger.enabled) {
                    MainThreadDispatcher.runInBackground(errorTask);
                } else {
                    errorTask.invoke();
                }

                // A count that drops below zero is reported and then clamped back to 0, so the
                // next use counts up from zero again.
                sequence.set(0);
            }
        }
    }

    @Override
    public String getType() {
        return "destroyTemplate";
    }

    @Override
    public String getTag() {
        return "destroyTemplate";
    }
}
