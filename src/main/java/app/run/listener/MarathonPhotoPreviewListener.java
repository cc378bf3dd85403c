/*
 * Receives the photo preview fragment's capture result for the marathon preview. A failed
 * collection switches the activity to select mode; every other outcome is only logged.
 */
package app.run.listener;

import com.dorbevo.sigma.run.activity.MarathonPhotoPreviewActivity;
import com.dorbevo.sigma.run.fragment.PhotoPreviewFragment;

import app.log.AppLog;

public final class MarathonPhotoPreviewListener implements PhotoPreviewFragment.CaptureCallback {
    public final MarathonPhotoPreviewActivity activity;

    public MarathonPhotoPreviewListener(MarathonPhotoPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResult(boolean isCollectionFailed) { // 获取结果
        // True switches the activity to material selection; false just notes that the user chose
        // to retake.
        if (isCollectionFailed) {
            AppLog.logDebug("MarathonPhotoPreviewActivity", "奖牌采集失败，切换到素材选择页");
            this.activity.showSelectMode();
        } else {
            AppLog.logDebug("MarathonPhotoPreviewActivity", "用户主动重拍，Dialog关闭");
        }
    }

    /**
     * Cancel only logs; no event is posted here.
     */
    @Override
    public final void onCancel() {
        AppLog.logDebug("MarathonPhotoPreviewActivity", "奖牌AI采集完成，发送事件");

    }
}
