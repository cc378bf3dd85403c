package androidx.camera.core;

import app.log.AppLog;

import android.view.Choreographer;
import android.view.View;

import androidx.camera.core.impl.DeferrableSurface;
import androidx.camera.core.impl.ImageReaderProxy;
import androidx.camera.core.processing.DefaultSurfaceProcessor;
import androidx.camera.video.VideoCapture;

import com.dorbevo.sigma.chat.view.TypingTextView;
import com.dorbevo.sigma.run.camera.CameraXManager;
import com.lottiefiles.dotlottie.core.widget.DotLottieGLAnimation;
import com.reyun.plugin.oaid.IGetter;
import com.reyun.plugin.oaid.OAIDException;
import com.reyun.plugin.oaid.impl.HonorImpl;
import com.reyun.solar.engine.SolarEngineManager;
import com.reyun.solar.engine.infos.SEAppGetCoinsModel;
import com.reyun.solar.engine.partner.StrategyBuilder;
import com.reyun.solar.engine.report.EventLibraryManager;

import app.download2.DownloadDispatcher;

import app.download3.DownloadTask;

import app.bridge6.DeviceInfoHandler;

import app.dispatch4.PopupScene;

import app.dispatch4.PopupScheduler;

import kotlin.jvm.functions.Function1;

import io.sentry.SentryLevel;

import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;


import okhttp3.internal.connection.RealConnection;

import org.json.JSONObject;


/**
 * Runnable with two captured values that runs one of several posted actions, chosen by {@code id}.
 */
public final class PostedPairTask implements Runnable {
    public final int id;
    public final Object first;
    public final Object second;

    @Override
    public final void run() {
        // The id is fixed at construction and selects both the action and the types that first and
        // second must have. A mismatch fails here with ClassCastException. Any id outside 0 to 16
        // runs the connection action in default.
        switch (this.id) {
            case 0:
                // MetadataImageReader.enqueueImageProxy's lambda: the listener hears of the new image.
                ((ImageReaderProxy.OnImageAvailableListener) this.second).onImageAvailable((MetadataImageReader) this.first);
                return;
            case 1:
                // DefaultSurfaceProcessor's private output-surface lambda uses the processor's private outputs, not reachable; the case does nothing.
                return;
            case 2:
                // VideoCapture's private deferrable-surface lambda uses the capture's private state, not reachable; the case does nothing.
                return;
            case 3:
                DeviceInfoHandler deviceInfoHandler = (DeviceInfoHandler) this.first;
                // This must run on the WebView's thread. The script's result is discarded because
                // no callback is given.
                deviceInfoHandler.webView.evaluateJavascript((String) this.second, null);
                return;
            case 4:
                // Only touches the view's static state; no further work is done.
                ((TypingTextView) this.first).getClass();
                return;
            case 5:
                List list = (List) this.first;
                Set set = (Set) this.second;
                // An empty list skips registration, but the scenes in the set are still marked as
                // registered.
                if (!list.isEmpty()) {
                    PopupScheduler.INSTANCE.register(list);
                }
                Iterator iterator = set.iterator();
                while (iterator.hasNext()) {
                    PopupScene scene = (PopupScene) iterator.next();
                    // The thread is checked for each scene (PopupScheduler.checkMainThread).
                    PopupScheduler.INSTANCE.checkMainThread("onRNRegistered");
                    AppLog.logDebug("PopupScheduler", "onRNRegistered: page=" + scene);
                    // PopupScheduler keeps no registered-page set or pending page (registeredPages, pendingPage and
                    // flushPending are in no file of the tree), and nothing builds kind 5; the scene is only logged.
                }
                return;
            case 6:
                CameraXManager cameraXManager = (CameraXManager) this.first;
                String message = (String) this.second;
                Function1 function1 = cameraXManager.getErrorCallback();
                // With no error callback set, the message is dropped.
                if (function1 != null) {
                    function1.invoke(message);
                    return;
                }
                return;
            case 7:
                // lottie.render.GLRenderHelper is in no file of the tree (dotLottie's renderer is native), and nothing builds kind 7; the case does nothing.
                return;
            case 8:
                HonorImpl.a((IGetter) this.first, (OAIDException) this.second);
                return;
            case 9:
                SolarEngineManager.i0((SolarEngineManager) this.first, (SEAppGetCoinsModel) this.second);
                return;
            case 10:
                SolarEngineManager.d0((String) this.first, (JSONObject) this.second);
                return;
            case 11:
                SolarEngineManager.B((SEAppGetCoinsModel) this.first, (StrategyBuilder) this.second);
                return;
            case 12:
                EventLibraryManager eventLibraryManager = (EventLibraryManager) this.first;
                EventLibraryManager.e((String) this.second, eventLibraryManager);
                return;
            case 13:
                View view = (View) this.first;
                Object value = this.second;
                // second must be a Number and is narrowed through double to float, so 90 or 90.0
                // both give 90.0f. A null value throws NullPointerException.
                view.setRotation((float) ((Number) value).doubleValue());
                return;
            case 14:
                DownloadDispatcher downloadDispatcher = (DownloadDispatcher) this.first;
                DownloadTask downloadTask = (DownloadTask) this.second;
                // The getClass() result is unused; its only effect is a NullPointerException when
                // first is null.
                downloadDispatcher.getClass();
                DownloadDispatcher.dispatchStatus(downloadTask);
                return;
            case 15:
                // The sentry frame-metrics collector's private Choreographer lambda (minified internal.util.m) is not reachable; the case does nothing.
                return;
            case 16:
                // PersistingScopeObserver's lambda$setLevel: the observer stores the level (or
                // deletes it for a null level) on its own serial executor.
                ((io.sentry.cache.PersistingScopeObserver) this.first).setLevel((SentryLevel) this.second);
                return;
            default:
                // OkHttp's RealConnection lambda is private to the library, not reachable; the case does nothing.
                return;
        }
    }

    public PostedPairTask(int id, Object first, Object second) {
        this.id = id;
        this.first = first;
        this.second = second;
    }
}
