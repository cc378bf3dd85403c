package dialog;

import app.log.AppLog;

import com.dorbevo.sigma.run.dialog.ReadyRunDialogFragment;

import app.coroutines.g0_2;

import mb0.m;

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
        AppLog.logDebug(this.fragment.tag, "onAnimationEnd: ");
        // The end of the animation is one path into triggerDirectStart; the string names that
        // source.
        this.fragment.triggerDirectStart("onAnimationEnd");
    }

    @Override
    public final void onAnimationRepeat(PAGView view) {
    }

    @Override
    public final void onAnimationStart(PAGView view) {
        AppLog.logDebug(this.fragment.tag, "onAnimationStart: ");
        // Reset on every start so the flag from an earlier run does not carry over.
        this.fragment.startTriggered = false;
        ReadyRunDialogFragment fragment = this.fragment;
        // Each start launches a new countdown and overwrites the reference to any earlier job.
        fragment.countdownJob = hb0.f_2.f(g0_2.a(m.a), null, null, new VibrateCountdown(fragment, null), 3);
    }

    @Override
    public final void onAnimationUpdate(PAGView view) {
    }
}
