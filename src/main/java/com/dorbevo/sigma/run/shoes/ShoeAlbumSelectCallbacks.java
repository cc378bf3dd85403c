/*
 * Routes the album picker's three outcomes back into the owning ShoeAddActivity: opening the
 * camera, handing a chosen image to the cutout step, or closing. Each path first clears the album
 * fragment. The close path reads the activity's retakeCoverMode flag, which the camera and
 * recognition-failed callbacks also read and reset.
 */
package com.dorbevo.sigma.run.shoes;

import android.net.Uri;
import android.os.Bundle;

import java.io.File;

import app.log.AppLog;

public final class ShoeAlbumSelectCallbacks implements ShoeAlbumSelectFragment.SelectListener {

    public final ShoeAddActivity activity;

    public ShoeAlbumSelectCallbacks(ShoeAddActivity activity) {
        this.activity = activity;
    }

    /** 相册点击拍照 -> 关闭相册，展示拍照页 */
    @Override
    public void onCaptureRequested() {
        AppLog.logDebug("ShoeAddActivity", "相册 → 请求打开拍照页，关闭相册并展示 ShoeCameraFragment");
        activity.clearAlbumSelectFragment();
        activity.removeCutoutFragment();
        // The source is re-read from the intent on each call rather than kept here, and it reaches
        // the camera fragment only through its arguments bundle.
        ShoeSource source = ShoeSource.Companion.fromValue(activity.getIntentParam("source"));
        ShoeCameraCallbacks callbacks = new ShoeCameraCallbacks(activity);
        ShoeCameraFragment fragment = new ShoeCameraFragment();
        fragment.setCallback(callbacks);
        Bundle bundle = new Bundle();
        bundle.putString("source", source.getValue());
        fragment.setArguments(bundle);
        fragment.show(activity.getSupportFragmentManager(), "ShoeCameraFragment");
    }

    /** 选中图片完成 -> 用 file:// uri 继续处理 */
    @Override
    public void onResultSelected(String path) {
        AppLog.logDebug("ShoeAddActivity", "相册 → 裁剪完成: path=" + path + ", retake=" + activity.retakeCoverMode);
        activity.clearAlbumSelectFragment();
        Uri uri = Uri.fromFile(new File(path));
        activity.showCutoutFragment(uri, ShoeSource.Companion.fromValue(activity.getIntentParam("source")));
    }

    /** 关闭按钮 -> 重拍封面模式回到 C 页，否则退出流程 */
    @Override
    public void onCloseRequested() {
        AppLog.logDebug("ShoeAddActivity", "相册关闭 → 退出流程或回到 C 页");
        activity.clearAlbumSelectFragment();
        // In retake-cover mode, closing only clears the flag and leaves the activity open;
        // otherwise the whole add flow ends.
        if (activity.retakeCoverMode) {
            activity.retakeCoverMode = false;
        } else {
            activity.finish();
        }
    }
}
