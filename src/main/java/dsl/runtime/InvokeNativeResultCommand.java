/*
 * Sends the outcome of a native module call back to JS as an invokeNativeResult message, keyed by
 * instance id and callback id. It builds the message with Gson rather than org.json: the result is
 * serialised by reflection into a JSON tree, while the error supplies its own JSON object. A
 * result, an error, both or neither may be present, and each null part is simply left out of data.
 */
package dsl.runtime;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.lorvodex.android.sellavel.kitt.js.module.DslJsCallback;
import com.lorvodex.android.sellavel.kitt.js.module.DslModuleResultData;

public final class InvokeNativeResultCommand extends SafeJsRunnable {
    public final JsCard template;
    public final String callbackId;
    public final DslModuleResultData result;
    public final DslJsCallback.DslCallbackError error;
    public final ModuleBridge manager;

    public InvokeNativeResultCommand(JsCard template, String callbackId, DslModuleResultData result, DslJsCallback.DslCallbackError failed, ModuleBridge runtimeManager) {
        super(template);
        this.template = template;
        this.callbackId = callbackId;
        this.result = result;
        this.error = failed;
        this.manager = runtimeManager;
    }


    @Override
    public void execute() {
        Gson gson = new Gson();
        JsonObject msg = new JsonObject();
        msg.addProperty("type", "invokeNativeResult");
        JsonObject data = new JsonObject();
        data.addProperty("instanceId", template.runtimeKey);
        data.addProperty("callbackId", this.callbackId);
        DslModuleResultData result = this.result;
        if (result != null) {
            // getAsJsonObject throws IllegalStateException if the result does not serialise to a
            // JSON object.
            JsonObject resultJson = gson.toJsonTree(result).getAsJsonObject();
            data.add("result", resultJson);
        }

        DslJsCallback.DslCallbackError error = this.error;
        if (error != null) {
            data.add("error", error.toJsonObj());
        }

        msg.add("data", data);
        manager.reportEvent(this.template, msg.toString(), "");
    }

    @Override
    public String getType() {
        return "invokeNativeResult";
    }

    @Override
    public String getTag() {
        // The tag is invokeNativeCallback, which differs from the type string invokeNativeResult.
        return "invokeNativeCallback";
    }
}
