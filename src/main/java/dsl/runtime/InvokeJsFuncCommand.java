/*
 * Calls a named JS function on a card instance with JSON params by sending invokeJSFunc through
 * the bridge. Before sending, it queues a create for an unregistered card and an update for a card
 * flagged ready.
 */
package dsl.runtime;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class InvokeJsFuncCommand extends SafeJsRunnable {
    public final JsCard template;
    public final ModuleBridge manager;
    public final String funcName;
    public final JSONArray params;

    public InvokeJsFuncCommand(JsCard template, ModuleBridge runtimeManager, String funcName, JSONArray params) {
        super(template);

        this.template = template;
        this.manager = runtimeManager;
        this.funcName = funcName;
        this.params = params;
    }


    @Override
    public void execute() throws JSONException {
        ModuleBridge bridge = manager;
        JsCard runtime = template;
        if (!bridge.cards.containsKey(runtime.runtimeKey)) {
            bridge.postTask(new CreateTemplateCommand(bridge, runtime));
        }

        // The flag is cleared here and again below, so it is false after every call whichever
        // branch ran, and a ready card queues only one update.
        if (runtime.ready) {
            bridge.postTask(new UpdateTemplateCommand(bridge, runtime));
            runtime.ready = false;
        }

        runtime.ready = false;
        JSONObject obj = new JSONObject();
        obj.put("type", "invokeJSFunc");
        JSONObject eventData = new JSONObject();
        eventData.put("instanceId", this.template.runtimeKey);
        eventData.put("funcName", this.funcName);
        eventData.put("params", this.params);
        obj.put("data", eventData);
        manager.reportEvent(this.template, obj.toString(), "");
    }

    @Override
    public String getType() {
        return "invokeJSFunc";
    }

    @Override
    public String getTag() {
        return "invokeJSFunc";
    }
}
