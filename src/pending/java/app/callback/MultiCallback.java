package app.callback;

import android.app.Application;
import android.view.View;

import androidx.camera.camera2.interop.Camera2CameraControl;
import androidx.camera.core.c0_2;
import androidx.camera.core.impl.i_2;
import androidx.compose.ui.graphics.colorspace.DoubleFunction;
import androidx.compose.ui.graphics.colorspace.Rgb;
import androidx.compose.ui.graphics.colorspace.TransferParameters;
import androidx.concurrent.futures.CallbackToFutureAdapter;
import androidx.core.view.accessibility.AccessibilityViewCommand;

import app.adapter.VendorCallbackAdapter;
import app.common.InsetsMapper;
import app.coroutines.CoroutineLauncher;
import app.dispatch2.ActionDispatcher;
import app.zalnoren.proto.EventType;
import kotlin.Unit;
import app.log.AppLog;
import app.mvi.StateViewModel;
import app.net.RequestCallbacks;
import app.run.coroutine.MemoryStampEmojiCheckedJob;
import app.sharesdk.SdkRequestParams;
import app.sharesdk.ShareSdkRegistry;
import app.tracking.EventTracker;
import app.tracking.TrackEvent2;
import app.tracking.TrackerFactory;
import app.util.math.EdgeInsets;
import app.vo.EmojiSectionVo;

import com.airbnb.epoxy.p;
import com.airbnb.epoxy.p0;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.FabricViewStateManager;
import com.flyjingfish.openimagelib.OpenImageFragmentStateAdapter;
import com.google.android.material.bottomsheet.BottomSheetDragHandleView;
import com.dorbevo.sigma.run.fragment.MemoryStampFragment;
import com.dorbevo.sigma.run.state.MemoryStampState;
import com.dorbevo.sigma.run.view.EmojiView;
import com.dorbevo.sigma.run.viewmodel.MemoryStampViewModel;
import com.bellanor.google.protobuf.u_2;
import com.th3rdwave.safeareacontext.SafeAreaView;
import com.lorvodex.android.apm_core.TrackerEventDetail;
import com.lorvodex.xhssharesdk.core.XhsShareSdk;

import epoxy2.EmojiViewModel;

import io.sentry.SentryLevel;
import io.sentry.android.core.SentryAndroidOptions;
import io.sentry.android.fragment.FragmentLifecycleIntegration;
import io.sentry.b2_2;
import io.sentry.Sentry;
import io.sentry.j0_2;
import io.sentry.q_2;

import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Dns;

import kotlin.reflect.KProperty;

/**
 * One class implements many single-method interfaces. Each instance only makes sense for the
 * interface its target was built for, and calling any other method casts target to the wrong type
 * and throws ClassCastException. Only accept looks at kind.
 */
public final class MultiCallback implements CallbackToFutureAdapter.Resolver, AccessibilityViewCommand, DoubleFunction, RequestCallbacks.SuccessListener, OpenImageFragmentStateAdapter.b_2, ShareSdkRegistry.ParamsProvider, io.sentry.util.c_2.a_2, Sentry.OptionsConfiguration<SentryAndroidOptions>, FabricViewStateManager.StateUpdateCallback, p0, Dns, b2_2 {

    public final int kind;
    public final Object target;

    public MultiCallback(Object obj, int kind) {
        this.kind = kind;
        this.target = obj;
    }

    @Override
    public final Object attachCompleter(CallbackToFutureAdapter.Completer completer) {
        return Camera2CameraControl.d((Camera2CameraControl) target, completer);
    }

    @Override
    public final double invoke(double d) {
        return Rgb.h((TransferParameters) target, d);
    }

    /**
     * Returns the same prebuilt list for every host name. The name is ignored, so all hosts
     * resolve to the addresses held in target.
     */
    @Override
    public final List lookup(String str) {
        return (ArrayList) target;
    }

    @Override
    public final boolean perform(View view, AccessibilityViewCommand.CommandArguments commandArguments) {
        return BottomSheetDragHandleView.a((BottomSheetDragHandleView) target, view, commandArguments);
    }

    /**
     * A NoSuchAlgorithmException while filling is logged, not thrown. The map is still returned
     * and may be empty or partly filled.
     */
    public final Map computeMd5Map() {
        SdkRequestParams params = (SdkRequestParams) target;
        HashMap map = new HashMap<>();
        try {
            params.fillParams(map);
        } catch (NoSuchAlgorithmException e) {
            XhsShareSdk.c("XhsShare_XhsShareApi", "Calculate md5 error!", e);
        }
        return map;
    }

    @Override
    public final void accept(Object obj) {
        // Kind 11 casts target to q_2. Every other kind casts it to the flush task type, and obj
        // must match the hint type of that branch.
        switch (kind) {
            case 11:
                q_2 client = (q_2) target;
                io.sentry.hints.i_2 it = (io.sentry.hints.i_2) obj;
                client.getClass();
                if (!it.g()) {
                    client.g.c(SentryLevel.WARNING, "Timed out waiting for envelope submission.", new Object[0]);
                    return;
                }
                return;
            default:
                io.sentry.transport.c_2.b_2 flushTask = (io.sentry.transport.c_2.b_2) target;
                io.sentry.hints.f_2 it2 = (io.sentry.hints.f_2) obj;
                // Only when this check passes is d() called and the flush logged. Otherwise
                // nothing fires and only the skip is logged.
                if (it2.b(flushTask.a.a.a)) {
                    it2.d();
                    flushTask.this$0.c.getLogger().c(SentryLevel.DEBUG, "Disk flush envelope fired");
                    return;
                } else {
                    flushTask.this$0.c.getLogger().c(SentryLevel.DEBUG, "Not firing envelope flush as there's an ongoing transaction");
                    return;
                }
        }
    }

    @Override
    public final void e(j0_2 scope) {
        io.sentry.android.core.internal.gestures.c_2 gestureListener = (io.sentry.android.core.internal.gestures.c_2) target;
        gestureListener.getClass();
        scope.x(new c0_2(6, gestureListener, scope));
    }

    @Override
    public final void f(p epoxyModel, Object obj, View view, int position) {
        MemoryStampFragment this_ = (MemoryStampFragment) target;
        EmojiViewModel item = (EmojiViewModel) epoxyModel;
        EmojiView emojiView = (EmojiView) obj;
        KProperty<Object>[] kPropertyArr = MemoryStampFragment.delegatedProperties;
        long emojiId = item.a;
        StateViewModel viewModel = this_.getViewModel12();
        // getClass() makes a null view model fail here with a NullPointerException before any
        // state is read.
        viewModel.getClass();
        MemoryStampState state = (MemoryStampState) viewModel.currentState();
        MemoryStampViewModel.Companion companion = MemoryStampViewModel.Companion;
        // The emoji is looked up by the id carried on the clicked model. The same result feeds
        // both the coroutine job and the state update.
        EmojiSectionVo.EmojiVo emoji = state.findEmoji(emojiId);
        CoroutineLauncher.launch(viewModel.viewModelScope, null, null, new MemoryStampEmojiCheckedJob(emoji, null), 3);
        viewModel.setState(new ActionDispatcher(emoji, 27));
        Unit unit = Unit.INSTANCE;
        AppLog.logDebug("run_core", "running_emoji 心情选择");
        // The click is reported twice: once through the event tracker and once through the APM
        // detail builder. Both carry the same page name, note id and session id.
        EventTracker tracker = TrackerFactory.getTracker();
        TrackEvent2.EventBuilder builder = new TrackEvent2.EventBuilder();
        builder.eventId = 84536;
        builder.pageName = "running_emoji";
        builder.eventName = "running_emoji";
        builder.putAttribute("run_session_id", u_2.d);
        builder.putAttribute("note_id", u_2.b);
        builder.eventType = EventType.CLICK;
        tracker.track(builder);
        String noteId = u_2.b;
        TrackerEventDetail.Builder detailBuilder = new TrackerEventDetail.Builder();
        detailBuilder.eventName = "running_emoji";
        detailBuilder.setSampleRate(1.0d);
        detailBuilder.putString("page_name", "running_emoji");
        detailBuilder.putString("note_id", noteId);
        detailBuilder.putString("run_session_id", u_2.d);
        com.lorvodex.android.apm_core.TrackerManager.track(detailBuilder);
    }

    @Override
    public final WritableMap getStateUpdate() {
        EdgeInsets edgeInsets = (EdgeInsets) target;
        WritableMap state = Arguments.createMap();
        state.putMap("insets", InsetsMapper.edgeInsetsToMap(edgeInsets));
        return state;
    }

    /**
     * Configures error reporting for the whole app. Target must be the Application, whose package
     * name starts the release and whose context supplies the deviceId tag.
     */
    @Override
    public final void configure(SentryAndroidOptions sentryOptions) {
        Application application = (Application) target;
        SentryAndroidOptions options = (SentryAndroidOptions) sentryOptions;
        options.setDsn("https://SENTRY_PUBLIC_KEY@sentry-relay.example/SENTRY_PROJECT_ID");
        options.setDebug(false);
        // Debug was set to false just above, so the environment is always Production.
        options.setEnvironment(options.isDebug() ? "Development" : "Production");
        // Every error event is sent, but only 20% of transactions are traced.
        options.setSampleRate(Double.valueOf(1.0d));
        options.setTracesSampleRate(Double.valueOf(0.2d));
        options.setRelease(application.getPackageName() + "@" + com.lorvodex.utils.core.VersionCodeProvider.getVersionName() + "+"
                + com.lorvodex.utils.core.VersionCodeProvider.getVersionCode());
        options.setDist(String.valueOf(com.lorvodex.utils.core.VersionCodeProvider.getVersionCode()));
        options.setSendDefaultPii(true);
        options.setAttachStacktrace(true);
        options.setEnableAutoSessionTracking(true);
        options.setAttachScreenshot(true);
        // A session ends once the app stays in the background longer than 10000 ms, i.e. 10
        // seconds.
        options.setSessionTrackingIntervalMillis(10000L);
        options.setTag("deviceId", com.lorvodex.utils.core.DeviceIdUtils.getDeviceId());
        options.setTag("appUpdateVersionCode", String.valueOf(com.lorvodex.utils.core.VersionCodeProvider.getVersionCode()));
        options.setTag("appVersion", com.lorvodex.utils.core.VersionCodeProvider.getVersionName().toString());
        options.setTag("appVersionCode", String.valueOf(com.lorvodex.utils.core.VersionCodeProvider.getVersionCode()));
        options.setBeforeBreadcrumb(new VendorCallbackAdapter(2));
        options.addIntegration(new FragmentLifecycleIntegration(application, true, true));
        options.setBeforeSend(new i_2(application, 6));
    }
}
