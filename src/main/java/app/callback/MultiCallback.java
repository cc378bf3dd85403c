package app.callback;

import android.app.Application;
import android.view.View;

import androidx.camera.camera2.interop.Camera2CameraControl;
import androidx.compose.ui.graphics.colorspace.DoubleFunction;
import androidx.compose.ui.graphics.colorspace.Rgb;
import androidx.compose.ui.graphics.colorspace.TransferParameters;
import androidx.concurrent.futures.CallbackToFutureAdapter;
import androidx.core.view.accessibility.AccessibilityViewCommand;

import app.common.InsetsMapper;
import app.coroutines.CoroutineLauncher;
import app.dispatch2.ActionDispatcher;
import app.zalnoren.proto.EventType;
import kotlin.Unit;
import app.log.AppLog;
import app.sharesdk.SdkRequestParams;
import app.tracking.EventTracker;
import app.tracking.TrackEvent2;
import app.tracking.TrackerFactory;
import app.util.math.EdgeInsets;
import app.vo.EmojiSectionVo;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.FabricViewStateManager;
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
import io.sentry.Sentry;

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
public final class MultiCallback implements CallbackToFutureAdapter.Resolver, AccessibilityViewCommand, DoubleFunction, Sentry.OptionsConfiguration<SentryAndroidOptions>, FabricViewStateManager.StateUpdateCallback, Dns {

    public final int kind;
    public final Object target;

    public MultiCallback(Object obj, int kind) {
        this.kind = kind;
        this.target = obj;
    }

    @Override
    public final Object attachCompleter(CallbackToFutureAdapter.Completer completer) {
        // Camera2CameraControl's private completer lambda uses the control's private state, not reachable; nothing is attached.
        return null;
    }

    @Override
    public final double invoke(double d) {
        // Rgb's private transfer-function lambdas read the colour space's private parameters, not reachable; the value passes through unchanged.
        return d;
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
        // BottomSheetDragHandleView's private accessibility lambda calls its private expand-or-collapse, not reachable; the command is not handled.
        return false;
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

    // The sentry hint lambdas (envelope submission timeout, disk flush), SentryGestureListener's scope lambda and
    // MemoryStampFragment's emoji click of the first commit are not written here: the sentry ones use the library's private
    // state, and the emoji click needs app.mvi.StateViewModel, which is in no file of the tree (the fragment's Kotlin handles it).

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
        SentryAndroidOptions options = sentryOptions;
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
        // The before-breadcrumb filter (app.adapter.VendorCallbackAdapter 2) and the before-send hook (androidx.camera.core.impl.i_2 6) are in no file of the tree; none is set.
        options.addIntegration(new FragmentLifecycleIntegration(application, true, true));
    }
}
