/*
 * Follows the lifecycle of one LottieAnimationView. The first start on a visible avatar for the
 * current account sends a single impression event. A cancel releases the controller. A normal end
 * stores the per-user played flag, shows the final image and releases. Every callback first checks
 * that the view is still the controller's current one, so callbacks from a released view change
 * nothing.
 */
package app.chat.midautumn

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import app.account3.AccountManager
import app.zalnoren.proto.EventType
import app.log.AppLog
import app.storage.KeyValueStore
import app.tracking.TrackEvent2
import app.tracking.TrackerFactory
import com.dorbevo.sigma.chat.R
import com.airbnb.lottie.LottieAnimationView

class MidAutumnAnimatorListener(
    val controller: MidAutumnAvatarController,
    val lottieView: LottieAnimationView,
    val userId: String,
) : AnimatorListenerAdapter() {
    /**
     * Allows at most one impression per listener, even if the animation starts again.
     */
    var impressionTracked: Boolean = false

    override fun onAnimationStart(animation: Animator) {
        if (controller.lottieView !== lottieView) return
        if (impressionTracked) return
        if (userId == AccountManager.getUserId2() && controller.isAvatarVisible()) {
            impressionTracked = true
            // A tracking failure is only logged and does not interrupt the animation.
            runCatching {
                TrackerFactory.getTracker().track(
                    TrackEvent2.Builder().apply {
                        eventId = 123500
                        eventName = "Chatbox_mid_autumn_lottie_view"
                        eventType = EventType.IMPRESSION
                        sourceGroup = "chatbox"
                    }
                )
            }.onFailure {
                AppLog.logError("ChatEventTracker", "track point=123500 failed", it)
            }
        }
    }

    override fun onAnimationCancel(animation: Animator) {
        if (controller.lottieView === lottieView) controller.release()
    }

    override fun onAnimationEnd(animation: Animator) {
        if (controller.lottieView !== lottieView) return
        // A run counts as played only if it finishes under the same account with the avatar on
        // screen. Otherwise the animation can run again on a later bind.
        if (userId == AccountManager.getUserId2() && controller.isAvatarVisible()) {
            // This is the same key that bind and AvatarPreDrawListener read; a blank id is never
            // stored.
            if (!userId.isBlank()) KeyValueStore.getDefault().putBoolean("mid_autumn_avatar_played_$userId", true)
            controller.avatarView.setImageResource(R.drawable.sig_mid_autumn_final)
        }
        // Runs in every case, restoring the avatar alpha and clearing the container.
        controller.release()
    }
}
