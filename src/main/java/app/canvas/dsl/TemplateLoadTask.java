/*
 * Looks up the locally stored template entity by name through the template DAO. It returns the
 * entity only when it exists and passes isTemplateValid, and null otherwise. A missing entity is
 * logged as an error and reported to RenderErrorMonitor, while an invalid one is only logged as a
 * warning. Each log task goes to MainThreadDispatcher.runInBackground when DslLogger is enabled
 * and runs inline otherwise.
 */
package app.canvas.dsl;

import java.util.concurrent.Callable;

import app.canvas.support.DslLogger;
import app.canvas.support.DslWarnTask;
import app.canvas.support.MainThreadDispatcher;
import app.monitor.RenderErrorMonitor;
import app.template.TemplateEntity;
import com.lorvodex.android.sellavel.internal.UnifiedTemplateManager;

public final class TemplateLoadTask implements Callable {
    public final UnifiedTemplateManager renderer;
    public final String templateName;

    @Override // java.util.concurrent.Callable
    public final Object call() {
        String templateName = this.templateName;
        UnifiedTemplateManager renderer = this.renderer;
        // The DAO query runs on whichever thread calls call.
        TemplateEntity entity = renderer.templateDao.findByName(templateName);
        if (entity == null) {
            UnifiedTemplateManager.LocalEntityMissingLog missingLog =
                    new UnifiedTemplateManager.LocalEntityMissingLog(templateName);
            DslLogger.DslErrorTask errorTask = new DslLogger.DslErrorTask("UnifiedTemplateManager", null, missingLog);
            if (DslLogger.enabled) {
                MainThreadDispatcher.runInBackground(errorTask);
            } else {
                errorTask.invoke();
            }
            // Reported with code -10 and a fixed "0.0.0" version, since there is no stored entity
            // to supply one; the name fills both name arguments.
            RenderErrorMonitor.INSTANCE.reportFailure(-10, templateName, "0.0.0", "1", templateName, "\u8bfb\u53d6\u6570\u636e\u5e93\u5931\u8d25");
        } else if (!renderer.isTemplateValid(entity)) {
            // An invalid local template is skipped and treated as missing.
            UnifiedTemplateManager.InvalidTemplateSkipLog skipLog =
                    new UnifiedTemplateManager.InvalidTemplateSkipLog(entity, templateName);
            DslWarnTask warnTask = new DslWarnTask("UnifiedTemplateManager", null, skipLog);
            if (DslLogger.enabled) {
                MainThreadDispatcher.runInBackground(warnTask);
            } else {
                warnTask.invoke();
            }
            // Unlike the missing case, nothing is sent to RenderErrorMonitor for an invalid
            // template.
            entity = null;
        }
        return entity;
    }

    public TemplateLoadTask(UnifiedTemplateManager xVar, String str) {
        this.renderer = xVar;
        this.templateName = str;
    }
}
