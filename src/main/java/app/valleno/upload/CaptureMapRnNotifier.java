/*
 * Handles the URL of an uploaded map screenshot, delivered as the argument of a coroutine lambda.
 * create stores the argument in L$0, and invokeSuspend then reads it. An empty URL does nothing. A
 * non-empty URL is logged and reported as a generation success for the fragment's page id and biz
 * tag. The map-cover flag is then cleared if it is set, a "capture_map" cross-platform event
 * carrying the URL and screen sizes is sent, and the fragment's map resources are released.
 */
package app.valleno.upload;

import com.dorbevo.sigma.valleno.HomeValleNoGaoDeFragment;
import com.lorvodex.rn.bridge.business.CrossPlatformEvent;

import java.util.concurrent.ConcurrentHashMap;

import app.download7.CrossPlatformEventBridge;
import app.log.AppLog;
import app.storage.KeyValueStore;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

@DebugMetadata(c = "", f = "HomeValleNoGaoDeFragment.kt", l = {}, m = "invokeSuspend")
public final class CaptureMapRnNotifier extends SuspendLambda implements Function2<Object, Object, Object> {
    // Fragment that supplies the page id, biz tag, screen sizes and the cleanup call used below.
    public final HomeValleNoGaoDeFragment this$0;
    // Holds the lambda argument (the URL) from create until invokeSuspend reads it.
    public Object L$0;

    public CaptureMapRnNotifier(HomeValleNoGaoDeFragment homeValleNoGaoDeFragment, Continuation<? super CaptureMapRnNotifier> continuation) {
        super(2, (Continuation) continuation);
        this.this$0 = homeValleNoGaoDeFragment;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        // A fresh instance is made per call, so each invocation carries its own L$0.
        CaptureMapRnNotifier captureMapRnNotifier = new CaptureMapRnNotifier(this.this$0, (Continuation) continuation);
        captureMapRnNotifier.L$0 = obj;
        return (Continuation<Unit>) (Continuation) captureMapRnNotifier;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The first argument is cast to String here, so a non-String value throws
        // ClassCastException before any work is done.
        return ((CaptureMapRnNotifier) (Object) create((String) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the value this coroutine resumed with is a failure.
        ResultKt.throwOnFailure(obj);
        String str = (String) this.L$0;
        // With an empty URL every step below is skipped, including cleanupMapResources.
        if (str.length() > 0) {
            AppLog.logDebug("HomeValleNoGaoDeFragment", "上传截图成功，图片URL: " + str);
            ConcurrentHashMap<String, ImageGenerateContext> concurrentHashMap = ValleNoTracker.pendingTracks;
            HomeValleNoGaoDeFragment homeValleNoGaoDeFragment = this.this$0;
            HomeValleNoGaoDeFragment.Companion companion = HomeValleNoGaoDeFragment.Companion;
            // Emits only if a start was recorded for this page id and biz tag pair, and it removes
            // that entry, so a repeat success for the same pair emits nothing.
            ValleNoTracker.trackGenerateSuccess(homeValleNoGaoDeFragment.getPageId$sigma_app(), this.this$0.getBizTag$sigma_app());
            // The flag is read and then cleared, and the log line is written only when it was
            // true.
            if (KeyValueStore.create("map_diary_cover").getBoolean("need_generate_cover", false)) {
                KeyValueStore.create("map_diary_cover").putBoolean2("need_generate_cover", false);
                AppLog.logDebug("HomeValleNoGaoDeFragment", "地图封面生图完成，KV 标志位已置为 false");
            }
            HomeValleNoGaoDeFragment homeValleNoGaoDeFragment2 = this.this$0;
            String screenWidth = homeValleNoGaoDeFragment2.screenWidthDp;
            String screenHeight = homeValleNoGaoDeFragment2.screenHeightDp;
            // Only the event dispatch is guarded, so if dispatch fails the error is logged and
            // cleanup below still runs.
            try {
                String formatPayload1 = kotlin.text.StringsKt.trimIndent("" + str + "\",\n                    \"screenWidth\": \"" + screenWidth + "\",\n                    \"screenHeight\": \"" + screenHeight + "");
                CrossPlatformEventBridge crossPlatformEventBridge = CrossPlatformEventBridge.instance;
                CrossPlatformEventBridge.dispatchEvent(new CrossPlatformEvent("capture_map", formatPayload1));
                AppLog.logDebug("HomeValleNoGaoDeFragment", "发送RN通知成功: capture_map");
            } catch (Throwable e) {
                AppLog.logError("HomeValleNoGaoDeFragment", "发送RN通知失败: " + e.getMessage());
            }
            // Runs after the event has been dispatched or has failed.
            this.this$0.cleanupMapResources();
        }
        return Unit.INSTANCE;
    }
}
