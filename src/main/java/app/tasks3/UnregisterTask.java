package app.tasks3;

import android.app.Activity;
import android.media.MediaPlayer;

import com.dorbevo.sigma.run.fragment.PhotoPreviewFragment;
import com.lorvodex.android.apm_core.BaseTracker;
import com.lorvodex.android.apm_core.TrackerUploader;
import com.swmansion.gesturehandler.core.GestureHandler;

import app.bottomsheet.BottomSheetDelegate;
import app.selection.TaskRunnable;

/**
 * Runs one deferred step on the target chosen by kind: 14 resumes a prepared player, 15 closes an
 * activity, 16 plays the photo preview's bounce animation, 18 ends the bottom sheet's start-up
 * quiet period, 25 cancels a detached gesture handler, 27 uploads the tracker's stored events.
 */
public final class UnregisterTask implements Runnable {
    public final Object target;
    public final int kind;

    public UnregisterTask(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 14:
                ((MediaPlayer) this.target).start();
                break;
            case 15:
                ((Activity) this.target).finish();
                break;
            case 16:
                // A failed local image still gets the same bounce as a loaded one.
                ((PhotoPreviewFragment) this.target).playMedalBounceAnimation();
                break;
            case 18:
                // State changes vibrate only from now on, after the initial state has settled.
                ((BottomSheetDelegate) this.target).initialized = true;
                break;
            case 25:
                // The registry no longer holds the handler, so the orchestrator must not keep it running.
                ((GestureHandler<?>) this.target).cancel();
                break;
            case 27:
                // Stays null when the tracker is disabled; then there is nothing to upload.
                TrackerUploader uploader = ((BaseTracker) this.target).uploader;
                if (uploader != null) {
                    uploader.executor.execute(new TaskRunnable(uploader, 14));
                }
                break;
        }
    }
}
