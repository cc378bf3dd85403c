/*
 * Shares one Lottie overlay, which sits in a container, between many ImageViews, so that only the
 * image for the current key is covered at any time. showAnimation puts the start drawable on an
 * image and makes it current, playAnimation shows that key's state on the overlay, and
 * updateVisibility moves the overlay onto the image and hides the image while the animation shows.
 * A completion request arms the player with setCompleteRequested; onFinalStateReached later
 * restores the image and runs the stored callback once. preload fills the shared asset cache and
 * waits for the view to be ready, and playback and positioning hold off until it ends; release
 * drops all state.
 */
package app.chat.midautumn

import android.content.Context
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import app.log.AppLog
import com.dorbevo.sigma.chat.R
import com.dorbevo.sigma.lottie.DotLottieStateMachineView
import java.lang.ref.WeakReference
import kotlin.coroutines.coroutineContext
import kotlin.coroutines.resume
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.isActive
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull

/**
 * 在多个图片之间共享同一个思考状态 Lottie 覆盖层。
 */
class SharedThinkingAnimationController {

    var container: ViewGroup? = null
    var lottieView: DotLottieStateMachineView? = null
    /**
     * Built with this controller and removed from the container's view tree observer in release.
     */
    val preDrawListener = PreDrawPruneListener(this)
    /**
     * Key whose state the overlay shows; with null, playAnimation does nothing.
     */
    var currentKey: String? = null
    /**
     * Set once completion has been requested for the current key, so a repeated request returns
     * early and a replay of the same key restarts the player.
     */
    private var pendingKey: String? = null
    var preloading = false
        private set

    /**
     * 业务状态文本，播放时同步到视图。
     */
    var businessState: String? = null
    var currentImage: WeakReference<ImageView> = WeakReference(null)
    private val visibleRect = Rect()
    private val parentLocation = IntArray(2)
    private val imageLocation = IntArray(2)
    /**
     * Callbacks by key: each is removed before it runs, so it runs at most once, and a later call
     * with a callback for the same key replaces it.
     */
    val pendingViews =
        mutableMapOf<String, Pair<WeakReference<ImageView>, () -> Unit>>()

    fun showAnimation(
        view: ImageView,
        key: String,
        immediate: Boolean,
        onComplete: (() -> Unit)?,
    ) {
        // A null callback leaves any callback already stored for this key in place.
        onComplete?.let { callback ->
            pendingViews[key] = WeakReference(view) to callback
        }

        // An immediate call is a completion request rather than a start.
        if (immediate) {
            completeAnimation(view, key)
            return
        }

        // The previous image gets full alpha back, since it may have been hidden under the
        // overlay.
        currentImage.get()?.takeIf { it !== view }?.alpha = 1f
        currentImage = WeakReference(view)
        // Business text belongs to one key, so a new key drops it, while showing the same key
        // again keeps it.
        if (currentKey != key) {
            businessState = null
        }
        currentKey = key

        // 仅显示开始静态图
        view.setImageResource(R.drawable.sig_mid_autumn_start)
        view.alpha = 1f

        // While preloading, playback waits; preload calls playAnimation from its finally block.
        if (!preloading) {
            playAnimation()
        }
    }

    fun playAnimation() {
        val key = currentKey ?: return
        lottieView?.apply {
            visibility = View.VISIBLE
            showState(key)
            // A completion was requested for this key, so the player starts over.
            if (pendingKey == key) {
                restart()
            }
            this@SharedThinkingAnimationController.businessState?.let { message -> setBusinessState(message) }
        }
        pendingKey = null
        updateVisibility()
    }

    fun release() {
        // Removing a listener from an observer that is no longer alive throws, hence the isAlive
        // check.
        container?.viewTreeObserver?.takeIf { it.isAlive }?.removeOnPreDrawListener(preDrawListener)
        currentImage.get()?.alpha = 1f
        lottieView?.apply {
            pendingCallback = null
            alpha = 1f
            hideAnimations()
        }
        lottieView?.apply {
            ready = false
            readyState = null
        }
        currentImage.clear()
        currentKey = null
        pendingKey = null
        businessState = null
        pendingViews.clear()
        container = null
        lottieView = null
    }

    /**
     * The overlay has played through to its final state: the image shows again and the callback
     * waiting on the current key runs once.
     */
    fun onFinalStateReached() {
        val key = currentKey
        pendingKey = null
        currentImage.get()?.alpha = 1f
        lottieView?.visibility = View.INVISIBLE
        if (key != null) {
            // Removing before invoking keeps a callback from running twice.
            pendingViews.remove(key)?.second?.invoke()
        }
    }

    fun resetImage() {
        currentImage.get()?.alpha = 1f
        currentImage.clear()
        currentKey = null
    }

    suspend fun preload(context: Context): Boolean {
        preloading = true
        return try {
            preloadAnimation(context)
        } finally {
            preloading = false
            // A cancelled preload does not start playback.
            if (coroutineContext.isActive) {
                playAnimation()
            }
        }
    }

    private suspend fun preloadAnimation(context: Context): Boolean {
        // Once bytes are cached, the file is not read again; putIfAbsent keeps the first bytes
        // stored.
        if (!DotLottieStateMachineView.assetCache.containsKey(LOTTIE_ASSET)) {
            val fileLoaded = withContext(Dispatchers.IO) {
                val result = runCatching {
                    context.applicationContext.assets.open(LOTTIE_ASSET).use { input ->
                        input.readBytes()
                    }
                }
                result.onSuccess { data ->
                    DotLottieStateMachineView.assetCache.putIfAbsent(LOTTIE_ASSET, data)
                }.onFailure { throwable ->
                    AppLog.logError("SharedThinkingAnimation", "Failed to preload animation asset", throwable)
                }
                result.isSuccess
            }
            if (!fileLoaded) {
                return false
            }
        }

        // After 5000 ms the block gives null, which becomes false, and the cancellation handler
        // below hides the overlay.
        return withTimeoutOrNull(PRELOAD_TIMEOUT_MS.toDuration(DurationUnit.MILLISECONDS)) {
            withContext(Dispatchers.Main.immediate) {
                suspendCancellableCoroutine<Boolean> { continuation ->
                    val view = lottieView
                    if (view == null) {
                        continuation.resume(false)
                        return@suspendCancellableCoroutine
                    }

                    // The ready callback may arrive after a timeout, so it only resumes a
                    // continuation that is still active.
                    view.whenReady { ready ->
                        if (continuation.isActive) {
                            continuation.resume(ready)
                        }
                    }
                    continuation.invokeOnCancellation {
                        view.pendingCallback = null
                        view.alpha = 1f
                        view.hideAnimations()
                    }
                }
            }
        } ?: false
    }

    private fun completeAnimation(view: ImageView, key: String) {
        // Completion for a key that is not shown restores that image and runs its callback.
        if (currentKey != key) {
            view.alpha = 1f
            pendingViews.remove(key)?.second?.invoke()
            return
        }
        // 预加载期间直接恢复图片
        if (preloading) {
            resetImage()
            view.alpha = 1f
            pendingViews.remove(key)?.second?.invoke()
            return
        }
        // With no player, nothing can play to the end, so the image and callback finish at once.
        val playerView = lottieView
        if (playerView == null) {
            resetImage()
            view.alpha = 1f
            pendingViews.remove(key)?.second?.invoke()
            return
        }
        currentImage.get()?.takeIf { it !== view }?.alpha = 1f
        currentImage = WeakReference(view)
        view.alpha = 1f
        updateVisibility()
        // Example: two completion requests for key "a": the first sets pendingKey and asks the
        // player to finish, and the second returns here.
        if (pendingKey == key) {
            return
        }
        pendingKey = key
        playerView.setCompleteRequested(true)
    }

/**
 * 让覆盖层跟随当前图片位置（覆盖层为容器内绝对定位，使用位置差即可跟随），
 * 并切换覆盖层可见性与图片透明度。
 */
    fun updateVisibility() {
        // 预加载期间不更新
        if (preloading) return
        val containerView = container ?: return
        val overlay = lottieView ?: return
        val image = currentImage.get()
        if (image == null) {
            overlay.visibility = View.INVISIBLE
            return
        }
        if (!image.isAttachedToWindow || !image.isShown) {
            overlay.visibility = View.INVISIBLE
            return
        }

        // These fields are reused on every call; the rect is cleared so stale bounds cannot count
        // as visible.
        visibleRect.setEmpty()
        val globallyVisible = image.getGlobalVisibleRect(visibleRect)
        if (!globallyVisible || visibleRect.isEmpty) {
            overlay.visibility = View.INVISIBLE
            return
        }

        containerView.getLocationInWindow(parentLocation)
        image.getLocationInWindow(imageLocation)
        // Example: container at (0, 200) and image at (40, 560) in the window give a translation
        // of (40, 360).
        val translationX = (imageLocation[0] - parentLocation[0]).toFloat()
        val translationY = (imageLocation[1] - parentLocation[1]).toFloat()

        overlay.translationX = translationX
        overlay.translationY = translationY

        overlay.visibility = View.VISIBLE
        // The image turns transparent only while the overlay's animation is visible, so the two
        // never show together.
        val shouldShowOverlay = overlay.isAnimationVisible()
        image.alpha = if (shouldShowOverlay) 0f else 1f
        // A failed load keeps the overlay hidden.
        if (overlay.hasLoadFailed) {
            overlay.visibility = View.INVISIBLE
        }
    }

    private companion object {
        const val PRELOAD_TIMEOUT_MS = 5_000L
        const val LOTTIE_ASSET = "sig/sig-thinking-modes.lottie"
    }

}
