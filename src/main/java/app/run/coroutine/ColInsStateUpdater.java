/*
 * A state reducer for the ColIns view model. Given the current ColInsState, it returns a copy with
 * the alert flag and the two captured texts, plus pace, formatted calories and raw calories from
 * the running session. The previous distance unit is kept.
 */
package app.run.coroutine;

import app.run.RunningTrackState;

import com.dorbevo.sigma.run.state.ColInsState;
import com.dorbevo.sigma.run.viewmodel.ColInsViewModel;

import kotlin.jvm.functions.Function1;

public final class ColInsStateUpdater implements Function1 {
    public final RunningTrackState $session;

    public final boolean $isAlert;

    public final String $rightTopText;

    public final String $leftBottomText;

    public ColInsStateUpdater(RunningTrackState runningTrackState, boolean z11, String str, String str2) {
        // The session is held by reference, so the metrics are read when invoke runs, not when the
        // updater is built.
        this.$session = runningTrackState;
        this.$isAlert = z11;
        this.$rightTopText = str;
        this.$leftBottomText = str2;
    }

    @Override
    public final Object invoke(Object obj) {
        ColInsState updateState = (ColInsState) obj;
        ColInsViewModel.Companion companion = ColInsViewModel.Companion;
        RunningTrackState runningTrackState = this.$session;
        // The copy arguments are, in order: alert, right-top text, pace, left-bottom text,
        // formatted calories, calories as a string, and the unchanged distance unit.
        return updateState.copy(this.$isAlert, this.$rightTopText, runningTrackState.formatPace(), this.$leftBottomText, RunningTrackState.formatCalories(runningTrackState), String.valueOf(this.$session.calories), updateState.getDistanceUnit());
    }
}
