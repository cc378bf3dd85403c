package app.chat.bubble;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import app.log.AppLog;
import app.ssr.RenderMode;
import app.threadpool2.ManagedTask;
import app.refresh.RefreshStateListener;
import network3.NetworkStateMonitor;
import react.firstscreen.ReactFirstScreenMonitor;
import longlink.ClientRegistry;

import com.dorbevo.sigma.run.view.bubble.BubbleAnimationController;
import com.dorbevo.sigma.run.widget.camera.CameraPreviewContainer;
import com.reyun.solar.engine.SolarEngineManager;
import com.reyun.solar.engine.infos.SEAppAdButtonClickModel;
import com.reyun.solar.engine.infos.SEAppGetCoinsModel;
import com.reyun.solar.engine.infos.SEAppUpdateLevelModel;
import com.reyun.solar.engine.infos.SECustomEventModel;
import com.reyun.solar.engine.infos.SELoginEventModel;
import com.reyun.solar.engine.partner.adapter.SolarEngineSDKAdapter;
import com.reyun.solar.engine.tracker.TrackEvent;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.lorvodex.android.sellavel.kitt.component.DslMarqueeTextViewComponent;
import com.lorvodex.library.videoedit.asr.RealtimeASRClient;
import com.lorvodex.xhsreactnative.ui.XhsReactActivity;
import com.lorvodex.xywebview.IXYWebView;


import java.io.File;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

/**
 * A single Runnable type for many unrelated jobs. The kind value selects the job, and target is
 * cast to the type that job expects. A kind paired with a target of another type throws
 * ClassCastException when run.
 */
public final class TaskRunnable implements Runnable {

    public final int kind;

    public final Object target;

    public TaskRunnable(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        Object obj = this.target;
        // Any kind outside 0 to 20 falls to the default branch, which treats target as k.
        switch (this.kind) {
            case 0:
                BubbleAnimationController bubbleAnimationController = (BubbleAnimationController) obj;
                AppLog.logDebug("BubbleAnimationController", "Data loaded, starting auto scroll...");
                bubbleAnimationController.startCollectiveScroll();
                break;
            case 1:
                View view = ((CameraPreviewContainer) obj).photoOverlay;
                if (view == null) {
                    break;
                }
                view.setVisibility(View.GONE);
                break;
            case 2:
                NetworkStateMonitor networkStateMonitor = (NetworkStateMonitor) obj;
                // A SecurityException is swallowed. The capabilities then keep their previous
                // value and no change is notified.
                try {
                    networkStateMonitor.activeCapabilities = networkStateMonitor.connectivityManager.getNetworkCapabilities(networkStateMonitor.activeNetwork);
                    networkStateMonitor.updateConnectionState();
                } catch (SecurityException e) {
                }
                break;
            case 3:
                // Cases 3 to 8 forward the target model unchanged to the matching SolarEngine
                // call.
                SolarEngineManager.S((SEAppAdButtonClickModel)obj);
                break;
            case 4:
                SolarEngineManager.L((SEAppGetCoinsModel)obj);
                break;
            case 5:
                SolarEngineManager.c0((SELoginEventModel)obj);
                break;
            case 6:
                SolarEngineManager.T((TrackEvent)obj);
                break;
            case 7:
                SolarEngineManager.v((SECustomEventModel)obj);
                break;
            case 8:
                SolarEngineSDKAdapter.i((SEAppUpdateLevelModel)obj);
                break;
            case 9:
                // SmartRefreshLayout's own private lambda: g0 is its protected mLoadMoreListener, not reachable here.
                break;
            case 10:
                // No file holds ui.gesture.AudioPlayer or its update(), and no caller posts kind 10.
                break;
            case 11:
                // Tencent COS's BeaconTrackService lambda: the library is not served and no caller posts kind 11.
                break;
            case 12:
                ((AppCompatTextView) obj).requestFocus();
                break;
            case 13:
                RealtimeASRClient.stopFromIOThread((RealtimeASRClient) obj);
                break;
            case 14:
                // Here target is the key string, not an object, and the client stored under it is
                // removed from the registry.
                ClientRegistry.clients.remove((String)obj);
                break;
            case 15:
                ((ReactFirstScreenMonitor) obj).stopMonitor("timeout");
                break;
            case 16:
                Object unit = ManagedTask.PLACEHOLDER;
                break;
            case 17:
                // WebCaptchaLayout's lambda decodes hidden strings (not decoded here); no caller posts kind 17.
                break;
            case 18:
                // The in-house crop widget's private lambda (com.lorvodex.widgets.crop) is in no file; no caller posts kind 18.
                break;
            case 19:
                // XhsReactActivity's minified y_2/n_2 members name nothing in its file; no caller posts kind 19.
                break;
            case 20:
                // io.sentry.Sentry's private lambda (initConfigurations) reads its private classCreationTimestamp; no caller posts kind 20.
                break;
            default:
                // A Sentry Android private lambda (io.sentry.android.core.k); no caller posts another kind.
                break;
        }
    }
}
