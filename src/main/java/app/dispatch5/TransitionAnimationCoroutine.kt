/*
 * Runs the login entry's opening transition. It waits for quick-login availability, pads the wait
 * to at least 1.5 seconds, renders the login block with tracking, and then plays the MotionLayout
 * transition to its end while the activity is still alive.
 */
package app.dispatch5

import androidx.constraintlayout.motion.widget.MotionLayout
import com.dorbevo.sigma.account.login.LoginEntryActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

private suspend fun startTransitionAnimation(
    activity: LoginEntryActivity,
    motionLayout: MotionLayout,
) {
    val start = android.os.SystemClock.elapsedRealtime()
    val loginBlock = activity.awaitQuickLoginAvailability()
    val elapsed = android.os.SystemClock.elapsedRealtime() - start
    // Pads the wait with the monotonic clock. For example, a 400 ms check delays a further 1100
    // ms, and a 2000 ms check adds no delay.
    if (elapsed < 1500L) delay(1500L - elapsed)
    activity.renderLoginBlock(loginBlock, shouldTrack = true)
    if (!activity.isFinishing && !activity.isDestroyed) {
        motionLayout.transitionToEnd()
    }
}

/**
 * The suspend block LoginLayoutListener launches in the activity's lifecycle scope once the login
 * root has been laid out.
 */
class MotionTransitionCoroutine(
    private val activity: LoginEntryActivity,
    private val motionLayout: MotionLayout,
) : suspend (CoroutineScope) -> Unit {
    /**
     * The given scope is ignored.
     */
    override suspend fun invoke(scope: CoroutineScope) = startTransitionAnimation(activity, motionLayout)
}
