package app.run.listener

import com.dorbevo.sigma.run.notification.RunActionResult
import com.dorbevo.sigma.run.notification.RunCardTracker
import com.dorbevo.sigma.run.notification.RunLockScreenTrackSnapshot

/**
 * Adapts trackResumeClick to a two-argument function type so it can be passed as a click callback.
 */
class ResumeClickHandler(private val receiver: RunCardTracker) :
    (RunLockScreenTrackSnapshot, RunActionResult) -> Unit {
    override fun invoke(
        snapshot: RunLockScreenTrackSnapshot,
        outcome: RunActionResult,
    ) {
        receiver.trackResumeClick(snapshot, outcome)
    }
}
