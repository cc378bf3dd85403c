/*
 * Finds a component by tag in the renderer's pending component tree and wraps it in a
 * ComponentBinding. No tree or no match gives null. An exception during the search is logged and
 * reported to RenderErrorMonitor with code -1021, then also gives null. Every null result also
 * logs a not-found info message. Each log task goes to MainThreadDispatcher.runInBackground when
 * DslLogger is enabled and otherwise runs on the calling thread.
 */
package app.canvas.dsl;

import com.lorvodex.android.sellavel.SellaVel;
import com.lorvodex.android.sellavel.internal.DslRendererImpl;
import com.lorvodex.android.sellavel.render.Component;
import com.lorvodex.android.sellavel.render.ComponentTree;


import app.canvas.support.DslLogger;
import app.canvas.support.MainThreadDispatcher;
import velvenex.ComponentBinding;
import app.monitor.RenderErrorMonitor;
import app.template.TemplatePackageSource;
import sellavel.boot.ElementFinder;

public final class ComponentFinder implements ElementFinder {
    public final DslRendererImpl renderer;

    public ComponentFinder(DslRendererImpl owner) {
        this.renderer = owner;
    }

    @Override // sellavel.boot.ElementFinder
    public final ComponentBinding findComponentByTag(String tag) {
        DslRendererImpl owner = this.renderer;
        Component component;
        try {
            // Reading pendingTree once means the null check and the search use the same tree even
            // if the field changes in between.
            ComponentTree pTree = owner.pendingTree;
            if (pTree != null) {
                component = DslRendererImpl.findNodeInTreeByTag(tag, pTree);
            } else {
                component = null;
            }
        } catch (Throwable th) {
            SellaVel.Companion companion = SellaVel.Companion;
            SellaVel.Companion.getInstance();
            TemplatePackageSource template = owner.template;
            // The text names the template by its name and version joined with an underscore,
            // followed by the exception's message.
            String message = "DSL findComponentByTagOnUI\u5f02\u5e38:" + template.getName() + "_" + template.getVersion() + ",Error:"
                    + th.getMessage();
            FindComponentErrorMessage action = new FindComponentErrorMessage(message);
            DslLogger.DslErrorTask errorTask = new DslLogger.DslErrorTask("DSLRenderer", th, action);
            // Logging goes through the dispatcher when enabled, otherwise it runs inline.
            if (DslLogger.enabled) {
                MainThreadDispatcher.runInBackground(errorTask);
            } else {
                errorTask.invoke();
            }
            RenderErrorMonitor monitor = RenderErrorMonitor.INSTANCE;
            monitor.reportErrorWithTags(template.getName(), template.getVersion(), -1021, message, th, "");
            component = null;
        }
        // Also reached after an exception, so a failed search logs an error and then the not-found
        // info.
        if (component == null) {
            ComponentNotFoundMessage notFound = new ComponentNotFoundMessage(owner, tag);
            DslLogger.DslInfoTask infoTask = new DslLogger.DslInfoTask("DSLRenderer", null, notFound);
            if (DslLogger.enabled) {
                MainThreadDispatcher.runInBackground(infoTask);
            } else {
                infoTask.invoke();
            }
            return null;
        }
        return new ComponentBinding(component);
    }
}
