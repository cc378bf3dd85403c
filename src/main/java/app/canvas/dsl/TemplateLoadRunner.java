/*
 * Starts a template download when an Observable built on this source is subscribed. It reports the
 * load start to DslTemplateMonitor and logs an info message. It then calls
 * TemplateManagerImpl.download with the template, a DownloadCallback holding the emitter, and the
 * priority. On that path subscribe itself emits nothing. If any step throws, the error is logged
 * and the emitter still gets one Unit and completion, so a synchronous failure never ends the
 * stream with onError.
 */
package app.canvas.dsl;

import com.lorvodex.android.sellavel.internal.TemplateManagerImpl;

import app.canvas.support.DslLogger;
import app.canvas.support.MainThreadDispatcher;
import app.download3.DownloadTaskPriority;
import app.monitor.DslTemplateMonitor;
import app.monitor.LightTracker;
import app.template.TemplateEntity;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import kotlin.Unit;

public final class TemplateLoadRunner implements ObservableOnSubscribe<Unit> {
    public final TemplateManagerImpl renderer;
    public final DownloadTaskPriority callback;
    public final TemplateEntity template;

    @Override
    public final void subscribe(ObservableEmitter<Unit> emitter) {
        TemplateEntity template = this.template;
        TemplateManagerImpl renderer = this.renderer;
        DownloadTaskPriority callback = this.callback;
        try {
            LightTracker monitor = DslTemplateMonitor.tracker;
            DslTemplateMonitor.reportLoadStart(template.getName(), template.getVersion(), template.getFileType());
            TemplateLoadInfoMessage infoMessage = new TemplateLoadInfoMessage(template, callback);
            DslLogger.DslInfoTask infoTask = new DslLogger.DslInfoTask("TemplateManager", null, infoMessage);
            if (DslLogger.enabled) {
                MainThreadDispatcher.runInBackground(infoTask);
            } else {
                infoTask.invoke();
            }
            // download sits inside the try, so an exception it throws synchronously takes the
            // failure path below; anything it reports later through the callback does not reach
            // this catch.
            renderer.download(template, new DownloadCallback(template, renderer, emitter), callback);
        } catch (Throwable th) {
            TemplateLoadErrorMessage errorMessage = new TemplateLoadErrorMessage(template, th);
            DslLogger.DslErrorTask errorTask = new DslLogger.DslErrorTask("TemplateManager", th, errorMessage);
            if (DslLogger.enabled) {
                MainThreadDispatcher.runInBackground(errorTask);
            } else {
                errorTask.invoke();
            }
            // On failure the emitter still receives one value and completes.
            if (!emitter.isDisposed()) {
                emitter.onNext(Unit.INSTANCE);
                emitter.onComplete();
            }
        }
    }

    /**
     * The DownloadTaskPriority is stored as callback and passed to download as its third argument.
     */
    public TemplateLoadRunner(TemplateEntity templateEntity, TemplateManagerImpl templateManagerImpl, DownloadTaskPriority downloadTaskPriority) {
        this.template = templateEntity;
        this.renderer = templateManagerImpl;
        this.callback = downloadTaskPriority;
    }
}
