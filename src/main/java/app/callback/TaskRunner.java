package app.callback;

import android.app.Dialog;
import android.os.BaseBundle;
import android.view.Surface;
import android.view.View;
import android.widget.ImageView;

import androidx.camera.camera2.interop.Camera2CameraControl;
import androidx.camera.core.SurfaceRequest;
import androidx.camera.core.impl.LiveDataObservable;
import androidx.camera.core.impl.utils.futures.Futures;
import androidx.concurrent.futures.CallbackToFutureAdapter;
import androidx.core.util.Consumer;
import androidx.lifecycle.DispatchQueue;
import androidx.room.QueryInterceptorDatabase;

import com.blankj.utilcode.util.ClickUtils;
import com.dorbevo.sigma.chat.binder.AiMessageItemBinder;
import com.dorbevo.sigma.chat.databinding.MessageAiLayoutBinding;
import com.dorbevo.sigma.chat.page.ChatFragment;
import com.dorbevo.sigma.chat.view.TypingTextView;
import com.dorbevo.sigma.databinding.DialogShareKeyContentConfirmBinding;
import com.dorbevo.sigma.run.fragment.HistoryTrailFragment;
import com.dorbevo.sigma.sharekey.ShareKeyContentConfirmDialogFragment;
import com.lottiefiles.dotlottie.core.widget.DotLottieGLAnimation;
import com.reyun.plugin.oaid.IGetter;
import com.reyun.plugin.oaid.impl.HonorImpl;
import com.reyun.solar.engine.SolarEngineManager;
import com.reyun.solar.engine.infos.SEAppAdButtonClickModel;
import com.reyun.solar.engine.infos.SEAppAdShowStartModel;
import com.reyun.solar.engine.infos.SEAppEndPlayModel;
import com.reyun.solar.engine.partner.StrategyBuilder;
import com.lorvodex.android.sellavel.debugger.DslPreviewDebugManager;

import app.bridge6.ShareJsHandler;


import app.zalnoren.proto.EventType;
import app.log.AppLog;
import app.callbacks.ViewClickDispatcher;
import com.lorvodex.longlink.IRoomStatusListener;
import app.render3.EvviNiaNonBlockContainer;
import app.sharekey.AnalyticsReporter;
import app.ui.state.AvatarState;
import chat.ChatMessageItem;

import io.sentry.SentryLevel;
import io.sentry.SentryOptions;
import io.sentry.SpotlightIntegration;
import io.sentry.Hint;
import io.sentry.SentryEnvelope;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;
import java.util.zip.GZIPOutputStream;
import kotlin.coroutines.EmptyCoroutineContext;

import okhttp3.internal.connection.RealConnection;

import org.chromium.net.NetworkChangeNotifierAutoDetect;
import org.json.JSONObject;

/**
 * Runs one of several callbacks chosen by kind. Target and arg are cast to the types that kind's
 * case expects, so the three fields must be set together to match.
 */
public final class TaskRunner implements Runnable {
    public final int kind;
    public final Object target;
    public final Object arg;

    @Override // java.lang.Runnable
    public final void run() {
        int i = this.kind;
        switch (i) {
            case 0:
                // Camera2CameraControl's private completer lambda uses the control's private state, not reachable; the case does nothing.
                return;
            case 1:
                // SurfaceRequest.provideSurface has three private (Consumer, Surface) lambdas with different result codes, and nothing builds kind 1; the case does nothing.
                return;
            case 2:
                // LiveDataObservable.fetchData's lambda: the completer follows the observable's current value.
                Futures.propagate(((LiveDataObservable) this.target).fetchData(), (CallbackToFutureAdapter.Completer) this.arg);
                return;
            case 3:
                // DispatchQueue.dispatchAndEnqueue's lambda: the queue takes the runnable in.
                ((DispatchQueue) this.target).dispatchAndEnqueue(EmptyCoroutineContext.INSTANCE, (Runnable) this.arg);
                return;
            case 4:
                // QueryInterceptorDatabase's private query lambdas use its private query callback, not reachable; the case does nothing.
                return;
            case 5:
                ShareJsHandler shareJsHandler = (ShareJsHandler) this.target;
                String script = (String) this.arg;
                // The script result is ignored because no callback is passed.
                shareJsHandler.webView.evaluateJavascript(script, null);
                return;
            case 6:
                // The first commit's thinking row (thinkingView, contentContainer) is not in message_ai_layout, and nothing builds kind 6; the case does nothing.
                return;
            case 7:
                ChatFragment chatFragment = (ChatFragment) this.target;
                final ImageView view = (ImageView) this.arg;
                String LOG_TAG = chatFragment.logTag();
                // This only logs; the view's state is not changed.
                AppLog.logInfo(LOG_TAG, "To bottom button animation ended1 is visible: " + (view.getVisibility() == View.VISIBLE) + " y=" + view.getTranslationY());
                return;
            case 8:
                // HistoryTrailFragment holds no connect job (app.coroutines.ConnectJob is in no file of the tree), and nothing builds BroadcastController kind 7, which posts kind 8; the case does nothing.
                return;
            case 9:
                ShareKeyContentConfirmDialogFragment shareKeyContentConfirmDialogFragment = (ShareKeyContentConfirmDialogFragment) this.target;
                DialogShareKeyContentConfirmBinding dialogShareKeyContentConfirmBinding = (DialogShareKeyContentConfirmBinding) this.arg;
                // A binding that no longer matches the fragment's current one means the view was
                // replaced, so this late callback does nothing.
                if (shareKeyContentConfirmDialogFragment.binding != dialogShareKeyContentConfirmBinding) {
                    return;
                }
                Dialog dialog = shareKeyContentConfirmDialogFragment.getDialog();
                // Report only while the dialog is showing and the gate allows it. The occurrence
                // id is forwarded only after a report, and only when arguments, id and listener
                // are all non-null.
                if ((dialog != null && dialog.isShowing()) && shareKeyContentConfirmDialogFragment.impressionGate.tryFire()) {
                    Map<String, Object> mapW = shareKeyContentConfirmDialogFragment.parseTrackParams(shareKeyContentConfirmDialogFragment.getArguments());
                    AnalyticsReporter.reportEvent(116488, "sigma_route_share_sigma_route_share_backpopup_detail", EventType.IMPRESSION, AnalyticsReporter.withReportTime(mapW));
                    BaseBundle arguments = shareKeyContentConfirmDialogFragment.getArguments();
                    if (arguments != null) {
                        String string = arguments.getString("occurrence_id");
                        if (string != null) {
                            ShareKeyContentConfirmDialogFragment.Listener listener = shareKeyContentConfirmDialogFragment.getListener();
                            if (listener != null) {
                                listener.onOccurrenceConfirmed(string);
                            }
                        }
                    }
                }
                return;
            case 10:
                // com.dotlottie.dlplayer.DotLottiePlayerEvent and lottie.render.FrameRenderer are in no file of the tree (dotLottie's renderer is native), and nothing builds kind 10; the case does nothing.
                return;
            case 11:
                HonorImpl.b((IGetter) this.target, (String) this.arg);
                return;
            case 12:
                SolarEngineManager.W((SEAppAdShowStartModel) this.target, (StrategyBuilder) this.arg);
                return;
            case 13:
                SolarEngineManager.w((SolarEngineManager) this.target, (SEAppAdShowStartModel) this.arg);
                return;
            case 14:
                SolarEngineManager.J((SolarEngineManager) this.target, (SEAppAdButtonClickModel) this.arg);
                return;
            case 15:
                SolarEngineManager.n0((SEAppEndPlayModel) this.target, (StrategyBuilder) this.arg);
                return;
            case 16:
            // Kind 16 and every kind without its own case, such as 20 or a negative value, land
            // here. Target and arg must then be these two types.
            default:
                // NetworkChangeNotifierAutoDetect's posted lambda runs the runnable only while the notifier's private
                // registered flag is set, not reachable; the case does nothing.
                return;
            case 17:
                View view2 = (View) this.target;
                Object rotationX = this.arg;
                // Any Number works; it is widened to double and then narrowed to float.
                view2.setRotationX((float) ((Number) rotationX).doubleValue());
                return;
            case 18:
                String key = (String) this.target;
                JSONObject jSONObject = (JSONObject) this.arg;
                DslPreviewDebugManager dslPreviewDebugManager = DslPreviewDebugManager.INSTANCE;
                JSONObject jSONObject2 = new JSONObject();
                // Checked exceptions are rethrown unchanged.
                try {
                    jSONObject2.put(key, jSONObject);
                    // The message is queued in pendingMessages, not sent here.
                    DslPreviewDebugManager.pendingMessages.put(jSONObject2);
                } catch (Exception e) {
                    throw sneakyThrow(e);
                }
                return;
            case 19:
                int i3 = IRoomStatusListener.DEFAULT_STATUS;
                return;
            case 21:
                EvviNiaNonBlockContainer evviNiaNonBlockContainer = (EvviNiaNonBlockContainer) this.target;
                String bundleType = (String) this.arg;
                // Only when the React view was never added is the bundle update reported, with the
                // flag set to true. Once added, this does nothing.
                if (!evviNiaNonBlockContainer.getMEvviNiaAdd()) {
                    evviNiaNonBlockContainer.onBundleUpdate(bundleType, evviNiaNonBlockContainer.rawUrl, "RN加载超时", true);
                    return;
                }
                return;
            case 22:
                // The sentry scope lambda (minified io.sentry.j_2/p0) is private to the library, not reachable; the case does nothing.
                return;
            case 23:
                // SpotlightIntegration.execute's lambda: the integration sends the envelope to
                // Spotlight from its own executor.
                ((SpotlightIntegration) this.target).execute((SentryEnvelope) this.arg, new Hint());
                return;
            case 24:
                // OkHttp's RealConnection lambda is private to the library, not reachable; the case does nothing.
                return;
        }
    }

    /**
     * Values are stored as given. A kind with no case of its own falls into the default branch, so
     * it needs a matching target and arg.
     */
    public TaskRunner(int kind, Object target, Object arg) {
        this.kind = kind;
        this.target = target;
        this.arg = arg;
    }

    /**
     * T is inferred as RuntimeException at the call site, so a checked exception passes without
     * being declared. The return type only lets callers write throw; this method never returns.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
