/*
 * Starts playback once the Lottie composition has loaded, but only if the view is still the
 * controller's current one, the account has not changed and the avatar is still on screen.
 * Otherwise it releases the controller.
 */
package app.chat.midautumn

import app.account3.AccountManager
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieComposition
import com.airbnb.lottie.LottieOnCompositionLoadedListener

class CompositionLoadListener(
    val controller: MidAutumnAvatarController,
    val lottieView: LottieAnimationView,
    val userId: String,
) : LottieOnCompositionLoadedListener {
    override fun onCompositionLoaded(composition: LottieComposition) {
        // Ignores loads for a view that release has already detached.
        if (controller.lottieView !== lottieView) return
        // The composition loaded in time, so the 5-second timeout must not release it.
        controller.container.removeCallbacks(controller.timeoutTask)
        if (userId != AccountManager.getUserId2() || !controller.isAvatarVisible()) {
            controller.release()
            return
        }
        // Hides the static avatar and shows the animation layer before playing.
        controller.avatarView.alpha = 0f
        controller.container.alpha = 1f
        lottieView.playAnimation()
    }
}
