/*
 * Handles the camera fragment's two outcomes for ShoeAddActivity. Both look up the fragment by the
 * tag it was shown under and dismiss it with state loss allowed. A capture then goes on to the
 * cutout step; a cancel returns to a previous step chosen by the retakeCoverMode flag.
 */
package com.dorbevo.sigma.run.shoes;

import android.net.Uri;

import androidx.fragment.app.Fragment;

import app.log.AppLog;

public final class ShoeCameraCallbacks implements ShoeCameraFragment.ResultCallback {

    public final ShoeAddActivity activity;

    public ShoeCameraCallbacks(ShoeAddActivity activity) {
        this.activity = activity;
    }

    /** 拍照完成 -> 关闭拍照页并处理照片 */
    @Override
    public void onCaptured(Uri uri, ShoeSource source) {
        AppLog.logDebug("ShoeAddActivity", "A → 拍照完成: uri=" + uri + ", source=" + source + ", retakeCover=" + activity.retakeCoverMode);
        // The lookup uses the same tag string the album callbacks pass to show; a missing
        // fragment, or one of another type, is skipped rather than cast.
        Fragment f = activity.getSupportFragmentManager().findFragmentByTag("ShoeCameraFragment");
        ShoeCameraFragment cameraFragment = (f instanceof ShoeCameraFragment) ? (ShoeCameraFragment) f : null;
        if (cameraFragment != null) {
            cameraFragment.dismissAllowingStateLoss();
        }
        activity.showCutoutFragment(uri, source);
    }

    /** 拍照关闭/取消 -> 关闭拍照页，回到 C 页或相册页 */
    @Override
    public void onClosed() {
        Fragment f = activity.getSupportFragmentManager().findFragmentByTag("ShoeCameraFragment");
        ShoeCameraFragment cameraFragment = (f instanceof ShoeCameraFragment) ? (ShoeCameraFragment) f : null;
        if (cameraFragment != null) {
            cameraFragment.dismissAllowingStateLoss();
        }
        // Retake mode only clears the flag and leaves whatever screen was under the camera. Add
        // mode reopens the album, because the album was cleared before the camera was shown.
        if (activity.retakeCoverMode) {
            AppLog.logDebug("ShoeAddActivity", "A → retake 模式取消拍照，重置 isRetakeCoverMode，回到 C 页");
            activity.retakeCoverMode = false;
        } else {
            AppLog.logDebug("ShoeAddActivity", "A → add 模式取消拍照，重新展示相册页");
            activity.showAlbumSelectFragment();
        }
    }
}
