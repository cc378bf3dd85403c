/*
 * Handles the delete confirmation dialog on the marathon photo preview. Confirming posts a DELETE
 * finish event and closes the activity; cancelling only logs.
 */
package app.run.listener;

import com.dorbevo.sigma.run.activity.MarathonPhotoPreviewActivity;
import com.dorbevo.sigma.run.dialog.DeleteConfirmDialog;

import analytics.events.MarathonTracker;
import analytics.events.ReviewStatus;

import app.log.AppLog;

public final class MarathonDeleteConfirmListener implements DeleteConfirmDialog.Callback {
    public final MarathonPhotoPreviewActivity activity;
    public MarathonDeleteConfirmListener(MarathonPhotoPreviewActivity activity) {
        this.activity = activity;
    }
    @Override
    public final void onConfirm() {
        AppLog.logDebug("MarathonPhotoPreviewActivity", "用户确认删除，发送删除事件");
        // The three string fields are sent empty.
        MarathonTracker.MarathonFinishEvent event = new MarathonTracker.MarathonFinishEvent(ReviewStatus.DELETE, "", "", "");
        MarathonTracker.post(event);
        // The event is posted before finish, so it goes out even though the screen then closes.
        activity.finish();
    }

    @Override
    public final void onCancel() {
        AppLog.logDebug("MarathonPhotoPreviewActivity", "用户取消删除");
    }
}
