/*
 * Runs one of many small deferred tasks (UI, camera, messaging, screenshot checks and analytics)
 * on a single target object, picked by the integer action set at construction. Codes 0 to 28 each
 * cast the target to the type that branch expects and act on it. Any other code falls to the
 * default branch, which passes the target to SolarEngineManager.b0. The cast is unchecked, so a
 * mismatched target and action fails with ClassCastException only when run, not when built. Most
 * branches pass any throwable on unchanged through rethrow, while cases 7, 18, 22 and 25 catch and
 * log some failures themselves.
 */
package app.tasks3;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Layout;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.camera.core.SurfaceOutput;
import androidx.camera.core.impl.DeferrableSurface;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.sellafen.slytherin.biz_common.fragment.collection.IronBoxView;
import com.flyjingfish.openimagelib.BaseImageFragment;
import com.dorbevo.sigma.album.api.clip.ClipActivity;
import com.dorbevo.sigma.album.preview.view.MaterialPreviewBottomView;
import com.dorbevo.sigma.album.select.ui.recyclerview.MaterialLoadMoreRecyclerView;
import com.dorbevo.sigma.album.select.ui.tab.MaterialFormTabViewHolder;
import com.dorbevo.sigma.chat.page.ChatFragment;
import com.dorbevo.sigma.chat.view.ThinkingStatusView;
import com.dorbevo.sigma.connect.R;
import com.dorbevo.sigma.connect.databinding.ActivityCommonAuthorizationBinding;
import com.dorbevo.sigma.connect.activity.CommonAuthorizationActivity;
import com.dorbevo.sigma.valleno.HomeValleNoGaoDeFragment;
import com.airbnb.lottie.LottieDrawable;
import com.dorbevo.sigma.monthlyreport.MonthlyReportFragment;
import com.dorbevo.sigma.run.fragment.MapRunGameFragment;
import com.dorbevo.sigma.run.fragment.PhotoPreviewFragment;
import com.dorbevo.sigma.run.fragment.RunCameraFragment;
import com.dorbevo.sigma.run.fragment.RunningNotePublishFragment;
import com.dorbevo.sigma.run.widget.camera.ZoomControlView;
import com.reactnativepagerview.NestedScrollableHost;
import com.reyun.solar.engine.SolarEngineManager;
import com.reyun.solar.engine.infos.SEAppAdShowEndModel;
import com.reyun.solar.engine.infos.SEAppCostCoinsModel;
import com.lorvodex.longlink.message.DownMessage;

import app.clip.ClipResultListener;
import app.keyboard2.KeyboardDetector;
import app.log.AppLog;
import app.threads.GsonProvider;
import app.training.AppUtils;
import kotlin.text.Charsets;
import counter.UsageCounter;
import longlink2.EventMessage;
import longlink2.MessageDispatcher;
import longlink2.EventTypeToken;
import screenshot.ScreenshotWatcher;
import app.ui2.RecyclerViewScroller;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class ActionRunnable implements Runnable {
    /**
     * Selects the branch that run takes; it is fixed at construction, so an instance performs the
     * same task every time it runs.
     */
    public final int action;
    /**
     * Object the chosen branch acts on; its required type depends on action, for example a List of
     * DownMessage for 5, a plain View for 14 and an ImageView for 19.
     */
    public final Object target;

    public ActionRunnable(Object target, int action) {
        this.action = action;
        this.target = target;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Only case 17 uses this; it starts null and is replaced by the activity's binding field
        // when that field is non-null.
        ActivityCommonAuthorizationBinding binding = null;
        int i2 = this.action;
        // Every case ends in break, throw or a caught-and-logged failure, so exactly one branch
        // runs per call and none falls through into the next.
        switch (i2) {
            // Closes a CameraX SurfaceOutput; case 1 does the same for a DeferrableSurface.
            case 0:
                try {
                    ((SurfaceOutput) this.target).close();
                    break;
                } catch (Throwable th2) {
                    throw rethrow(th2);
                }
            case 1:
                try {
                    ((DeferrableSurface) this.target).close();
                    break;
                } catch (Throwable th3) {
                    throw rethrow(th3);
                }
            case 2:
                try {
                    // Left: Fragment.a is androidx private lambda$performCreateView$0 (package-private view-owner restore); it cannot be called.
                    break;
                } catch (Throwable th4) {
                    throw rethrow(th4);
                }
            case 3:
                try {
                    // ProcessLifecycleOwner's delayed pause runnable: pause, then stop, each only if due.
                    ProcessLifecycleOwner owner = (ProcessLifecycleOwner) this.target;
                    owner.dispatchPauseIfNeeded$lifecycle_process_release();
                    // The order matters because the stop check looks at the paused state that the
                    // pause check may have just set.
                    owner.dispatchStopIfNeeded$lifecycle_process_release();
                    break;
                } catch (Throwable th5) {
                    throw rethrow(th5);
                }
            case 4:
                try {
                    LottieAnimationView lottieAnimationView = (LottieAnimationView) this.target;
                    // Plays only while attached, so a view removed from its window before this ran
                    // does not start its Lottie animation.
                    if (ViewCompat.isAttachedToWindow(lottieAnimationView)) {
                        lottieAnimationView.playAnimation();
                    }
                    break;
                } catch (Throwable th6) {
                    throw rethrow(th6);
                }
            case 5:
                try {
                    // The target is a List of DownMessage. Messages with a null body are skipped,
                    // and each body is decoded as UTF-8 JSON into a EventMessage.
                    for (DownMessage downMessage : (List<DownMessage>) this.target) {
                        byte[] body = downMessage.getBody();
                        if (body != null) {
                            String json = new String(body, Charsets.UTF_8);
                            EventMessage message;
                            try {
                                // EventTypeToken supplies the generic Type that Gson needs to
                                // build an EventMessage; a parse failure logs and moves on to the
                                // next message instead of abandoning the rest of the batch.
                                message = (EventMessage) GsonProvider.getPlainGson().fromJson(json, new EventTypeToken().getType());
                            } catch (Exception e2) {
                                AppLog.logError(MessageDispatcher.TAG, "JSON parse error: " + e2.getMessage());
                                continue;
                            }
                            // The listener list is read again for each message, and iterating a
                            // CopyOnWriteArrayList works on a snapshot, so listeners added or
                            // removed during onEvent do not disturb this loop.
                            CopyOnWriteArrayList<MessageDispatcher.EventListener2> listeners = MessageDispatcher.Companion.getListeners();
                            AppLog.logInfo(MessageDispatcher.TAG, "Received message: " + String.valueOf(message) + ", listenerCount=" + listeners.size());
                            for (MessageDispatcher.EventListener2 listener : listeners) {
                                listener.onEvent(message);
                            }
                        }
                    }
                    break;
                } catch (Throwable th7) {
                    throw rethrow(th7);
                }
            case 6:
                try {
                    IronBoxView ironBoxView = (IronBoxView) this.target;
                    // Clears the pending flag before refresh, so it already reads false while
                    // refresh runs.
                    ironBoxView.pending = false;
                    ironBoxView.refresh();
                    break;
                } catch (Throwable th8) {
                    throw rethrow(th8);
                }
            case 7:
                try {
                    ScreenshotWatcher.MediaContentObserver screenshotObserver = (ScreenshotWatcher.MediaContentObserver) this.target;
                    Uri uri = screenshotObserver.contentUri;
                    // Without an application context, the whole screenshot check is skipped
                    // without logging.
                    Context context = ScreenshotWatcher.getApplication();
                    if (context != null) {
                        Cursor cursorQuery = null;
                        try {
                            int sdkInt = Build.VERSION.SDK_INT;
                            String[] projection = ScreenshotWatcher.projection;
                            // API 26 and later pass sort and limit as query-arg Bundle keys; older
                            // releases put them in the sort-order string. In ContentResolver's
                            // constants, direction 1 is descending, so both forms ask for only the
                            // newest row by date_added.
                            if (sdkInt >= 26) {
                                Bundle bundle = new Bundle();
                                bundle.putStringArray("android:query-arg-sort-columns", new String[]{"date_added"});
                                bundle.putInt("android:query-arg-sort-direction", 1);
                                bundle.putInt("android:query-arg-limit", 1);
                                cursorQuery = context.getContentResolver().query(uri, projection, bundle, null);
                            } else {
                                cursorQuery = context.getContentResolver().query(uri, projection, null, null, "date_added desc limit 1");
                            }
                            // A null cursor and an empty cursor are both logged and end the check
                            // without calling checkScreenshot.
                            if (cursorQuery == null) {
                                AppLog.logError("ScreenshotWatcher", "Deviant ExampleLogic.");
                            } else if (!cursorQuery.moveToFirst()) {
                                AppLog.logDebug("ScreenshotWatcher", "Cursor no data.");
                            } else {
                                // getColumnIndex returns -1 for a missing column; path and
                                // datetaken are read without that check, while width and height
                                // have the fallback below.
                                int columnIndex = cursorQuery.getColumnIndex("_data");
                                int columnIndex2 = cursorQuery.getColumnIndex("datetaken");
                                int columnIndex3 = cursorQuery.getColumnIndex("width");
                                int columnIndex4 = cursorQuery.getColumnIndex("height");
                                String string = cursorQuery.getString(columnIndex);
                                long dateTaken = cursorQuery.getLong(columnIndex2);
                                int width;
                                int height;
                                // Both size columns must exist for them to be used; for example,
                                // width at index 3 with height at -1 still reads the size from the
                                // file.
                                if (columnIndex3 >= 0 && columnIndex4 >= 0) {
                                    width = cursorQuery.getInt(columnIndex3);
                                    height = cursorQuery.getInt(columnIndex4);
                                } else {
                                    // Size columns are missing, read it from the image file
                                    Point pointReadImageSize = ScreenshotWatcher.readImageSize(string);
                                    width = pointReadImageSize.x;
                                    height = pointReadImageSize.y;
                                }
                                // checkScreenshot receives the newest image's size, path and time
                                // taken.
                                ScreenshotWatcher.checkScreenshot(width, height, string, dateTaken);
                            }
                        } catch (Exception e3) {
                            // Query and read failures are printed, not rethrown, and the finally
                            // block still closes any cursor that was opened.
                            e3.printStackTrace();
                        } finally {
                            if (cursorQuery != null) {
                                cursorQuery.close();
                            }
                        }
                    }
                    break;
                } catch (Throwable th9) {
                    throw rethrow(th9);
                }
            case 8:
                try {
                    // Puts the fragment into its load-error state: hides the spinner, then shows
                    // errorResId if one is set, otherwise reuses the small cover's drawable, if it
                    // has one, as the final image.
                    BaseImageFragment baseImageFragment = ((BaseImageFragment.ReloadListener) this.target).fragment;
                    baseImageFragment.loadingView.setVisibility(View.GONE);
                    baseImageFragment.isLoading = false;
                    int resId = baseImageFragment.errorResId;
                    // A resource id of 0 means no error image was configured.
                    if (resId != 0) {
                        baseImageFragment.photoView.setImageResource(resId);
                    } else {
                        Drawable drawable = baseImageFragment.smallCoverImageView.getDrawable();
                        if (drawable != null) {
                            baseImageFragment.photoView.setImageDrawable(drawable);
                        }
                    }
                    // The cover is hidden and photoView made fully opaque only after the image has
                    // been chosen.
                    baseImageFragment.smallCoverImageView.setVisibility(View.GONE);
                    baseImageFragment.photoView.setAlpha(1.0f);
                    baseImageFragment.B();
                    // Marks the image as initialised but not loaded successfully.
                    baseImageFragment.isLoadSuccess = false;
                    baseImageFragment.isInitImage = true;
                    break;
                } catch (Throwable th10) {
                    throw rethrow(th10);
                }
            case 9:
                try {
                    com.flyjingfish.openimagelib.ClipBoundsTarget clipTarget = (com.flyjingfish.openimagelib.ClipBoundsTarget) this.target;
                    // Removes the clip bounds from the view, then drops the reference so the
                    // target no longer holds the view.
                    clipTarget.view.setClipBounds(null);
                    clipTarget.view = null;
                    break;
                } catch (Throwable th11) {
                    throw rethrow(th11);
                }
            case 10:
                try {
                    ((UsageCounter) this.target).count++;
                    break;
                } catch (Throwable th12) {
                    throw rethrow(th12);
                }
            case 11:
                try {
                    ClipActivity clipActivity = (ClipActivity) this.target;
                    ClipResultListener clipResultListener = ClipActivity.sharedResultListener;
                    // The follow-up task is posted to the crop hint view, so it runs later from
                    // that view's message queue rather than inside this call; a null view skips
                    // it.
                    View view = clipActivity.getCropHintView();
                    if (view != null) {
                        view.post(new androidx.appcompat.widget.DeferredTargetTask(clipActivity, 8));
                    }
                    break;
                } catch (Throwable th13) {
                    throw rethrow(th13);
                }
            case 12:
                try {
                    // Smooth-scrolls the selected list to its end along an accelerating curve;
                    // nothing happens when the bottom view has no selected list.
                    RecyclerView selectedRecycler = ((MaterialPreviewBottomView) this.target).getSelectedRecycler();
                    if (selectedRecycler != null) {
                        RecyclerViewScroller.smoothScrollToEnd(selectedRecycler, new AccelerateInterpolator());
                    }
                    break;
                } catch (Throwable th14) {
                    throw rethrow(th14);
                }
            case 13:
                try {
                    ((MaterialFormTabViewHolder) this.target).recyclerView.checkLoadMore();
                    break;
                } catch (Throwable th15) {
                    throw rethrow(th15);
                }
            case 14:
                try {
                    // Makes the target view visible through AppUtils.setVisible.
                    AppUtils.setVisible((View) this.target, true);
                    break;
                } catch (Throwable th16) {
                    throw rethrow(th16);
                }
            case 15:
                try {
                    ChatFragment chatFragment = (ChatFragment) this.target;
                    // Resets the input scroll first and then restores the anchor if it is pinned,
                    // in that order.
                    chatFragment.resetScrollForInput();
                    chatFragment.restoreAnchorIfPinned();
                    break;
                } catch (Throwable th17) {
                    throw rethrow(th17);
                }
            case 16:
                try {
                    ThinkingStatusView thinkingStatusView = (ThinkingStatusView) this.target;
                    // Clears the scheduled flag for this deferred show and marks the text as
                    // pending before the title is shown.
                    thinkingStatusView.showScheduled = false;
                    thinkingStatusView.textPending = true;
                    thinkingStatusView.showTitle();
                    break;
                } catch (Throwable th18) {
                    throw rethrow(th18);
                }
            case 17:
                try {
                    CommonAuthorizationActivity commonAuthorizationActivity = (CommonAuthorizationActivity) this.target;
                    int defaultValue = CommonAuthorizationActivity.DEFAULT_VALUE;
                    commonAuthorizationActivity.getClass();
                    // Colours the status bar main_black and fits it to the binding's title layout;
                    // nothing applies until init() runs.
                    com.gyf.immersionbar.ImmersionBar immersionBar = com.gyf.immersionbar.ImmersionBar.with(commonAuthorizationActivity);
                    immersionBar.statusBarColor(R.color.main_black);
                    ActivityCommonAuthorizationBinding activityCommonAuthorizationBinding = commonAuthorizationActivity.binding;
                    if (activityCommonAuthorizationBinding != null) {
                        binding = activityCommonAuthorizationBinding;
                    }
                    immersionBar.titleBar(binding.titleLayout).init();
                    break;
                } catch (Throwable th19) {
                    throw rethrow(th19);
                }
            case 18:
                try {
                    HomeValleNoGaoDeFragment homeValleNoGaoDeFragment = (HomeValleNoGaoDeFragment) this.target;
                    try {
                        // Removes the fragment only when it is added, not detached and not being
                        // removed, and its activity, if any, is neither finishing nor destroyed;
                        // each rejected case only logs a warning.
                        if (homeValleNoGaoDeFragment.isAdded() && !homeValleNoGaoDeFragment.isDetached() && !homeValleNoGaoDeFragment.isRemoving()) {
                            Activity activity = homeValleNoGaoDeFragment.getActivity();
                            if (activity == null || !activity.isFinishing()) {
                                Activity activity2 = homeValleNoGaoDeFragment.getActivity();
                                if (activity2 == null || !activity2.isDestroyed()) {
                                    // commitAllowingStateLoss lets the removal go through even
                                    // after the activity's state has been saved, where commit
                                    // would throw IllegalStateException.
                                    homeValleNoGaoDeFragment.getParentFragmentManager().beginTransaction().remove(homeValleNoGaoDeFragment).commitAllowingStateLoss();
                                    AppLog.logDebug("HomeValleNoGaoDeFragment", "HomeValleNoFragment已移除");
                                } else {
                                    AppLog.logWarn("HomeValleNoGaoDeFragment", "Activity 正在销毁，无需移除 Fragment");
                                }
                            } else {
                                AppLog.logWarn("HomeValleNoGaoDeFragment", "Activity 正在销毁，无需移除 Fragment");
                            }
                        } else {
                            AppLog.logWarn("HomeValleNoGaoDeFragment", "Fragment 状态异常，无法移除: isAdded=" + homeValleNoGaoDeFragment.isAdded() + ", isDetached=" + homeValleNoGaoDeFragment.isDetached() + ", isRemoving=" + homeValleNoGaoDeFragment.isRemoving());
                        }
                        break;
                    } catch (IllegalStateException e4) {
                        AppLog.logError("HomeValleNoGaoDeFragment", "移除Fragment失败 - Fragment状态异常: " + e4.getMessage());
                        break;
                    } catch (Throwable e5) {
                        AppLog.logError("HomeValleNoGaoDeFragment", "移除Fragment失败: " + e5.getMessage());
                        break;
                    }
                } catch (Throwable th20) {
                    throw rethrow(th20);
                }
            case 19:
                try {
                    ((ImageView) this.target).animate().scaleX(1.0f).scaleY(1.0f).setDuration(170L).start();
                    break;
                } catch (Throwable th21) {
                    throw rethrow(th21);
                }
            case 20:
                try {
                    LottieDrawable hintDrawable = (LottieDrawable) this.target;
                    // The drawable repaints only through its callback, normally its host view, so
                    // without a callback nothing is invalidated.
                    Drawable.Callback callback = hintDrawable.getCallback();
                    if (callback != null) {
                        callback.invalidateDrawable(hintDrawable);
                    }
                    break;
                } catch (Throwable th22) {
                    throw rethrow(th22);
                }
            case 21:
                try {
                    com.airbnb.lottie.LottieAnimationView lottieAnimationView2 = (com.airbnb.lottie.LottieAnimationView) this.target;
                    // Only while attached, it stops the animation and rewinds it to progress 0,
                    // the reverse of case 4.
                    if (ViewCompat.isAttachedToWindow(lottieAnimationView2)) {
                        lottieAnimationView2.cancelAnimation();
                        lottieAnimationView2.setProgress(0.0f);
                    }
                    break;
                } catch (Throwable th23) {
                    throw rethrow(th23);
                }
            case 22:
                try {
                    MonthlyReportFragment monthlyReportFragment = (MonthlyReportFragment) this.target;
                    MonthlyReportFragment.Companion factory = MonthlyReportFragment.Companion;
                    try {
                        // Acts only when the map is still uninitialised and a screenshot callback
                        // is waiting: it reports the timeout, clears the callback and cleans up;
                        // otherwise nothing happens.
                        if (!monthlyReportFragment.mapInitialized && monthlyReportFragment.screenshotCallback != null) {
                            AppLog.logError("MonthlyReportFragment", "地图初始化超时，回调错误给RN");
                            MonthlyReportFragment.ScreenshotCallback screenshotCallback = monthlyReportFragment.screenshotCallback;
                            if (screenshotCallback != null) {
                                screenshotCallback.onError("地图初始化超时，请重试");
                            }
                            // The callback is cleared before cleanup, so it receives at most one
                            // error from this path.
                            monthlyReportFragment.screenshotCallback = null;
                            monthlyReportFragment.cleanupAndRemove();
                        }
                    } catch (Throwable th24) {
                        AppLog.logError("MonthlyReportFragment", "处理地图初始化超时异常: " + th24.getMessage(), th24);
                        try {
                            MonthlyReportFragment.ScreenshotCallback screenshotCallback2 = monthlyReportFragment.screenshotCallback;
                            if (screenshotCallback2 != null) {
                                screenshotCallback2.onError("地图初始化异常");
                            }
                            monthlyReportFragment.screenshotCallback = null;
                            monthlyReportFragment.cleanupAndRemove();
                        } catch (Throwable th25) {
                            MiscUtils.logError(th25, new StringBuilder("清理资源时异常: "), "MonthlyReportFragment");
                        }
                    }
                } catch (Throwable th26) {
                    throw rethrow(th26);
                }
                break;
            case 23:
                try {
                    MapRunGameFragment mapRunGameFragment = (MapRunGameFragment) this.target;
                    TextView textView = mapRunGameFragment.getViewBinding().titleText;
                    boolean hasEllipsis = false;
                    // Only a single-line title that is not a marquee is checked; any other title
                    // counts as not truncated and gets the larger size.
                    if (textView.getMaxLines() == 1 && textView.getEllipsize() != TextUtils.TruncateAt.MARQUEE) {
                        Layout layout = textView.getLayout();
                        // getLayout is null before the first layout pass, so an unmeasured title
                        // also counts as not truncated; getEllipsisCount(0) is the number of
                        // characters cut from the first line.
                        if (layout != null && layout.getEllipsisCount(0) > 0) {
                            hasEllipsis = true;
                        }
                    }
                    // Shrink the title when it does not fit on one line
                    if (hasEllipsis) {
                        // The title is 16sp when
                        // truncated and 20sp otherwise.
                        mapRunGameFragment.getViewBinding().titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0f);
                    } else {
                        mapRunGameFragment.getViewBinding().titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20.0f);
                    }
                    break;
                } catch (Throwable th27) {
                    throw rethrow(th27);
                }
            case 24:
                try {
                    ((PhotoPreviewFragment) this.target).playMedalBounceAnimation();
                    break;
                } catch (Throwable th28) {
                    throw rethrow(th28);
                }
            case 25:
                RunCameraFragment runCameraFragment = (RunCameraFragment) this.target;
                RunCameraFragment.Companion companion = RunCameraFragment.Companion;
                // This branch has no rethrow wrapper; any Exception from resetting the zoom
                // controls is logged instead of being thrown.
                try {
                    ZoomControlView zoomControlView = runCameraFragment.zoomControls;
                    if (zoomControlView == null) {
                        zoomControlView = null;
                    }
                    // Resets the controls to 1.0x in three steps: the zoom level, index 0 set
                    // without notifying, then the button labels.
                    zoomControlView.setZoomLevel(1.0f);
                    ZoomControlView zoomControlView2 = runCameraFragment.zoomControls;
                    if (zoomControlView2 == null) {
                        zoomControlView2 = null;
                    }
                    zoomControlView2.setZoomIndexSilently(0);
                    ZoomControlView zoomControlView3 = runCameraFragment.zoomControls;
                    if (zoomControlView3 == null) {
                        zoomControlView3 = null;
                    }
                    zoomControlView3.resetButtonLabels();
                    AppLog.logDebug("RunCameraFragment", "Zoom重置完成: 1.0x");
                } catch (Exception e6) {
                    AppLog.logError("RunCameraFragment", "UI同步失败", e6);
                }
                break;
            case 26:
                try {
                    // Shows the keyboard through the fragment's detector, if it has one.
                    KeyboardDetector keyboardDetector = ((RunningNotePublishFragment) this.target).getKeyboardObserver();
                    if (keyboardDetector != null) {
                        keyboardDetector.show();
                    }
                    break;
                } catch (Throwable th29) {
                    throw rethrow(th29);
                }
            case 27:
                try {
                    ((NestedScrollableHost) this.target).setDidSetInitialIndex(true);
                    break;
                } catch (Throwable th30) {
                    throw rethrow(th30);
                }
            case 28:
                try {
                    // Reports a cost-coins model; actions outside 0 to 28 reach the default
                    // branch, which treats the target as an ad-show-end model.
                    SolarEngineManager.X((SEAppCostCoinsModel) this.target);
                    break;
                } catch (Throwable th31) {
                    throw rethrow(th31);
                }
            default:
                try {
                    SolarEngineManager.b0((SEAppAdShowEndModel) this.target);
                    break;
                } catch (Throwable th32) {
                    throw rethrow(th32);
                }
        }
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast to T is erased, so the original throwable is thrown as it is; the
        // RuntimeException return type is never produced but lets callers write throw rethrow(t)
        // so the compiler treats the branch as ending.
        throw (T) thrown;
    }
}
