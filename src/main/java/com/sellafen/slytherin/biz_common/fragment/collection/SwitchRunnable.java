/*
 * Runnable that dispatches on caseIndex to one of six posted tasks, casting target, payload and
 * extra to the types each branch needs. Case 0 plays a staggered entrance animation on
 * share-screen views and tracks an impression. Case 1 saves an image to the album from a parameter
 * map, reporting failures through the helper and listener it was given. Cases 2 and 3 forward
 * their arguments to the target, case 4 notifies a config observer, and the default sends a
 * long-link message. Case 4 is the only branch that catches exceptions.
 */
package com.sellafen.slytherin.biz_common.fragment.collection;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Build;
import android.view.View;
import android.view.animation.OvershootInterpolator;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.hjq.permissions.permission.base.IPermission;
import com.dorbevo.sigma.R;
import com.tencent.qcloud.track.service.ClsTrackService;
import com.lorvodex.longlink.Callback2;
import com.lorvodex.longlink.message.TagMessage;
import com.lorvodex.longlink.service.LongLinkServiceStub;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import app.zalnoren.proto.EventType;
import app.config5.ConfigCenterImpl;
import app.config5.StringCallback;
import app.diag.LogConfig;
import app.flags.FallbackMode;
import kotlin.Pair;
import app.coroutines.CoroutineLauncher;
import app.log.AppLog;
import app.log.LogBusiness;
import com.hjq.permissions.permission.PermissionLists;
import app.dispatch.PermissionRequest;
import app.resources.LanguageManager;
import app.horizon.result.ResultListener2;
import app.bridge5.PerformSaveImageCoroutineKt;
import app.bridge5.MainBridge;
import app.bridge5.StoragePermissionCallback;
import app.race.SaveImageParams;
import app.scope.ApplicationScope;
import app.tracking.EventTracker;
import app.tracking.TrackEvent;
import app.tracking.TrackerFactory;

public final class SwitchRunnable implements Runnable {
    /**
     * Chooses the task in run: cases 0 to 4 each have a branch, and any other value sends a
     * long-link message.
     */
    public final int caseIndex;
    public final Object target;
    public final Object payload;
    /**
     * Third argument, cast per case like target and payload.
     */
    public final Object extra;

    public SwitchRunnable(int caseIndex, Object target, Object payload, Object extra) {
        this.caseIndex = caseIndex;
        this.target = target;
        this.payload = payload;
        this.extra = extra;
    }

    @Override
    public final void run() {
        switch (caseIndex) {
            case 0: {
                PieceCollectionShareFragment fragment = (PieceCollectionShareFragment) this.target;
                List<View> views = (List) this.payload;
                OvershootInterpolator interpolator = (OvershootInterpolator) extra;
                // A runnable that runs after the fragment detached does nothing, so neither the
                // animation nor the impression event is issued.
                if (fragment.isAdded()) {
                    int index = 0;
                    for (View view : views) {
                        // i is the next index. The negative check guards against the counter
                        // overflowing past Integer.MAX_VALUE.
                        int i = index + 1;
                        if (index < 0) {
                            kotlin.collections.CollectionsKt.throwIndexOverflow();
                            throw null;
                        }
                        // Each view animates back to no offset, full scale and full alpha over 300
                        // ms, starting 80 ms after the previous one; e.g. the third view (index 2)
                        // starts at 160 ms and ends at 460 ms.
                        view.animate()
                                .translationY(0f)
                                .scaleX(1f)
                                .scaleY(1f)
                                .alpha(1f)
                                .setDuration(300L)
                                .setStartDelay(index * 80L)
                                .setInterpolator(interpolator)
                                .start();
                        index = i;
                    }
                    Bitmap placeholder = PieceCollectionShareFragment.placeholderBitmap;
                    // The share impression is tracked once per run, after all animations have
                    // started.
                    EventTracker tracker = TrackerFactory.getTracker();
                    TrackEvent.EventBuilder eventBuilder = new TrackEvent.EventBuilder();
                    eventBuilder.eventId = 104649;
                    eventBuilder.pageName = "piece_collection";
                    eventBuilder.eventName = "sigma_fragment__share";
                    eventBuilder.eventType = EventType.IMPRESSION;
                    tracker.track(eventBuilder);
                }
                break;
            }
            case 1: {
                HashMap paramsMap = (HashMap) this.target;
                MainBridge helper = (MainBridge) this.payload;
                ResultListener2 listener = (ResultListener2) extra;

                // The map is turned into SaveImageParams through a JSON round trip, so its keys
                // must match the names Gson maps to SaveImageParams fields.
                SaveImageParams saveImageParams = GsonUtils.fromJson(GsonUtils.toJson(paramsMap), SaveImageParams.class);
                String descType = saveImageParams.getDescType();
                boolean descTypeEmpty = descType == null || descType.length() == 0;
                // The save-album click event is sent only for a non-empty description type, which
                // becomes its share_type.
                if (!descTypeEmpty) {
                    EventTracker tracker = TrackerFactory.getTracker();
                    TrackEvent.EventBuilder eventBuilder = new TrackEvent.EventBuilder();
                    eventBuilder.eventId = 86154;
                    eventBuilder.pageName = "tab_page_my";
                    eventBuilder.eventName = "appframe_share_save_album";
                    eventBuilder.addProperty("share_type", descType);
                    eventBuilder.eventType = EventType.CLICK;
                    tracker.track(eventBuilder);
                }

                // Save image to album
                String imageUri = saveImageParams.getImageUri();
                boolean imageUriEmpty = imageUri == null || imageUri.length() == 0;
                // A missing or empty image URI fails right away through the helper with a fixed
                // message, and no save is attempted.
                if (imageUriEmpty) {
                    helper.reportFailure(listener, "图片地址为空", false);
                } else {
                    Activity activity = ActivityUtils.getTopActivity();
                    // A missing or destroyed top activity ends in the localized save-failed
                    // message instead of a save.
                    if (activity != null && !activity.isDestroyed()) {
                        // From API 29 the save runs in an application-scope coroutine with no
                        // permission request. Below that, the write-storage permission is
                        // requested first with a rationale, and its callback continues with the
                        // helper, listener and URI.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            CoroutineLauncher.launch(ApplicationScope.instance, null, null, (scope, continuation) -> PerformSaveImageCoroutineKt.performSaveImage(helper, imageUri, listener, continuation), 3);
                        } else {
                            PermissionRequest.RequestConfig config = new PermissionRequest.RequestConfig(activity);
                            config.permissions = new IPermission[]{PermissionLists.writeStorage()};
                            config.showRationale = true;
                            config.requestTag = "Sigma需要获取你的存储权限，用于将图片保存到相册。";
                            config.rationale = "开启存储权限";
                            config.rationaleDetail = "Sigma需要获取你的存储权限，用于将图片保存到相册";
                            config.callback = new StoragePermissionCallback(helper, listener, imageUri);
                            new PermissionRequest(activity, config).execute();
                        }
                    } else {
                        helper.reportFailure(listener, LanguageManager.getLocalizedString(R.string.share_saveFailed), false);
                    }
                }
                break;
            }
            case 2: {
                // Open: c_2 is a minified Samsung Health SDK internal (not served; the stand-in has no such class) and no caller builds case 2.
                com.samsung.android.sdk.health.data.c_2 healthData = (com.samsung.android.sdk.health.data.c_2) this.target;
                Consumer consumer = (Consumer) this.payload;
                healthData.a(consumer, (Consumer) extra);
                break;
            }
            case 3: {
                // ClsTrackService is Tencent CLS's tracker (not served; a stand-in under stubs/); no caller builds case 3.
                ClsTrackService service = (ClsTrackService) this.target;
                String string = (String) this.payload;
                Map map = (Map) extra;

                ClsTrackService.a(service, string, map);
                break;
            }
            case 4: {
                ConfigCenterImpl impl = (ConfigCenterImpl) this.target;
                String key = (String) this.payload;
                Pair pair = (Pair) extra;

                try {
                    // A key with no registered callback is ignored; otherwise the callback
                    // receives the pair's second value.
                    StringCallback callback = impl.valueCache.get(key);
                    if (callback != null) {
                        String first = (String) pair.getFirst();
                        callback.accept((String) pair.getSecond());
                    }
                } catch (Throwable exception) {
                    String message = "exception occurred when notify observer . " + exception.getClass().getName() + "," + exception.getMessage();
                    AppLog.logError(LogBusiness.COMMON_LOG, "ConfigLog >>> ".concat("XYConfigCenterImpl"), message, exception);
                    FallbackMode mode = LogConfig.level;
                }
                break;
            }
            default: {
                // In the default branch, target, payload and extra must be the stub, the message
                // and the callback.
                LongLinkServiceStub stub = (LongLinkServiceStub) this.target;
                TagMessage message = (TagMessage) this.payload;
                Callback2 callback = (Callback2) extra;

                int defaultCode = LongLinkServiceStub.defaultCode;
                stub.sendMessage(message, callback);
                break;
            }
        }
    }
}
