package app.canvas.dsl;

import com.lorvodex.android.sellavel.internal.DslRendererImpl;

import app.bootstrap3.DestroyCallback;
import app.canvas.support.DslLogger;
import app.canvas.support.MainThreadDispatcher;
import app.velvenex.ExceptionInfo;
import app.velvenex.TemplateLoader;

/**
 * On destroy, drops the template loader's JS runtime reference. If that throws, the error is
 * logged under the JSTemplateCardOwner tag.
 */
public final class RendererOwner implements DestroyCallback {
    public final DslRendererImpl renderer;

    @Override // app.bootstrap3.DestroyCallback
    public final void onDestroy() {
        Object lock = DslRendererImpl.LOCK;
        TemplateLoader loader = this.renderer.getTemplateLoader();
        // Once the runtime is cleared, later destroy calls do nothing.
        if (loader.jsRuntime != null) {
            try {
                loader.jsRuntime = null;
            } catch (Exception e) {
                ExceptionInfo message = new ExceptionInfo(e);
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
