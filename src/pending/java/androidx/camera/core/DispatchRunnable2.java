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
import com.flyjingfish.openimagelib.OpenImageFragmentStateAdapter;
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

import net.zallario.UploadResult2;

import app.bridge6.ShareHandler;

import app.format.FormatLog;
import app.longlink.send.LongLinkManager;
import app.network4.CallbackExecutor;
import app.netconfig.CruiserConfig;
import app.detector.CruiserDetector;
import network.intercept.StreamingTracker;
import app.threadpool2.ScheduledManagedTask;
import app.tracking.queue.EventDispatcher;
import app.queue.EventQueue;
import app.tracking.ubt.PendingEvent;
import app.tracking.ubt.SerializeType;
import app.sharesdk.ShareSdkRegistry;
import app.share6.ShareCallbackBinding;
import app.share6.ShareSdkClient;
import app.share6.TokenCheckTask;
import app.share7.SdkStatus;
import app.state3.ItemState;
import app.upload.DataUploader;
import media.MediaItem;
import refresh.RefreshState;

import io.sentry.android.core.SentryPerformanceProvider;
import io.sentry.android.core.j0_2;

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
     * Chooses the branch in run(). A value with no case of its own falls to the default branch.
     */
    public final int opcode;

    public final Object target;

    public final Object argument;

    /**
     * The fields are final, so an instance always repeats the same action with the same pair.
     * Build a new instance for a different action.
     */
    public DispatchRunnable2(int opcode, Object target, Object argument) {
        this.opcode = opcode;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void run() {
        // Each case casts target and argument to its own types. A mismatched pair throws
        // ClassCastException when the runnable executes, not when it is built.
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
                // The evaluateJavascript result callback is null, so whatever the script returns
                // is discarded.
                activitySlyWebviewBinding.webView.evaluateJavascript(str, null);
                break;
            }
            case 5: {
                ShareHandler shareHandler = (ShareHandler) target;
                String js = (String) argument;
                // The script result is ignored here too.
                shareHandler.webView.evaluateJavascript(js, null);
                break;
            }
            case 6: {
                DataImportFragment self1 = (DataImportFragment) target;
                RefreshState it = (RefreshState) argument;
                KProperty<Object>[] kPropertyArr = DataImportFragment.delegatedProperties;
                ((CustomRefreshHeader) self1.refreshHeader.getValue()).getRefreshIcon().clearAnimation();
                ((SmartRefreshLayout) it).j();
                break;
            }
            case 7: {
                LordeVioMainFragment self0 = (LordeVioMainFragment) target;
                View vPlaceHolderTutorial = (View) argument;
                KProperty<Object>[] kPropertyArr0 = LordeVioMainFragment.delegatedProperties;
                // Only a ready view hides the placeholder and clears deferredRunnable. Otherwise
                // nothing changes and the stored runnable stays set.
                if (self0.isViewReady()) {
                    vPlaceHolderTutorial.setVisibility(View.GONE);
                    self0.deferredRunnable = null;
                }
                break;
            }
            case 8: {
                RunNoteImagePreviewActivity self = (RunNoteImagePreviewActivity) target;
                List list = (List) argument;
                int initialIndex = RunNoteImagePreviewActivity.INITIAL_INDEX;

                // Jumps to page 0 without a smooth scroll before the items are added.
                self.getBinding().viewPager.setCurrentItem(0, false);
                int size = list.size();
                // Positions start at 1, so item i goes to i + 1. For example, a three-item list
                // fills positions 1, 2 and 3 and does not touch 0. An empty list adds nothing.
                for (int i = 0; i < size; i = i + 1) {
                    OpenImageFragmentStateAdapter openImageFragmentStateAdapter = self.imageAdapter;
                    openImageFragmentStateAdapter.c(i + 1, (MediaItem) list.get(i));
                }
                break;
            }
            case 9: {
                DotLottieGLAnimation animation = (DotLottieGLAnimation) target;
                String themeData = (String) argument;

                DotLottiePlayer dotLottiePlayer = animation.b;
                // Before the player exists, the theme is dropped, not kept for later.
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
                DataUploader uploader = (DataUploader) target;
                StoredBlob storedBlob = (StoredBlob) argument;

                DecimalFormat decimalFormat = DataUploader.sizeFormat;
                uploader.getClass();
                // The upload call takes a list, so the single blob is wrapped in a one-element
                // list.
                List<byte[]> arrayList = new ArrayList<>();
                List<StoredBlob> arrayList0 = new ArrayList<>();
                arrayList.add(storedBlob.bytes);
                arrayList0.add(storedBlob);
                UploadResult2 uploadResult = uploader.uploadApi.upload(arrayList, uploader.uploadConfig);
                // The count is fixed at 1 because each run sends one blob. The length is the
                // blob's byte count passed through formatSize.
                FormatLog.log("uploadData() count=%s length=%s \nresult=%s", 1, DataUploader.formatSize(storedBlob.bytes.length), uploadResult);
                break;
            }
            case 12:
                XavAudioQueuePlayerImpl.g((IXavAudioPlayerQueueListener) target, (XavAudioDataInfo) argument);
                break;
            case 13: {
                Callback callback0 = (Callback) target;
                Result result = (Result) argument;
                callback0.onSuccess(result);
                break;
            }
            case 14: {
                LoginMessage loginMessage = (LoginMessage) target;
                Callback callback1 = (Callback) argument;

                LongLinkManager longLinkManager = LongLinkManager.INSTANCE;
                String bizId = loginMessage.getBizId();
                // Checks run in order: a null or empty biz id first, then a missing LoginInfo.
                // Either failure is reported through CallbackExecutor and nothing is sent.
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
                    // An empty domain or auth type is filled from GlobalContext, while values
                    // already set are kept. This changes the message's LoginInfo in place before
                    // sending.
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
                    // Results of the send are delivered on CallbackExecutor, the same executor the
                    // early failures above use.
                    LongLinkManager.send(callback1, loginMessage, callbackExecutor);
                }
                break;
            }
            case 15: {
                CruiserConfig cruiseConfig = (CruiserConfig) target;
                CruiserDetector detector = (CruiserDetector) argument;

                AtomicBoolean bool = StreamingTracker.enabled;
                StreamingTracker.track("CRUISER(Delay)", cruiseConfig.getCongestion());
                // The congestion value is recorded either way. A disabled detector also cancels
                // its pending check, allowing interruption.
                if (!cruiseConfig.getCruiserDetectorEnable()) {
                    ScheduledManagedTask scheduledTask = detector.getCheckTask();
                    if (scheduledTask != null) {
                        scheduledTask.cancel(true);
                    }
                }
                break;
            }
            case 16: {
                // Reads neither target nor argument. Every run appends one new BYTES_HYBRID event
                // to the shared queue.
                int state = EventDispatcher.state;
                PendingEvent pE0 = new PendingEvent();
                pE0.protocol = SerializeType.BYTES_HYBRID;
                EventQueue.enqueue(pE0);
                break;
            }
            case 17: {
                Object threaded = target;
                Runnable run = (Runnable) argument;

                // The runnable runs while holding target's monitor, and notify() wakes one thread
                // waiting on that same object. If run() throws, notify() is not reached and the
                // exception propagates.
                synchronized (threaded) {
                    run.run();
                    threaded.notify();
                    kotlin.Unit unit = kotlin.Unit.INSTANCE;
                }
                break;
            }
            case 18: {
                ShareSdkRegistry.ConfigWrapper wrapper = (ShareSdkRegistry.ConfigWrapper) target;
                String responseBody = (String) argument;
                TokenCheckTask task = wrapper.sdk;
                if (task != null) {
                    ShareCallbackBinding binding = task.binding;
                    binding.getClass();
                    ShareSdkClient client = binding.client;
                    ItemState shareResponse;
                    try {
                        shareResponse = new ItemState();
                        // A null or empty body, like a parse failure, leaves a freshly constructed
                        // ItemState with its fields untouched.
                        if (!TextUtils.isEmpty(responseBody)) {
                            JSONObject object = new JSONObject(responseBody);
                            // getInt and getBoolean throw JSONException when a key is absent or of
                            // the wrong type, which moves to the catch. A missing msg becomes an
                            // empty string.
                            shareResponse.code = object.getInt("code");
                            shareResponse.success = object.getBoolean("success");
                            shareResponse.msg = object.optString("msg");
                        }
                    } catch (JSONException e) {
                        client.logger.w("XhsShare_Sdk", "CheckTokenResponse convert from json Error!", e);
                        shareResponse = new ItemState();
                    }

                    boolean success = shareResponse.success;
                    SdkStatus status = binding.status;
                    // On success the binding's status is applied as is. Otherwise it is replaced
                    // by a copy with the fifth field false plus the response code and message.
                    if (success) {
                        client.status = status;
                        ShareSdkClient.notifyStatus(client);
                    } else {
                        int code = shareResponse.code;
                        // The message comes back unchanged, null included.
                        String message = new Exception(shareResponse.msg).getMessage();
                        client.status = new SdkStatus(status.appVersion, status.appPackage, status.sdkVersion, status.timeStamp, false, code, message);
                        ShareSdkClient.notifyStatus(client);
                    }
                }
                break;
            }
            case 19: {
                io.sentry.android.core.b_2 lifecycle = (io.sentry.android.core.b_2) target;
                Activity act = (Activity) argument;
                lifecycle.a.add(act);
                break;
            }
            case 20: {
                j0_2 hostScope = (j0_2) target;
                AtomicBoolean shouldRegister = (AtomicBoolean) argument;
                hostScope.getClass();
                // compareAndSet lets the body run at most once per flag, even when several threads
                // reach it. Later runs with the same flag do nothing.
                if (shouldRegister.compareAndSet(false, true)) {
                    SentryPerformanceProvider provider = hostScope.d;
                    // Under the provider's lock, both values are reset with e(). The callbacks are
                    // unregistered only when both the application and the callbacks are non-null.
                    synchronized (provider) {
                        io.sentry.android.core.performance.c_2 c_0 = io.sentry.android.core.performance.c_2.b();
                        c_0.c.e();
                        c_0.b.e();
                        Application app = provider.b;
                        if (app != null) {
                            j0_2 callbacks = provider.c;
                            if (callbacks != null) {
                                app.unregisterActivityLifecycleCallbacks(callbacks);
                            }
                        }
                    }
                }
                break;
            }
            // Every opcode without its own case, 3 included, ends here.
            default: {
                // PersistingScopeObserver's lambda$setTransaction: the observer stores the
                // transaction name (or deletes it for null) on its own serial executor.
                ((io.sentry.cache.PersistingScopeObserver) target).setTransaction((String) argument);
                break;
            }
        }
    }

}
