/*
 * Clears a DslRendererImpl's cached template scope when its owner is destroyed. An Exception
 * thrown while clearing is caught and logged under the JSTemplateCardOwner tag, through
 * MainThreadDispatcher when DslLogger is enabled and inline otherwise, so it does not reach the
 * caller.
 */
package app.canvas.dsl;

import com.lorvodex.android.sellavel.internal.DslRendererImpl;

import app.bootstrap3.DestroyCallback;
import app.canvas.support.DslLogger;
import app.canvas.support.MainThreadDispatcher;

public final class RendererOwner implements DestroyCallback {
    public final DslRendererImpl renderer;

    @Override // app.bootstrap3.DestroyCallback
    public final void onDestroy() {
        Object lock = DslRendererImpl.LOCK;
        // The renderer's template scope holds its JS runtime. Once it is cleared, later destroy
        // calls do nothing.
        if (this.renderer.getCachedScope() != null) {
            try {
                this.renderer.setCachedScope(null);
            } catch (Exception e) {
                // The lambda defers building the message text to the log task.
                kotlin.jvm.functions.Function0<Object> message = () -> "onDestroy error: " + e.getMessage();
                DslLogger.DslErrorTask errorTask = new DslLogger.DslErrorTask("JSTemplateCardOwner", e, message);
                if (DslLogger.enabled) {
                    MainThreadDispatcher.runInBackground(errorTask);
                } else {
                    errorTask.invoke();
                }
            }
        }
    }

    public RendererOwner(DslRendererImpl dslRendererImpl) {
        this.renderer = dslRendererImpl;
    }
}
