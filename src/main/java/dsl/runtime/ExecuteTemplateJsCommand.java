/*
 * Evaluates a script string directly in a runtime wrapper's JS engine, naming the source
 * name_version.js so errors point at the template. Unlike the message commands, it involves no
 * bridge or card map and passes method and tag through to the base class. The engine is picked per
 * card, and a missing engine or context makes execute skip the script silently.
 */
package dsl.runtime;

import com.eclipsesource.v8.V8;
import com.lorvodex.android.quickjs.JSContext;


public final class ExecuteTemplateJsCommand extends SafeJsRunnable {
    public final JsCard template;
    public final DslJsRuntimeWrapper runtime;
    public final String script;

    public ExecuteTemplateJsCommand(JsCard template, DslJsRuntimeWrapper runtime, String script, String method, String tag) {
        super(template, method, tag);
        this.template = template;
        this.runtime = runtime;
        this.script = script;
    }


    @Override
    public void execute() {
        // A local template runs on QuickJS, others on V8. Each branch catches every Throwable and reports it, so a
        // script failure never leaves execute.
        if (getContext().isLocalTemplate()) {
            try {
                // initQuickJs runs before quickJsContext is read, so the context is read after
                // setup; if it is still null, nothing is evaluated.
                DslJsRuntimeWrapper.initQuickJs(this.runtime);
                JSContext context = this.runtime.quickJsContext;
                if (context != null) {
                    context.evaluate(this.script, this.template.info.getName() + "_" + this.template.info.getVersion() + ".js");
                }
            } catch (Throwable errorMsg) {
                // Both engines report failures under code -11 with the runtime's bizName in the
                // text; only the boolean and the last argument tell QuickJS (true, 16) apart from
                // V8 (false, 48).
                DslJsbMonitor.reportKittJsError(this.template.info.getName(), this.template.info.getVersion(), -11, "quickjs errorMsg(" + this.runtime.bizName + "):" + errorMsg.getMessage(), true, 16);
            }
        } else {
            try {
                V8 v8Runtime = this.runtime.v8Runtime;
                // If there is no V8 runtime, the script is skipped and nothing is reported.
                if (v8Runtime != null) {
                    v8Runtime.executeScript(this.script, this.template.info.getName() + "_" + this.template.info.getVersion() + ".js");
                }
            } catch (Throwable throwable) {
                DslJsbMonitor.reportKittJsError(this.template.info.getName(), this.template.info.getVersion(), -11, "errorMsg(" + this.runtime.bizName + "):" + throwable.getMessage(), false, 48);
            }
        }

    }

    @Override
    public String getTag() {
        // Produces executeTemplateJS_name_version_bizName; for example, a template named card at
        // version 2 in business shop gives executeTemplateJS_card_2_shop.
        StringBuilder builder = new StringBuilder("executeTemplateJS_");
        builder.append(this.template.info.getName()).append('_');
        return builder.append(this.template.info.getVersion()).append('_').append(this.runtime.bizName).toString();
    }

    @Override
    public String getType() {
        return "executeTemplateJS";
    }
}
