/*
 * Registers a JS card instance with its bridge and sends the JS side a createTemplate message. The
 * card's runtimeKey is its identity: if the key is already in the bridge's card map, execute
 * returns at once, so a repeated create has no effect. The bridge is also stored under that key as
 * a weak reference, in the per-business runtime's callback cache when the runtime manager is
 * enabled and in the shared engine map otherwise.
 */
package dsl.runtime;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import app.template.CachedTemplate;
import app.template.TemplatePackageSource;

public final class CreateTemplateCommand extends SafeJsRunnable {
    public final JsCard template;
    public final ModuleBridge manager;

    public CreateTemplateCommand(ModuleBridge runtimeManager, JsCard template) {
        super(template);
        this.template = template;
        this.manager = runtimeManager;
    }


    @Override
    public void execute() throws JSONException {
        if (this.manager.cards.containsKey(this.template.runtimeKey)) {
            return;
        }
        // InvokeJsFuncCommand checks this map to decide whether to queue a create, and
        // DestroyTemplateCommand checks it to decide whether to tear the card down.
        this.manager.cards.put(this.template.runtimeKey, this.template);
        ModuleBridge bridge = this.manager;
        String key = this.template.runtimeKey;

        if (DslJSRuntimeManager.INSTANCE.getEnabled()) {
            HashMap callbacks = DslJSRuntimeManager.acquireRuntime(bridge.getBizId()).getWebCallbackCache();
            if (!callbacks.containsKey(key)) {
                callbacks.put(key, new WeakReference<>(bridge));
            }
        } else {
            HashMap weakRefs = DslJsRuntime.engineRefs;
            if (!weakRefs.containsKey(key)) {
                weakRefs.put(key, new WeakReference<>(bridge));
            }
        }

        JSONObject msg = new JSONObject();
        msg.put("type", "createTemplate");
        JSONObject data = new JSONObject();
        data.put("templateName", this.template.info.getName());
        data.put("instanceId", this.template.runtimeKey);
        data.put("templateVersion", this.template.info.getVersion());
        // The JS entry point is the package's index.js, given as a file URL.
        data.put("jsUrl", "file://" + this.template.info.resolvePath("index.js"));
        data.put("templateData", this.template.getRenderData());
        TemplatePackageSource info = this.template.info;
        // Only a CachedTemplate whose enabled flag is set adds ignoreJSFileCache; any other source
        // leaves the key out.
        if (info instanceof CachedTemplate && ((CachedTemplate) info).enabled) {
            data.put("ignoreJSFileCache", true);
        }

        msg.put("data", data);
        this.manager.reportEvent(this.template, msg.toString(), "createJSTemplate");
    }

    @Override
    public String getType() {
        return "createTemplate";
    }

    @Override
    public String getTag() {
        return "createJSTemplate";
    }
}
