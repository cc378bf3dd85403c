/*
 * Receives whole-kilometre progress from the broadcast controller and raises the run's displayed
 * distance in the view model's metrics state. Only the display distance field changes.
 */
package app.run.listener;

import com.dorbevo.sigma.run.activity.StartRunActivity;
import com.dorbevo.sigma.run.viewmodel.StartRunViewModel;

import broadcast2.BroadcastController;

import kotlinx.coroutines.flow.MutableStateFlow;

import app.log.AppLog;

import app.run.RunningTrackState;

/**
 * 将广播的公里进度同步到 displayDistance（仅增不减）。
 */
public final class DistanceSyncListener implements BroadcastController.ProgressListener {
    public final StartRunActivity activity;

    public DistanceSyncListener(StartRunActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onProgress(int distanceKm) {
        StartRunActivity activity = this.activity;
        StartRunViewModel vm = activity.getStartRunViewModel();
        // Kilometres are converted to metres, so 3 km becomes 3000.0.
        double targetDisplay = (double) distanceKm * 1000.0;
        MutableStateFlow<RunningTrackState> stateFlow = vm.getMetricsState();
        RunningTrackState current = stateFlow.getValue();
        // Using >= means an equal value is written again, while a lower value is ignored so the
        // display never goes back. With current 3000.0, a 2 km event is dropped and a 4 km event
        // sets 4000.0.
        if (targetDisplay >= current.displayDistance) {
            // Mask 125 is binary 1111101, so only bit 1 is clear. Only the second argument,
            // targetDisplay, is applied; the zero and null placeholders are ignored and those
            // fields keep their current values.
            stateFlow.setValue(RunningTrackState.copy$default(current, 0.0, targetDisplay, 0.0, 0L, 0L, null, 125));
            AppLog.logDebug("StartRunViewModel", "syncDisplayDistanceForBroadcast: " + distanceKm + "km -> displayDistance=" + targetDisplay);
        }
    }

}
