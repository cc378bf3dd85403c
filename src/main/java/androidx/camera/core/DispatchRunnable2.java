/*
 * Defers one call until run: the constructor captures an opcode, a receiver and one argument, and
 * run switches on the opcode, casts both objects to the types that branch expects and makes one
 * call or a short sequence of calls on them. The branches reach camera surface providers and
 * processors, web views, an animation player, an upload task, an audio listener, a login message
 * sender, a network detector, an event queue and a Sentry scope observer. If the opcode and the
 * object types do not match, run throws a ClassCastException. Any opcode without its own case,
 * such as 3 or a negative value, falls to the default branch. Cases 6, 8, 18, 19 and 20 return
 * without doing anything.
 */
package androidx.camera.core;

import app.task2.DispatchTask;
import app.task2.TaskRunnable;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.camera.core.processing.SurfaceProcessorWithExecutor;

import data.blob.StoredBlob;

import kotlin.reflect.KProperty;

import com.sellafen.slytherin.biz_common.databinding.ActivitySlyWebviewBinding;
import com.sellafen.slytherin.biz_common.webivew.WebViewActivity;
import com.dotlottie.dlplayer.DotLottiePlayer;
import com.dorbevo.sigma.connect.fragment.DataImportFragment;
import com.dorbevo.sigma.connect.view.CustomRefreshHeader;
import com.dorbevo.sigma.route.fragment.LordeVioMainFragment;
import com.dorbevo.sigma.run.activity.RunNoteImagePreviewActivity;
import com.lottiefiles.dotlottie.core.widget.DotLottieGLAnimation;
import com.reyun.solar.engine.core.DeviceInfoManager;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.lorvodex.library.videoedit.utils.IXavAudioPlayerQueueListener;
import com.lorvodex.library.videoedit.utils.XavAudioDataInfo;
import com.lorvodex.library.videoedit.utils.XavAudioQueuePlayerImpl;
import com.lorvodex.longlink.GlobalContext;
import com.lorvodex.longlink.LoginInfo;
import com.lorvodex.longlink.callback.Callback;
import com.lorvodex.longlink.message.LoginMessage;
import com.lorvodex.longlink.message.Result;

import net.zallario.UploadResult;

import app.bridge6.ShareHandler;

import cache.CacheLogger;
import app.longlink.send.LongLinkManager;
import app.network4.CallbackExecutor;
import app.netconfig.CruiserConfig;
import app.detector.CruiserDetector;
import network.intercept.StreamingTracker;
import app.threadpool2.ScheduledManagedTask;
import app.queue.EventQueue;
import app.tracking.ubt.PendingEvent;
import app.tracking.ubt.SerializeType;
import com.lorvodex.android.apm_core.TrackerUploader;
import upload.UploadBatchTask;

import io.sentry.android.core.SentryPerformanceProvider;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Runs one of several deferred actions, selected by {@code opcode}, on a target and an argument.
 */
public final class DispatchRunnable2 implements Runnable {

    /**
     * Fixed at construction, so an instance performs the same action every time run is called.
     */
    public final int opcode;

    /**
     * Receiver of the deferred call, with a type that depends on opcode. Case 16 ignores it, and
     * case 17 uses it as the monitor it locks and notifies.
     */
    public final Object target;

    /**
     * Value handed to the receiver. In case 14 it is the callback rather than the payload, and
     * case 16 ignores it.
     */
    public final Object argument;

    /**
     * Stores the values as given, nulls included, and checks nothing until run.
     */
    public DispatchRunnable2(int opcode, Object target, Object argument) {
        this.opcode = opcode;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void run() {
        switch (opcode) {
            case 0:
                // Preview.sendSurfaceRequest's lambda: the provider gets the request.
                ((Preview.SurfaceProvider) target).onSurfaceRequested((SurfaceRequest) argument);
                break;
            case 1:
                // SurfaceRequest's transformation-info lambda: the listener gets the update.
                ((SurfaceRequest.TransformationInfoListener) target).onTransformationInfoUpdate((SurfaceRequest.TransformationInfo) argument);
                break;
            case 2:
                // SurfaceProcessorWithExecutor.onInputSurface's lambda, written out.
                try {
                    ((SurfaceProcessorWithExecutor) target).getProcessor().onInputSurface((SurfaceRequest) argument);
                } catch (ProcessingException e) {
                    // The failure is logged and swallowed, so whatever executes this task sees a
                    // normal return.
                    Logger.e("SurfaceProcessor", "Failed to setup SurfaceProcessor input.", e);
                }
                break;
            case 4: {
                WebViewActivity webViewActivity = (WebViewActivity) target;
                String str = (String) argument;
                ActivitySlyWebviewBinding activitySlyWebviewBinding = webViewActivity.binding;
                if (activitySlyWebviewBinding == null) {
                    activitySlyWebviewBinding = null;
                }
                // A null result callback is passed, so the script's return value is discarded.
                activitySlyWebviewBinding.webView.evaluateJavascript(str, null);
                break;
            }
            case 5: {
                ShareHandler shareHandler = (ShareHandler) target;
                String js = (String) argument;
                // Evaluates the script the same way as case 4, but takes the web view straight
                // from the share handler's field.
                shareHandler.webView.evaluateJavascript(js, null);
                break;
            }
            case 6: {
                // DataImportFragment's refresh-finish lambda of its Java copy: the built .kt keeps its refresh header private and finishes the refresh in its own onAsync lambdas, and nothing builds kind 6; the case does nothing.
                break;
            }
            case 7: {
                LordeVioMainFragment self0 = (LordeVioMainFragment) target;
                View vPlaceHolderTutorial = (View) argument;
                // The placeholder is hidden and the pending runnable cleared only once the
                // fragment reports a ready view. Otherwise both stay unchanged and this run has no
                // effect.
                if (self0.isViewReady()) {
                    vPlaceHolderTutorial.setVisibility(View.GONE);
                    self0.deferredRunnable = null;
                }
                break;
            }
            case 8: {
                // OpenImage's (not served) page-adapter fill of the preview: its adapter is in the library, not in the stand-in, and nothing builds kind 8; the case does nothing.
                break;
            }
            case 9: {
                DotLottieGLAnimation animation = (DotLottieGLAnimation) target;
                String themeData = (String) argument;

                // When the player field is still null the theme data is dropped, not stored for
                // later.
                DotLottiePlayer dotLottiePlayer = animation.b;
                if (dotLottiePlayer != null) {
                    dotLottiePlayer.setThemeData(themeData);
                }
                break;
            }
            case 10: {
                DeviceInfoManager deviceInfoManager = (DeviceInfoManager) target;
                Context context = (Context) argument;
                DeviceInfoManager.a(deviceInfoManager, context);
                break;
            }
            case 11: {
                UploadBatchTask uploader = (UploadBatchTask) target;
                StoredBlob storedBlob = (StoredBlob) argument;

                DecimalFormat decimalFormat = TrackerUploader.sizeFormat;
                // getClass() throws NullPointerException for a null uploader before any upload
                // starts.
                uploader.getClass();
                // The single blob is wrapped in a one-element list because upload takes a batch,
                // which is why the log's count is the constant 1.
                List<byte[]> arrayList = new ArrayList<>();
                List<StoredBlob> arrayList0 = new ArrayList<>();
                arrayList.add(storedBlob.bytes);
                arrayList0.add(storedBlob);
                UploadResult uploadResult = uploader.getUploader().upload(arrayList, uploader.getName());
                // formatSize turns the byte length into a display string. The upload result is
                // only logged, never inspected, so a failed upload does not change control flow.
                CacheLogger.info("uploadData() count=%s length=%s \nresult=%s", 1, UploadBatchTask.formatSize(storedBlob.bytes.length), uploadResult);
                break;
            }
            case 12:
                // XavAudioQueuePlayerImpl.notifyPlay's posted lambda, written out: the listener is told the item plays.
                ((IXavAudioPlayerQueueListener) target).onPlay((XavAudioDataInfo) argument);
                break;
            case 13: {
                Callback callback0 = (Callback) target;
                Result result = (Result) argument;
                // Delivers the result on whatever thread executes this task.
                callback0.onSuccess(result);
                break;
            }
            case 14: {
                LoginMessage loginMessage = (LoginMessage) target;
                Callback callback1 = (Callback) argument;

                // Validates the message before sending. An empty or null biz id, or else a null
                // login info, each posts a different task with callback1 on CallbackExecutor, and
                // no message is sent.
                LongLinkManager longLinkManager = LongLinkManager.INSTANCE;
                String bizId = loginMessage.getBizId();
                if (bizId == null || bizId.length() == 0) {
                    CallbackExecutor.INSTANCE.execute(new DispatchTask(callback1, 17));
                } else if (loginMessage.getLoginInfo() == null) {
                    CallbackExecutor.INSTANCE.execute(new TaskRunnable(callback1, 13));
                } else {
                    LoginInfo loginInfo3 = loginMessage.getLoginInfo();
                    String domain;
                    if (loginInfo3 != null) {
                        domain = loginInfo3.getDomain();
                    } else {
                        domain = null;
                    }
                    // An empty domain or auth type is filled from GlobalContext's global values,
                    // changing the message's LoginInfo in place before sending. Non-empty values
                    // are kept.
                    if (domain == null || domain.length() == 0) {
                        LoginInfo loginInfo1 = loginMessage.getLoginInfo();
                        if (loginInfo1 != null) {
                            loginInfo1.setDomain(GlobalContext.INSTANCE.getGlobalDomain());
                        }
                    }

                    LoginInfo loginInfo2 = loginMessage.getLoginInfo();
                    String authType = loginInfo2 != null ? loginInfo2.getAuthType() : null;
                    if (authType == null || authType.length() == 0) {
                        LoginInfo it = loginMessage.getLoginInfo();
                        if (it != null) {
                            it.setAuthType(GlobalContext.INSTANCE.getGlobalAuthType());
                        }
                    }

                    CallbackExecutor callbackExecutor = CallbackExecutor.INSTANCE;
                    LongLinkManager.INSTANCE.getClass();
                    // Reached only when both checks pass; the message goes out with the defaults
                    // filled in above, along with callback1 and CallbackExecutor.
                    LongLinkManager.send(callback1, loginMessage, callbackExecutor);
                }
                break;
            }
            case 15: {
                CruiserConfig cruiseConfig = (CruiserConfig) target;
                CruiserDetector detector = (CruiserDetector) argument;

                AtomicBoolean bool = StreamingTracker.enabled;
                // Records the configured congestion under the label CRUISER(Delay) on every run,
                // whether or not the detector is enabled.
                StreamingTracker.track("CRUISER(Delay)", cruiseConfig.getCongestion());
                // When the config disables the detector, its check task is cancelled with true
                // passed to cancel. A null task is skipped.
                if (!cruiseConfig.getCruiserDetectorEnable()) {
                    ScheduledManagedTask scheduledTask = detector.getCheckTask();
                    if (scheduledTask != null) {
                        scheduledTask.cancel(true);
                    }
                }
                break;
            }
            case 16: {
                // Ignores target and argument: each run enqueues a new PendingEvent, and its
                // protocol is the only field set here.
                PendingEvent pE0 = new PendingEvent();
                pE0.protocol = SerializeType.BYTES_HYBRID;
                EventQueue.enqueue(pE0);
                break;
            }
            case 17: {
                Object threaded = target;
                Runnable run = (Runnable) argument;

                // The runnable runs and notify is called while holding target's monitor. notify
                // requires that lock, and because the work happens inside it, a thread waiting on
                // target sees the runnable's effects once it wakes. notify releases at most one
                // waiting thread per run.
                synchronized (threaded) {
                    run.run();
                    threaded.notify();
                    kotlin.Unit unit = kotlin.Unit.INSTANCE;
                }
                break;
            }
            case 18:
                // The xhs share SDK's token-check response lambda: its client, token task and status registry are in no file of the tree (the SDK is a stand-in), and nothing builds kind 18; the case does nothing.
                break;
            case 19:
                // ActivityFramesTracker.addActivity's private lambda: it uses the tracker's private frame aggregator, not reachable; the case does nothing.
                break;
            case 20:
                // SentryPerformanceProvider's activity callbacks' private onActivityStarted lambda: it calls the provider's package-private onAppStartDone, not reachable; the case does nothing.
                break;
            default: {
                // PersistingScopeObserver's lambda$setTransaction: the observer stores the
                // transaction name (or deletes it for null) on its own serial executor.
                ((io.sentry.cache.PersistingScopeObserver) target).setTransaction((String) argument);
                break;
            }
        }
    }

}
