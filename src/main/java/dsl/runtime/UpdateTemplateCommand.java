/*
 * Sends the card's current render data to JS as an updateTemplate message with the same name,
 * instance id and version fields as createTemplate, but without a script URL. Unlike create and
 * destroy, it never checks the bridge's card map, so it sends even for an unregistered card.
 */
package dsl.runtime;

import org.json.JSONException;
import org.json.JSONObject;

public final class UpdateTemplateCommand extends SafeJsRunnable {
    public final JsCard template;
    public final ModuleBridge manager;

    public UpdateTemplateCommand(ModuleBridge runtimeManager, JsCard template) {
        super(template);
        this.template = template;
        this.manager = runtimeManager;
    }


    @Override
    public void execute() throws JSONException {
        JSONObject msg = new JSONObject();
        msg.put("type", "updateTemplate");
        JSONObject data = new JSONObject();
        data.put("templateName", this.template.info.getName());
        data.put("instanceId", this.template.runtimeKey);
        data.put("templateVersion", this.template.info.getVersion());
        data.put("templateData", this.template.getRenderData());
        msg.put("data", data);
        this.manager.reportEvent(this.template, msg.toString(), "");
    }

    @Override
    public String getType() {
        return "updateTemplate";
    }

    @Override
    public String getTag() {
        return "updateTemplate";
    }
}
