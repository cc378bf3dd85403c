/*
 * Handles the recognition-failed screen's two buttons for ShoeAddActivity and picks each branch by
 * retakeCoverMode. Retake always reopens the album, while confirm either abandons the retake and
 * keeps the activity or finishes it.
 */
package com.dorbevo.sigma.run.shoes;

import app.log.AppLog;

public final class ShoeRecognitionFailedCallbacks implements ShoeRecognitionFailedFragment.ActionListener {

    public final ShoeAddActivity activity;

    public ShoeRecognitionFailedCallbacks(ShoeAddActivity activity) {
        this.activity = activity;
    }

    /** 重拍（retake）-> 返回相册 */
    @Override
    public void onRetake() {
        if (activity.retakeCoverMode) {
            AppLog.logDebug("ShoeAddActivity", "识别失败页（重拍封面模式）→ 重拍，返回相册");
            activity.clearRecognitionFailedFragment();
            // Only retake mode also removes the cutout fragment before returning to the album.
            activity.removeCutoutFragment();
            activity.showAlbumSelectFragment();
        } else {
            AppLog.logDebug("ShoeAddActivity", "识别失败页 → 重拍，返回相册");
            activity.clearRecognitionFailedFragment();
            activity.showAlbumSelectFragment();
        }
    }

    /** 确定（confirm）-> 重拍封面模式回到 C 页，否则关闭整个流程 */
    @Override
    public void onConfirmed() {
        if (activity.retakeCoverMode) {
            AppLog.logDebug("ShoeAddActivity", "识别失败页（重拍封面模式）→ 确定，放弃重拍回到 C 页");
            // The flag is cleared so later screens run in normal add mode, and the activity stays
            // open on the screen beneath.
            activity.retakeCoverMode = false;
            activity.clearRecognitionFailedFragment();
            activity.removeCutoutFragment();
        } else {
            AppLog.logDebug("ShoeAddActivity", "识别失败页 → 确定，关闭整个流程");
            activity.finish();
        }
    }
}
