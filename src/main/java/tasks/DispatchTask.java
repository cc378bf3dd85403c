/*
 * Packs many small deferred actions into one Runnable. The constructor stores an integer kind plus
 * three untyped arguments, and run switches on kind, casts the arguments to the types that case
 * expects and performs the action. The meaning of first, second and third therefore changes per
 * case, and the creator must pass them in the matching order and types, or run throws
 * ClassCastException. Kinds 0, 6 and 7 do nothing. Every value not listed, including negatives and
 * anything above 9, falls through to the share case.
 */
package tasks;

import android.animation.AnimatorSet;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import androidx.fragment.app.DefaultSpecialEffectsController;
import androidx.fragment.app.SpecialEffectsController;
import app.bridge5.ProtectCancelListener;
import app.bridge5.ProtectDialogCallback;
import app.dispatch3.AudioPlayer;
import app.horizon.result.ResultListener2;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import app.log.AppLog;
import app.log.LogBusiness;
import app.share6.ShareLauncher;
import app.teenager.TeenagerProtectDialog;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.uimanager.monitor.LCPNode;
import com.facebook.react.uimanager.monitor.ReactLCPMonitorManager;
import com.flyjingfish.openimagelib.BaseImageFragment;
import com.flyjingfish.openimagelib.HideLoadingObserver;
import com.flyjingfish.openimagelib.ShowPhotoObserver;
import com.flyjingfish.openimagelib.TransitionEndObserver;
import com.flyjingfish.openimagelib.u_2;
import com.flyjingfish.shapeimageviewlib.ShapeImageView;
import com.lorvodex.android.sellavel.kitt.component.DslImageComponent;
import com.lorvodex.android.sellavel.widget.CanvasImageView;
import com.lorvodex.xhsreactnative.view.EvviNiaNew;
import com.lorvodex.xhssharesdk.core.XhsShareActivity;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.function.Consumer;
import kotlin.jvm.internal.Intrinsics;

// 按 kind 选择要执行的任务，三个参数在构造时传入
public final class DispatchTask implements Runnable {
    /**
     * This selects the branch in run. It and the three arguments are final and set only by the
     * constructor, so running a task again repeats the same action.
     */
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                // Left: camera-camera2's private lambda$addSessionCameraCaptureCallback$8 uses its private mCameraCaptureCallbackSet.
                break;
            case 1:
                // remove returns true only while the list still holds the operation. The container
                // changes are therefore applied once even if several tasks for the same operation
                // run, and a missing operation makes this a no-op.
                if (((List) first).remove(second)) ((DefaultSpecialEffectsController) third).applyContainerChangesToOperation$fragment_release((SpecialEffectsController.Operation) second);
                break;
            case 2:
                ReactLCPMonitorManager.c((ReactLCPMonitorManager) first, (LCPNode) second, (String) third);
                break;
            case 3:
                BaseImageFragment baseImageFragment = (BaseImageFragment) first;
                Drawable drawable = (Drawable) second;
                String filePath = (String) third;
                baseImageFragment.photoView.setImageDrawable(drawable);
                baseImageFragment.photoView.setImageFilePath(filePath);
                // The intrinsic sizes drive the cover animation set up below. A drawable without
                // an intrinsic size reports -1 here.
                int intrinsicWidth = drawable.getIntrinsicWidth();
                int intrinsicHeight = drawable.getIntrinsicHeight();
                if (baseImageFragment.needCoverAnim) {
                    baseImageFragment.initCoverAnim(intrinsicWidth, intrinsicHeight, true);
                    HideLoadingObserver observer = new HideLoadingObserver(baseImageFragment);
                    // The hide-loading observer runs at once when the transition has already
                    // ended. Otherwise it is wrapped in TransitionEndObserver and attached to the
                    // transitionEnd LiveData under the view lifecycle, so it stops observing with
                    // the view.
                    if (!baseImageFragment.isTransitionEnd) {
                        baseImageFragment.photosViewModel.transitionEnd.observe(baseImageFragment.getViewLifecycleOwner(), new TransitionEndObserver(baseImageFragment, observer));
                    } else {
                        observer.onChanged(true);
                    }
                    // There are three outcomes. An ended transition with a built coverAnim starts
                    // the animation. A transition that has not ended hides the small cover at
                    // once, shows the photo fully opaque and clears isStartCoverAnim. An ended
                    // transition without a coverAnim only sets isStartCoverAnim to true.
                    boolean animate = baseImageFragment.isTransitionEnd;
                    AnimatorSet animatorSet = animate ? baseImageFragment.coverAnim : null;
                    if (animate && animatorSet != null) {
                        animatorSet.start();
                    } else if (!animate) {
                        baseImageFragment.smallCoverImageView.setVisibility(View.GONE);
                        baseImageFragment.smallCoverImageView.setAlpha(0.0f);
                        baseImageFragment.photoView.setAlpha(1.0f);
                        baseImageFragment.isStartCoverAnim = false;
                        baseImageFragment.B();
                    } else {
                        baseImageFragment.isStartCoverAnim = true;
                    }
                } else {
                    ShowPhotoObserver observer = new ShowPhotoObserver(baseImageFragment);
                    // Without a cover animation, the show-photo observer fires at once unless
                    // three things hold: the photo view is fully transparent, its source scale
                    // type is CENTER_INSIDE or CENTER, and the transition has not ended. Only that
                    // combination, such as alpha 0 with CENTER before the transition finishes,
                    // waits on transitionEnd.
                    if (baseImageFragment.photoView.getAlpha() != 0.0f) {
                        observer.onChanged(Boolean.valueOf(baseImageFragment.isTransitionEnd));
                    } else {
                        ShapeImageView.ShapeScaleType scaleType = baseImageFragment.srcScaleType;
                        if (scaleType != ShapeImageView.ShapeScaleType.CENTER_INSIDE && scaleType != ShapeImageView.ShapeScaleType.CENTER) {
                            observer.onChanged(Boolean.valueOf(baseImageFragment.isTransitionEnd));
                        } else if (baseImageFragment.isTransitionEnd) {
                            observer.onChanged(Boolean.valueOf(baseImageFragment.isTransitionEnd));
                        } else {
                            baseImageFragment.photosViewModel.transitionEnd.observe(baseImageFragment.getViewLifecycleOwner(), new TransitionEndObserver(baseImageFragment, observer));
                        }
                    }
                }
                // This runs after both branches, so the load flags and the URL entry under
                // u_2.c().a are set whether or not a cover animation was involved.
                baseImageFragment.isLoadSuccess = true;
                baseImageFragment.isInitImage = true;
                u_2.c().a.put(baseImageFragment.openImageBean.getImageUrl(), Boolean.TRUE);
                break;
            case 4:
                BaseImageFragment.ReloadListener listener = (BaseImageFragment.ReloadListener) first;
                Drawable drawable2 = (Drawable) second;
                String filePath2 = (String) third;
                // In this reload path the fragment comes from the listener and, unlike kind 3,
                // there is no cover animation. The image is shown directly, the loading view is
                // hidden and isLoading is cleared before the same success flags and URL entry are
                // recorded.
                BaseImageFragment baseImageFragment2 = listener.fragment;
                baseImageFragment2.photoView.setImageDrawable(drawable2);
                baseImageFragment2.photoView.setImageFilePath(filePath2);
                baseImageFragment2.B();
                baseImageFragment2.loadingView.setVisibility(View.GONE);
                baseImageFragment2.isLoading = false;
                baseImageFragment2.isLoadSuccess = true;
                baseImageFragment2.isInitImage = true;
                u_2.c().a.put(baseImageFragment2.openImageBean.getImageUrl(), Boolean.TRUE);
                break;
            case 5:
                Activity activity = (Activity) first;
                Integer code = (Integer) second;
                ResultListener2 resultListener = (ResultListener2) third;
                // The same resultListener is wrapped three times: in AudioPlayer, in
                // ProtectDialogCallback and in the cancel listener set below. "sports_profile" is
                // passed as a fixed argument.
                Dialog dialog = new TeenagerProtectDialog(activity, code, "sports_profile",
                        new AudioPlayer(resultListener, 24), new ProtectDialogCallback(1, resultListener));
                // The cancel listener is attached before show, so a cancel right after the dialog
                // appears is still delivered.
                dialog.setOnCancelListener(new ProtectCancelListener(resultListener));
                dialog.show();
                break;
            case 6:
                // Left: SolarEngine's GetRemoteConfigService (not served, no stub) holds this minified lambda c(); its body is unknown.
                break;
            case 7:
                // Left: Samsung Health's minified b.a(Consumer, Runnable) (not served, no stub); its body is unknown.
                break;
            case 8:
                String url = (String) first;
                DslImageComponent component = (DslImageComponent) second;
                Bitmap bitmap = (Bitmap) third;
                // 仅当图片地址未变化时才设置占位图
                if (Intrinsics.areEqual(url, component.getSrc())) {
                    // The cast assumes component.view is a CanvasImageView. A null hierarchy skips
                    // the placeholder.
                    GenericDraweeHierarchy hierarchy = ((CanvasImageView) component.view).getHierarchy();
                    if (hierarchy != null) {
                        BitmapDrawable bitmapDrawable = new BitmapDrawable(bitmap);
                        ScalingUtils.ScaleType placeholderScaleType = component.getScaleType();
                        // The drawable and its scale type both go to the placeholder layer
                        // (index 1).
                        hierarchy.setPlaceholderImage(bitmapDrawable, placeholderScaleType);
                    }
                }
                break;
            case 9:
                EvviNiaNew evviNia = (EvviNiaNew) first;
                ReactInstanceManager instanceManager = (ReactInstanceManager) second;
                Bundle bundle = (Bundle) third;
                // The log line comes before startReact, so the bundle path is recorded even if
                // starting React throws. instanceManager and bundle are passed through unchanged.
                AppLog.logInfo(LogBusiness.RN_LOG, "RNStartLink_EvviNia",
                        "onShow bundlePath=" + evviNia.bundlePath + " addRectInitializedListener");
                evviNia.startReact(instanceManager, bundle);
                break;
            default:
                ShareLauncher.Callback shareCallback = (ShareLauncher.Callback) first;
                String path = (String) second;
                Uri uri = (Uri) third;
                // get() may return null, in which case openXhs is skipped and the task ends
                // without any other effect.
                XhsShareActivity shareActivity = shareCallback.holder.activityRef.get();
                if (shareActivity != null) {
                    shareActivity.openXhs(path, uri);
                }
                break;
        }
    }

    /**
     * Nothing is checked here; the argument types are verified only by the casts in run.
     */
    public DispatchTask(int kind, Object first, Object second, Object third) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
    }
}
