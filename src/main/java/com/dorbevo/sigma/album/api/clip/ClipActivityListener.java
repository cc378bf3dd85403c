/*
 * Reacts to filter-processing callbacks by showing, advancing and closing the activity's progress
 * dialog. onCancelled opens the dialog at 0 and starts a three-second animator, which it stores on
 * the activity. onSuccess, onSkipped and onError each cancel and clear that stored animator before
 * finishing the dialog. The activity's animator field is the state these handlers share, and each
 * one checks it for null before cancelling.
 */
package com.dorbevo.sigma.album.api.clip;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.Window;
import android.view.animation.LinearInterpolator;

import androidx.appcompat.widget.ViewPostedTask;
import analytics.events.ActionRegistry;

import app.clip.ClipResultListener;
import app.log.AppLog;
import com.sellafen.slytherin.biz_common.fragment.collection.SwitchingAnimatorUpdateListener;

/**
 * Drives the progress dialog of {@link ClipActivity} while a filter is processed.
 */
public final class ClipActivityListener
        implements ClipImageView.FilterProcessListener {
    public final ClipActivity activity;

    public ClipActivityListener(ClipActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancelled() {
        ClipResultListener listener = ClipActivity.sharedResultListener;
        // This runs only while the dialog is hidden, so a repeat call while it is showing does not
        // restart the progress.
        if (!activity.getViewModel().isShowing()) {
            activity.getViewModel().show();
            activity.getViewModel().updateProgress(0);
            // Any earlier animator is cancelled first, so two animators never drive the same
            // dialog.
            if (activity.getAnimator() != null) {
                activity.getAnimator().cancel();
            }
            // Progress creeps towards 99 until the filter reports completion.
            ValueAnimator animator = ValueAnimator.ofInt(0, 99);
            // Running linearly from 0 to 99 over 3000 ms gives about 33 units per second, so
            // progress reaches 99 after three seconds and stays there.
            animator.setDuration(3000L);
            animator.setInterpolator(new LinearInterpolator());
            animator.addUpdateListener(new SwitchingAnimatorUpdateListener(activity, 2));
            animator.start();
            // The animator is stored so the later callbacks can cancel it.
            activity.setAnimator(animator);
        }
    }

    @Override
    public void onSuccess() {
        if (activity.getAnimator() != null) {
            activity.getAnimator().cancel();
        }
        activity.setAnimator(null);
        // The bar jumps to 100 only after the animator is stopped, so no late animation frame can
        // overwrite it.
        activity.getViewModel().updateProgress(100);
        Window window = activity.getViewModel().getWindow();
        // Without a window or decor view there is nothing to post on, so the delayed task is
        // skipped.
        if (window == null) {
            return;
        }
        View decorView = window.getDecorView();
        if (decorView == null) {
            return;
        }
        // The task runs 200 ms later on the decor view's message queue.
        decorView.postDelayed(new ViewPostedTask(activity, 11), 200L);
    }

    @Override
    public void onSkipped() {
        if (activity.getAnimator() != null) {
            activity.getAnimator().cancel();
        }
        activity.setAnimator(null);
        if (activity.getViewModel().isShowing()) {
            activity.getViewModel().dismiss();
        }
    }

    @Override
    public void onError(Throwable error) {
        if (activity.getAnimator() != null) {
            activity.getAnimator().cancel();
        }
        activity.setAnimator(null);
        if (activity.getViewModel().isShowing()) {
            activity.getViewModel().dismiss();
        }
        AppLog.logError("ClipActivity", "motion blur failed", error);
        String requestId = activity.getShareRequestId();
        // A failure is reported only when a share request id exists, and it is reported on the UI
        // thread.
        if (requestId != null) {
            activity.runOnUiThread(() -> ActionRegistry.INSTANCE.fail(requestId, "filter_failed"));
        }
    }
}
