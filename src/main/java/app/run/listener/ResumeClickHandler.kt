/*
 * Implements the two-argument function type so it can serve as a resume-click callback. It
 * forwards the lock-screen snapshot and start outcome to RunCardTracker.trackResumeClick.
 */
package app.run.listener

import com.dorbevo.sigma.run.notification.StartOutcome
import com.dorbevo.sigma.run.notification.RunCardTracker
import com.dorbevo.sigma.run.notification.RunLockScreenTrackSnapshot

class ResumeClickHandler(private val receiver: RunCardTracker) :
    (RunLockScreenTrackSnapshot, StartOutcome) -> Unit {
    override fun invoke(
        snapshot: RunLockScreenTrackSnapshot,
        outcome: StartOutcome,
    ) {
        RunCardTracker.trackResumeClick(snapshot, outcome)
    }
}
