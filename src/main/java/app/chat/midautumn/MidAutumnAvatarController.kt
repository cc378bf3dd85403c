/*
 * Drives a one-time Lottie avatar animation per user over an ImageView. bind picks the static
 * image from the active flag and the stored played flag, and for a new key it attaches
 * AvatarPreDrawListener to the container. That listener, CompositionLoadListener and
 * MidAutumnAnimatorListener then work through this controller's shared fields and call release.
 * release tears down the running view, the timeout and the pre-draw hook but keeps the binding;
 * reset also clears the binding and restores the default image. playedUserIds is shared by all
 * controllers, so only one avatar per user animates at a time.
 */
package app.chat.midautumn

import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.ImageView
import app.account3.AccountManager
import app.storage.KeyValueStore
import com.dorbevo.sigma.chat.R
import com.airbnb.lottie.LottieAnimationView

class MidAutumnAvatarController(
    val avatarView: ImageView,
    val container: FrameLayout,
) {
    /**
     * Key of the last bind that attached the listener; a repeat bind with the same key does not
     * attach it again.
     */
    var boundKey: String? = null
    var boundUserId: String? = null
    var lottieView: LottieAnimationView? = null
    var preDrawAttached = false
    var animating = false
    /**
     * True only while this controller holds an entry in playedUserIds.
     */
    var countedAsPlayed = false
    /**
     * Reused by the visibility checks so no Rect is allocated per frame.
     */
    val visibleRect = Rect()
    // Runs only when the composition has not loaded within the timeout: the animation is dropped.
    val timeoutTask = Runnable { release() }
    val preDrawListener = AvatarPreDrawListener(this)

    fun bind(
        key: String,
        active: Boolean,
    ) {
        val userId: String = AccountManager.getUserId2()
        // A new key, another account, or the inactive state drops the old binding first.
        if (key != boundKey || userId != boundUserId || !active) reset()
        val playedBefore = if (active && !userId.isBlank()) {
            KeyValueStore.getDefault().getBoolean("mid_autumn_avatar_played_$userId", false)
        } else {
            false
        }
        // An active user with the flag stored sees the final image, an active user without it sees
        // the start image, and the inactive state shows the thinking image.
        val imageRes = if (playedBefore) {
            R.drawable.sig_mid_autumn_final
        } else if (active) {
            R.drawable.sig_mid_autumn_start
        } else {
            R.drawable.sig_thinking_final
        }
        avatarView.setImageResource(imageRes)
        // Only an active, non-blank, unplayed user with a new key goes on to attach the listener.
        if (!active || userId.isBlank() || playedBefore || key == boundKey) return
        // Without a readable asset no listener is attached, and the start image stays.
        if (!canUseAsset()) return
        boundKey = key
        boundUserId = userId
        container.viewTreeObserver.addOnPreDrawListener(preDrawListener)
        preDrawAttached = true
    }

    // Checks once per process whether the animation asset can be opened.
    private fun canUseAsset(): Boolean =
        assetVerified ?: runCatching {
            container.context.assets.open(ASSET_NAME).use {
            }
            true
        }.getOrDefault(false).also { assetVerified = it }

    fun isAvatarVisible(): Boolean =
        avatarView.isAttachedToWindow && avatarView.isShown && avatarView.windowVisibility == View.VISIBLE && avatarView.getGlobalVisibleRect(visibleRect)

    fun reset() {
        release()
        boundKey = null
        boundUserId = null
        animating = false
        avatarView.setImageResource(R.drawable.sig_thinking_final)
    }

    fun release() {
        // The listener is removed only through a live observer, because a dead ViewTreeObserver
        // throws on removal.
        if (preDrawAttached) {
            container.viewTreeObserver.takeIf(ViewTreeObserver::isAlive)?.removeOnPreDrawListener(preDrawListener)
            preDrawAttached = false
        }
        container.removeCallbacks(timeoutTask)
        val lottieView = lottieView
        // The field is cleared before cancelling, so any callback this view still delivers fails
        // the listeners' identity check and does nothing.
        this.lottieView = null
        lottieView?.removeAllAnimatorListeners()
        lottieView?.removeAllLottieOnCompositionLoadedListener()
        // Cancel playback and drop pending composition tasks.
        lottieView?.cancelAnimation()
        container.removeAllViews()
        container.visibility = View.GONE
        if (countedAsPlayed) {
            // Frees the user for another avatar only if this controller claimed them. boundUserId
            // must still be set at this point, which is why reset calls release before clearing
            // it.
            boundUserId?.let(playedUserIds::remove)
            countedAsPlayed = false
        }
        // When a view existed the avatar may have been hidden for playback, so its alpha is
        // restored.
        if (lottieView != null) avatarView.alpha = 1f
    }

    companion object {
        private const val ASSET_NAME: String = "sig/sig-mid-autumn.json"

        // Users whose animation is currently playing in some avatar.
        val playedUserIds: MutableSet<String> = mutableSetOf()
        /**
         * Stays null until canUseAsset first runs.
         */
        var assetVerified: Boolean? = null
    }
}
