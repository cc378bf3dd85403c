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
import io.sentry.i2_2;
import io.sentry.android.core.k;
import ui.gesture.AudioPlayer;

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
import com.tencent.qcloud.track.service.BeaconTrackService;
import com.lorvodex.android.sellavel.kitt.component.DslMarqueeTextViewComponent;
import com.lorvodex.library.videoedit.asr.RealtimeASRClient;
import com.lorvodex.tiny.internal.b7_2;
import com.lorvodex.tiny.internal.c7_2;
import com.lorvodex.tiny.walify.internal.layout.web.WebCaptchaLayout;
import com.lorvodex.widgets.crop.CropImageActivity;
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

    public TaskRunnable(Object obj, int i) {
        this.kind = i;
        this.target = obj;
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
                View view = ((CameraPreviewContainer) obj).coverView;
                if (view == null) {
                    view = null;
                }
                view.setVisibility(8);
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
                SmartRefreshLayout smartRefreshLayout = (SmartRefreshLayout) obj;
                RefreshStateListener refreshStateListener = smartRefreshLayout.g0;
                // Without a refresh listener, h(2000) is called on the layout instead of
                // onLoadMore.
                if (refreshStateListener != null) {
                    refreshStateListener.onLoadMore();
                } else {
                    smartRefreshLayout.finishLoadMore(2000);
                }
                break;
            case 10:
                AudioPlayer audioPlayer = (AudioPlayer) obj;
                audioPlayer.update();
                break;
            case 11:
                BeaconTrackService.b((BeaconTrackService) obj);
                break;
            case 12:
                View view2 = (AppCompatTextView) obj;
                int i = DslMarqueeTextViewComponent.H0;
                view2.requestFocus();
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
                ((ReactFirstScreenMonitor) obj).complete("timeout");
                break;
            case 16:
                Object unit = ManagedTask.PLACEHOLDER;
                break;
            case 17:
                WebCaptchaLayout webCaptchaLayout = (WebCaptchaLayout) obj;
                IXYWebView iXYWebView = webCaptchaLayout.f;
                String str = webCaptchaLayout.h;
                byte[] firstData = "\u00cf[\u0011\u00d7l\u00b2;\u00db\u00bc".getBytes(StandardCharsets.ISO_8859_1);
                byte[] firstKey = "\u001e\u00ed".getBytes(StandardCharsets.ISO_8859_1);
                c7_2 decoder = b7_2.a;
                // Each decoded array is then adjusted byte by byte. Reordering these steps would
                // change the resulting strings passed to d.
                byte[] firstBytes = decoder.a(firstData, firstKey);
                int firstRotated = firstBytes[2] & 0xff;
                firstBytes[2] = (byte) (firstRotated >>> 5 | firstRotated << 3);
                firstBytes[8] ^= 0xffffffce;
                firstBytes[4] ^= 0x5d;
                firstBytes[5] ^= 0x37;
                firstBytes[6] ^= 0x51;
                firstBytes[7] += 55;
                firstBytes[0] -= 93;
                int secondRotated = firstBytes[3] & 0xff;
                firstBytes[3] = (byte) (secondRotated >>> 7 | secondRotated << 1);
                firstBytes[1] -= 81;
                Charset charset = StandardCharsets.UTF_8;
                String firstValue = new String(firstBytes, charset);
                byte[] secondBytes = decoder.a("\u00d8y\u001a\u00e9]".getBytes(StandardCharsets.ISO_8859_1),
                        "\u0083\u00a3".getBytes(StandardCharsets.ISO_8859_1));
                int thirdRotated = secondBytes[2] & 0xff;
                secondBytes[2] = (byte) (thirdRotated >>> 6 | thirdRotated << 2);
                secondBytes[3] ^= 0x67;
                secondBytes[4] ^= 0xffffffe6;
                secondBytes[0] += 26;
                secondBytes[1] -= 102;
                Charset secondCharset = StandardCharsets.UTF_8;
                iXYWebView.d(str, firstValue, new String(secondBytes, secondCharset));
                break;
            case 18:
                CropImageActivity.a.e((CropImageActivity.a) obj);
                break;
            case 19:
                XhsReactActivity xhsReactActivity = (XhsReactActivity) obj;
                RenderMode renderMode = xhsReactActivity.y_2;
                xhsReactActivity.n_2.d(xhsReactActivity, renderMode, true);
                break;
            case 20:
                // io.sentry.Sentry's private lambda (initConfigurations): i2_2 is Sentry, its a the private
                // currentHub and e_3 the private classCreationTimestamp, not reachable here.
                File file = (File) obj;
                // listFiles returns null when the path isn't a readable directory, so nothing is
                // deleted then.
                File[] files = file.listFiles();
                if (files != null) {
                    for (File file2 : files) {
                        // Delete entries older than five minutes
                        if (file2.lastModified() < i2_2.e_3 - TimeUnit.MINUTES.toMillis(5L)) {
                            io.sentry.util.FileUtils.deleteRecursively(file2);
                        }
                    }
                }
                break;
            default:
                k sentryTarget = (k) obj;
                sentryTarget.g = sentryTarget.a(null, true);
                break;
        }
    }
}
