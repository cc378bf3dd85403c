/*
 * Ties the ready-run dialog's PAG animation to its start flow. When the animation starts, the
 * fragment's start flag is reset and a vibrating countdown begins; when it ends, the fragment is
 * asked to start directly. Cancel, repeat and update events do nothing.
 */
package dialog;

import app.log.AppLog;

import com.dorbevo.sigma.run.dialog.ReadyRunDialogFragment;

import app.coroutines.CoroutineLauncher;

import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;

import org.libpag.PAGView;

public final class PagViewListener implements PAGView.PAGViewListener {
    public final ReadyRunDialogFragment fragment;

    public PagViewListener(ReadyRunDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onAnimationCancel(PAGView view) {
    }

    @Override
    public final void onAnimationEnd(PAGView view) {
        AppLog.logDebug(this.fragment.logTag, "onAnimationEnd: ");
        this.fragment.triggerDirectStart("onAnimationEnd");
    }

    @Override
    public final void onAnimationRepeat(PAGView view) {
    }

    @Override
    public final void onAnimationStart(PAGView view) {
        AppLog.logDebug(this.fragment.logTag, "onAnimationStart: ");
        this.fragment.startTriggered = false;
        ReadyRunDialogFragment fragment = this.fragment;
        // Each start cancels any earlier countdown job and launches a new one in its place.
        if (fragment.countdownJob != null) {
            fragment.countdownJob.cancel(null);
        }
        // The job runs in a fresh main-thread scope that is not tied to the fragment, so
        // countdownJob is the only handle this code keeps for cancelling it.
        fragment.countdownJob = CoroutineLauncher.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getMain()), null, null,
                (scope, continuation) -> new VibrateCountdown(fragment).run(continuation), 3);
    }

    @Override
    public final void onAnimationUpdate(PAGView view) {
    }
}
