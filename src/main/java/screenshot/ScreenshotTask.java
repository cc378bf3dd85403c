/*
 * Runs one deferred job chosen by an action code, using the payload string. The jobs notify
 * screenshot listeners, prepare popups, report a photo failure, call makeSureConnected, or preload
 * a React Native instance.
 */
package screenshot;

import analytics.events.ActionRegistry;

import app.dispatch4.PopupScheduler;
import kotlin.jvm.functions.Function1;
import app.horizon.host.RnInstanceManager;
import kotlin.Unit;
import app.log.AppLog;

import com.dorbevo.sigma.run.fragment.PhotoPreviewFragment;
import com.reyun.solar.engine.SolarEngineManager;
import com.lorvodex.longlink.LongLink;
import com.lorvodex.longlink.service.LongLinkServiceStub;
import com.lorvodex.xhsreactnative.engine.XhsRNInstanceManager;

public final class ScreenshotTask implements Runnable {

    public final int action;
    public final String payload;

    @Override
    public final void run() {
        switch (action) {
            case 0:
                // Each listener gets the payload in turn. An exception is printed and the loop
                // moves on to the next listener, and the copy-on-write list is iterated over a
                // snapshot taken when the loop starts.
                for (Function1<String, Unit> listener : ScreenshotWatcher.listeners) {
                    try {
                        listener.invoke(payload);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case 1:
                PopupScheduler.prepare(payload);
                break;
            case 2:
                {
                    final int defaultInt = PhotoPreviewFragment.IMAGE_SOURCE_CAMERA;
                    ActionRegistry.INSTANCE.fail(payload, "photo_failed");
                    break;
                }
            case 3:
                // A SolarEngine SDK-internal task (its private lambda, minified l0): the stand-in has no such task, and no caller makes action 3.
                break;
            case 4:
                {
                    final int stubState = LongLinkServiceStub.defaultCode;
                    LongLink.INSTANCE.makeSureConnected(payload);
                    break;
                }
            // Every code other than 0 to 4 lands here. A failed preload is logged, not thrown.
            default:
                try {
                    RnInstanceManager.DefaultImpls.preloadInstance$default(XhsRNInstanceManager.INSTANCE, payload, false, 6);
                } catch (Exception e) {
                    AppLog.logError("XhsRNInstanceManager", "创建常驻引擎失败", e);
                }
                break;
        }
    }

    /**
     * Payload comes first and action second, the reverse of the field order.
     */
    public ScreenshotTask(final String payload, final int action) {
        this.action = action;
        this.payload = payload;
    }
}
