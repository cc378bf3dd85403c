/*
 * Runs one template's JS source on the DSL runtime as a SafeJsRunnable. Local templates run on
 * QuickJS, which is initialized first, and all others run on the shared V8 runtime. Both paths
 * name the script "<name>_<version>.js". Any failure is reported through
 * DslJsbMonitor.reportKittJsError with code -11 and the matching engine flag. The tag and type
 * identify the task with the same name and version.
 */
package dsl.runtime;

import app.template.TemplatePackageSource;
import com.eclipsesource.v8.V8;
import com.lorvodex.android.quickjs.JSContext;

public final class ExecuteTemplateTask extends SafeJsRunnable {
    public final String script;
    public final JsCard template;

    public ExecuteTemplateTask(JsCard template, String script, String name, String tag) {
        super(template, name, tag);
        this.template = template;
        this.script = script;
    }

    @Override
    public void execute() {
        // The engine is chosen per task by the context's isLocalTemplate flag.
        if (getContext().isLocalTemplate()) {
            try {
                // initQuickJs is called before quickJsContext is read. If the context is still
                // null afterwards, the script is skipped without any report.
                DslJsRuntime.INSTANCE.initQuickJs();
                final JSContext jsContext = DslJsRuntime.quickJsContext;
                if (jsContext != null) {
                    String source = this.script;
                    String scriptName = this.template.info.getName();
                    // Example: template name "card" with version "1.2" gives script name
                    // "card_1.2.js". Stack traces and errors will show this name.
                    scriptName = scriptName + "_" + this.template.info.getVersion() + ".js";
                    jsContext.evaluate(source, scriptName);
                }
            } catch (Throwable e) {
                String name = this.template.info.getName();
                String version = this.template.info.getVersion();
                String str = "quickjs errorMsg:";
                StringBuilder sb = new StringBuilder(str);
                String message = sb.append(e.getMessage()).toString();
                // Mask 16 keeps quickJs true and sets sourceId to "", so the error is recorded
                // against QuickJS.
                DslJsbMonitor.reportKittJsError(name, version, -11, message, true, 16);
            }
        } else {
            try {
                final V8 v8Runtime = DslJsRuntime.v8Runtime;
                // A null V8 runtime skips the script silently. Unlike the QuickJS path, no
                // initialization is attempted here.
                if (v8Runtime != null) {
                    String source = this.script;
                    String scriptName = this.template.info.getName();
                    scriptName = scriptName + "_" + this.template.info.getVersion() + ".js";
                    v8Runtime.executeScript(source, scriptName);
                }
            } catch (Throwable e) {
                String name = this.template.info.getName();
                String version = this.template.info.getVersion();
                String str = "errorMsg:";
                StringBuilder sb = new StringBuilder(str);
                String message = sb.append(e.getMessage()).toString();
                // Mask 48 forces quickJs to false and sourceId to "", so the error is recorded
                // against V8.
                DslJsbMonitor.reportKittJsError(name, version, -11, message, false, 48);
            }
        }
    }

    @Override
    public String getTag() {
        String str = "executeTemplateJS_";
        StringBuilder sb = new StringBuilder(str);
        TemplatePackageSource info = this.template.info;
        sb.append(info.getName()).append('_');
        return sb.append(info.getVersion()).toString();
    }

    @Override
    public String getType() {
        return "executeTemplateJS";
    }
}
