/*
 * Decides, on each pre-draw pass of the avatar container, whether to start the one-time Lottie
 * avatar animation for the bound user. When it does, it builds the LottieAnimationView and wires
 * its failure, composition and animator listeners back to the controller. A user switch resets the
 * controller, an off-screen avatar releases a running view, and a stored played flag shows the
 * final image instead. Returning true on every path lets each frame draw whatever was decided.
 */
package app.chat.midautumn

import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import app.account3.AccountManager
import app.storage.KeyValueStore
import com.dorbevo.sigma.chat.R
import com.airbnb.lottie.LottieAnimationView

class AvatarPreDrawListener(
    val controller: MidAutumnAvatarController,
) : ViewTreeObserver.OnPreDrawListener {
    override fun onPreDraw(): Boolean {
        val boundUserId = controller.boundUserId
        // A null binding or a different current account means the bound state is stale, so reset
        // clears it and restores the default image.
        if (boundUserId == null || boundUserId != AccountManager.getUserId2()) {
            controller.reset()
            return true
        }
        // A view already exists, so it is kept while the avatar is visible and torn down once the
        // avatar leaves the screen.
        if (controller.lottieView != null) {
            if (!controller.isAvatarVisible()) {
                controller.release()
            }
            return true
        }
        // Waits for a later frame while a run is marked started, the avatar is off-screen, or the
        // avatar is fully transparent.
        if (controller.animating || !controller.isAvatarVisible() || !(controller.avatarView.alpha > 0f)) {
            return true
        }
        val playedKey = "mid_autumn_avatar_played_$boundUserId"
        // A blank id skips the stored-flag check.
        if (!boundUserId.isBlank() && KeyValueStore.getDefault().getBoolean(playedKey, false)) {
            controller.avatarView.setImageResource(R.drawable.sig_mid_autumn_final)
            controller.release()
            return true
        }
        val userKey = boundUserId
        // Only one avatar per user plays the animation at a time.
        if (!MidAutumnAvatarController.playedUserIds.add(userKey)) return true
        // countedAsPlayed makes release remove this user from playedUserIds. Only reset clears
        // animating, so once it is set no later frame starts a second run for this binding.
        controller.countedAsPlayed = true
        controller.animating = true
        val container = controller.container
        val lottieView = LottieAnimationView(container.context).also {
            controller.lottieView = it
        }
        container.addView(lottieView, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        container.visibility = View.VISIBLE
        // The container stays transparent until CompositionLoadListener makes it opaque on load.
        container.alpha = 0f
        lottieView.setRepeatCount(0)
        lottieView.setFailureListener(AvatarLoadCallback(controller, lottieView))
        val compositionListener = CompositionLoadListener(controller, lottieView, boundUserId)
        // A composition that is already present is handled at once; the listener registered next
        // covers later loads.
        lottieView.composition?.let { compositionListener.onCompositionLoaded(it) }
        lottieView.addLottieOnCompositionLoadedListener(compositionListener)
        val animatorListener = MidAutumnAnimatorListener(controller, lottieView, userKey)
        lottieView.addAnimatorListener(animatorListener)
        // Unless CompositionLoadListener removes timeoutTask on load, the task releases everything
        // after 5 seconds.
        container.postDelayed(controller.timeoutTask, 5_000L)
        // The animation is set last, so the listeners and the timeout are in place before loading
        // begins.
        lottieView.setAnimation("sig/sig-mid-autumn.json")
        return true
    }
}
