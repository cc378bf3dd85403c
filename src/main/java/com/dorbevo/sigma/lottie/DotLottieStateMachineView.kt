/*
 * Hosts two dotLottie players that are fed the same asset bytes. The main player plays once and is
 * driven by a state machine through its businessState and completeRequested inputs. The overlay
 * loops above it. An ImageView fallback replaces both when loading or the state machine fails, or
 * when the completion state is reached. Callers pick a state with showState or warm up with
 * whenReady, then steer it with setBusinessState and setCompleteRequested. Player callbacks are
 * re-run with post and dropped when the token (bumped on release or detach) or the generation
 * (bumped on a state change) has moved on.
 */
package com.dorbevo.sigma.lottie

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView
import com.sellafen.slytherin.biz_common.fragment.collection.ComparisonHelper
import com.lottiefiles.dotlottie.core.util.StateMachineEventListener
import com.lottiefiles.dotlottie.core.widget.DotLottieAnimation
import lottie.config.LottieConfig
import java.util.concurrent.ConcurrentHashMap
import com.lottiefiles.dotlottie.core.util.DotLottieEventListener
import lottie.render.Source

class DotLottieStateMachineView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    companion object {
        /**
         * Process-wide and keyed by asset path, so every instance reads an asset from disk once;
         * the shown code only adds entries, through readAssetBytes.
         */
        val assetCache = ConcurrentHashMap<String, ByteArray>()
    }

    private val enabled = true

    /**
     * Created by loadAnimation as child 0 and set back to null by releaseAnimations.
     */
    private var mainAnimation: DotLottieAnimation? = null
    /**
     * Added as child 1, so it draws above the main player.
     */
    private var overlayAnimation: DotLottieAnimation? = null
    /**
     * Created once by showFallback and then reused; each load sets it to GONE again.
     */
    private var fallbackImage: ImageView? = null

    private var currentState: String? = null
    /**
     * The last state that went through full setup in showState, so that calling again with the
     * same state only re-shows the view.
     */
    var readyState: String? = null

    private var assetPath: String? = null
    private var assetTag: String? = null

    /**
     * Selects which state-name prefix onStateEntered accepts, and is pushed into the state
     * machine's string input.
     */
    private var businessState: String = "ordinary_thinking"

    /**
     * Cleared by every showState and restart, so a completion request never carries over to the
     * next state.
     */
    private var completeRequested: Boolean = false

    var finishAfterComplete: Boolean = false
    var completionCallback: (() -> Unit)? = null
    /** Told when the final state is reached, while stateListenerEnabled is set. */
    var stateListener: (() -> Unit)? = null
    var stateListenerEnabled: Boolean = false
    /**
     * Set by whenReady and consumed exactly once, either by completeWarmUp or by a showState for a
     * real state, which passes false.
     */
    var pendingCallback: ((Boolean) -> Unit)? = null
    /**
     * Set after the main player reports onEnd and the state machine listener is registered; until
     * then no state machine event is fired.
     */
    private var started: Boolean = false
    /**
     * Set when the overlay reports onEnd.
     */
    private var layoutReady: Boolean = false
    /**
     * Set only when the state machine enters a state that matches the current business prefix;
     * onReady ignores readiness until this is set.
     */
    private var stateEntered: Boolean = false
    var ready: Boolean = false
    var hasLoadFailed: Boolean = false
        private set
    private var hidden: Boolean = false
    /**
     * Ensures that the resync after the first matching state runs once per generation.
     */
    private var awaitingFirstState: Boolean = true
    /**
     * Remembers the last play or pause request. Null forces the next update to issue one again.
     */
    private var lastVisible: Boolean? = null
    private var lastPlaying: Boolean? = null
    /**
     * Bumped on each state change or restart; posted work from an older state checks it and gives
     * up.
     */
    private var generation: Long = 0
    /**
     * Bumped on each release and detach, so callbacks from players that are gone are ignored.
     */
    private var token: Long = 0

    @JvmField internal val stateMachineListener = StateMachineListener()

    private val mainListener = object : DotLottieEventListener {
        override fun onPlay() = Unit
        override fun onComplete() = Unit
        override fun onRepeat() = Unit
        override fun onSeek() = Unit
        override fun onRender() = Unit
        override fun onResize() = Unit
        override fun onFrameChanged() = Unit
        override fun onStop() = Unit
        override fun onError(throwable: Throwable) {
            ComparisonHelper.logError("DotLottieStateMachine", "Animation load error", throwable)
            onLoadFailed()
        }

        override fun onDestroy() = Unit

        override fun onReady() {
            // Readiness counts only after the listener is registered and a matching state was
            // entered. Example: if showState("a") is followed by showState("b") before the post
            // runs, generation has changed and the block returns.
            if (started && stateEntered && !ready) {
                val expectedGeneration = generation
                val expectedToken = token

                post {
                    if (expectedToken != token || expectedGeneration != generation || ready) {
                        return@post
                    }

                    ready = true
                    updateVisibility()
                    if (layersReady) {
                        completeWarmUp(true)
                    }
                }
            }
        }

        override fun onPause() = Unit
        override fun onEnd() {
            val expectedToken = token

            post {
                // The started check means the listener is registered once per load; a later onEnd
                // from the same player changes nothing.
                if (expectedToken != token || started) {
                    return@post
                }

                // The state machine events only arrive once the listener is registered on the player.
                started = true
                mainAnimation?.addStateMachineEventListener(stateMachineListener)
                updateVisibility()
            }
        }
    }

    private val overlayListener = object : DotLottieEventListener {
        override fun onPlay() = Unit
        override fun onComplete() = Unit
        override fun onReady() = Unit
        override fun onRepeat() = Unit
        override fun onSeek() = Unit
        override fun onRender() = Unit
        override fun onResize() = Unit
        override fun onFrameChanged() = Unit
        override fun onStop() = Unit
        override fun onError(throwable: Throwable) {
            ComparisonHelper.logError("DotLottieStateMachine", "Cloud load error", throwable)
            onLoadFailed()
        }

        override fun onDestroy() = Unit
        override fun onPause() = Unit

        override fun onEnd() {
            val expectedToken = token
            post {
                if (expectedToken != token) return@post
                // There is no started guard here; setting layoutReady again has no further effect,
                // and completion still waits for layersReady.
                layoutReady = true
                updateVisibility()
                if (layersReady) {
                    completeWarmUp(true)
                }
            }
        }
    }

    /**
     * All three load signals must be set with no failure. Every check that gates a warm-up or full
     * opacity uses this.
     */
    private val layersReady: Boolean
        get() = started && layoutReady && ready && !hasLoadFailed

    /**
     * Also re-evaluates the overlay, because a completion request hides it.
     */
    private fun syncCompleteInput() {
        mainAnimation?.stateMachineSetBooleanInput(
            "completeRequested",
            completeRequested
        )
        updateOverlayVisibility()
    }

    /**
     * Pushes the string input first, then the boolean input, so the state machine sees both
     * current values.
     */
    private fun syncBusinessState() {
        mainAnimation?.stateMachineSetStringInput(
            "businessState",
            businessState
        )
        syncCompleteInput()
    }

    fun showState(state: String) {
        // A real state abandons a pending warm-up. The waiter is told false and the view becomes
        // opaque again.
        if (state != "__warm_up__") {
            pendingCallback?.let {
                pendingCallback = null
                alpha = 1f
                it(false)
            }
        }

        // sameAsset is computed before the fields are overwritten. Both fields are only ever given
        // these values, so it is false until a first showState has stored them, and that first
        // call loads.
        val stateChanged = currentState != state
        val sameAsset = assetPath == "sig/sig-thinking-modes.lottie"
                && assetTag == "SigThinking"
        currentState = state
        assetPath = "sig/sig-thinking-modes.lottie"
        assetTag = "SigThinking"
        // A new state makes posted readiness work stale and makes readiness wait for the new state
        // to be entered.
        if (stateChanged) {
            generation++
            stateEntered = false
            ready = false
            awaitingFirstState = true
            hidden = false
        }
        completeRequested = false

        // Example: a second showState("x") right after the first returns here, keeping the running
        // players and only re-showing them.
        if (readyState == state && sameAsset) {
            fallbackImage?.visibility = GONE
            updateVisibility()
            syncCompleteInput()
            return
        }

        businessState = "ordinary_thinking"
        readyState = state

        val currentAnimation = mainAnimation
        // The overlay is rewound and paused. lastPlaying is set to false so that the next update
        // plays it again once layers are ready. The restart event needs a started machine, and the
        // inputs are pushed again after it so the restarted machine reads the current values.
        if (currentAnimation != null && sameAsset) {
            syncBusinessState()
            overlayAnimation?.pause()
            lastPlaying = false
            overlayAnimation?.setFrame(0f)

            if (started) {
                currentAnimation.stateMachineFireEvent("restart")
                syncBusinessState()
            }
            fallbackImage?.visibility = GONE
            updateVisibility()
            return
        }

        // Reached only when there are no players yet.
        loadAnimation("sig/sig-thinking-modes.lottie", "SigThinking")
    }

    /**
     * A failure tells any warm-up waiter false, then replaces the players with the image. The
     * token check skips failures reported by players that were already released.
     */
    private fun onLoadFailed() {
        val expectedToken = token
        post {
            if (expectedToken != token) return@post
            hasLoadFailed = true
            completeWarmUp(false)
            showFallback()
        }
    }

    /**
     * Does nothing when no warm-up is pending. It hides the players before calling back, so after
     * a warm-up the view stays invisible until a state is shown.
     */
    fun completeWarmUp(ready: Boolean) {
        val callback = pendingCallback ?: return
        pendingCallback = null
        alpha = 1f
        hideAnimations()
        callback(ready)
    }

    /**
     * Returns at once if the layers are already ready. Otherwise the callback replaces any earlier
     * one without calling it. The view stays VISIBLE so isShown holds and the players can run, but
     * at near-zero alpha so they cannot be seen.
     */
    fun whenReady(callback: (Boolean) -> Unit) {
        if (layersReady
            && assetPath == "sig/sig-thinking-modes.lottie"
            && assetTag == "SigThinking"
        ) {
            callback(true)
            return
        }

        pendingCallback = callback
        alpha = 0.001f
        visibility = VISIBLE
        showState("__warm_up__")
    }

    /**
     * releaseAnimations nulls both players first, so the elvis branches below create fresh ones on
     * every call. Its token bump drops callbacks from the old pair. assetPath is not changed here,
     * only assetTag.
     */
    private fun loadAnimation(path: String, tag: String) {
        releaseAnimations()
        hasLoadFailed = false
        started = false
        layoutReady = false
        stateEntered = false
        ready = false
        awaitingFirstState = true
        hidden = false
        fallbackImage?.visibility = GONE
        assetTag = tag
        runCatching {
            Source.DataSource2(readAssetBytes(path))
        }.onSuccess { dotLottieSource ->
                val animation = mainAnimation
                    ?: DotLottieAnimation(context).apply {
                        layoutParams = LayoutParams(
                            LayoutParams.MATCH_PARENT,
                            LayoutParams.MATCH_PARENT
                        )
                        addEventListener(mainListener)
                        mainAnimation = this
                        addView(this, 0)
                    }

                animation.visibility = VISIBLE
                // Near-zero alpha until updateVisibility sees layersReady. Autoplay is off, so
                // playback starts only from updateVisibility.
                animation.alpha = 0.001f
                val mainConfig = LottieConfig.LottieConfigBuilder().apply {
                    source = dotLottieSource
                    autoplay = false
                    loop = false
                }.build()
                animation.load(mainConfig)

                val cloud = overlayAnimation
                    ?: DotLottieAnimation(context).apply {
                        layoutParams = LayoutParams(
                            LayoutParams.MATCH_PARENT,
                            LayoutParams.MATCH_PARENT
                        )
                        isClickable = false
                        isFocusable = false
                        importantForAccessibility = IMPORTANT_FOR_ACCESSIBILITY_NO
                        addEventListener(overlayListener)
                        overlayAnimation = this
                        addView(this, 1)
                    }

                cloud.visibility = VISIBLE
                cloud.alpha = 0.001f
                // The same source object as the main player, but looping.
                val cloudConfig = LottieConfig.LottieConfigBuilder().apply {
                    source = dotLottieSource
                    autoplay = false
                    loop = true
                }.build()
                cloud.load(cloudConfig)
            }
            .onFailure { throwable ->
                ComparisonHelper.logError(
                    "DotLottieStateMachine",
                    "Failed to read animation asset",
                    throwable
                )
                // A missing or unreadable asset ends up here and shows the fallback.
                onLoadFailed()
            }
    }

    private fun readAssetBytes(path: String): ByteArray {
        // If the open throws, nothing is cached and the exception reaches loadAnimation's
        // runCatching. Concurrent misses may read the file twice, but getOrPut keeps the first
        // value stored.
        return assetCache.getOrPut(path) {
            context.applicationContext.assets.open(path).use { it.readBytes() }
        }
    }

    /**
     * Replays the current state without changing it. With no players it reloads from the stored
     * asset, or returns if no state was ever shown.
     */
    fun restart() {
        generation++
        completeRequested = false
        stateEntered = false
        ready = false
        awaitingFirstState = true
        hidden = false
        overlayAnimation?.pause()
        lastPlaying = false
        overlayAnimation?.setFrame(0f)

        val current = mainAnimation
        if (current == null) {
            val p = assetPath ?: return
            val t = assetTag ?: return
            loadAnimation(p, t)
            return
        }

        syncBusinessState()
        if (started) {
            current.stateMachineFireEvent("restart")
        }
        syncBusinessState()
        fallbackImage?.visibility = GONE
        updateVisibility()
    }

    fun hideAnimations() {
        // hidden blocks all playing until showState changes state, or restart or loadAnimation
        // clears it.
        hidden = true
        mainAnimation?.pause()
        overlayAnimation?.pause()
        lastVisible = false
        lastPlaying = false
        overlayAnimation?.visibility = INVISIBLE
        visibility = INVISIBLE
    }

    private fun showFallback() {
        // The players are released first, so only the image remains and posted callbacks from them
        // are dropped.
        releaseAnimations()
        (fallbackImage ?: ImageView(context).apply {
            layoutParams = LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT
            )
            scaleType = ImageView.ScaleType.FIT_XY
            setImageResource(R.drawable.sig_thinking_final)
            fallbackImage = this
            addView(this)
        }).visibility = VISIBLE
    }

    /**
     * The token bump comes first, so posted callbacks from these players are discarded. Listeners
     * are removed before stop and destroy, so events those calls raise no longer reach this view.
     */
    private fun releaseAnimations() {
        token++
        mainAnimation?.let { animation ->
            animation.removeStateMachineEventListener(stateMachineListener)
            animation.removeEventListener(mainListener)
            animation.stateMachineStop()
            animation.invalidate()
            animation.stop()
            animation.destroy()
            removeView(animation)
        }
        mainAnimation = null

        overlayAnimation?.let { cloud ->
            cloud.removeEventListener(overlayListener)
            cloud.stop()
            cloud.destroy()
            removeView(cloud)
        }
        overlayAnimation = null

        started = false
        layoutReady = false
        ready = false
        // Clearing the memo makes the next players get an explicit play or pause.
        lastVisible = null
        lastPlaying = null
    }

    /**
     * Example: while loading (layoutReady false, no failure, not hidden) the overlay is VISIBLE at
     * alpha 0.001. When all layers are ready it is at alpha 1 and plays. When layoutReady is true
     * but the main player is not ready yet, or completion is requested, or it is hidden, the alpha
     * is 0 and it is INVISIBLE. It plays only when it is also on screen, and lastPlaying stops
     * repeated play or pause calls.
     */
    private fun updateOverlayVisibility() {
        val renderer = overlayAnimation ?: return
        val ready = layersReady && !completeRequested && !hidden
        val hasPendingLayers = !layoutReady && !hasLoadFailed && !hidden
        renderer.alpha = when {
            ready -> 1f
            hasPendingLayers -> 0.001f
            else -> 0f
        }
        renderer.visibility = if (ready || hasPendingLayers) VISIBLE else INVISIBLE
        val playing = ready && isShown && renderer.isAttachedToWindow
                && renderer.windowVisibility == VISIBLE
        if (lastPlaying == playing) return
        lastPlaying = playing
        if (playing) {
            renderer.play()
        } else {
            renderer.pause()
        }
    }

    /**
     * The main player plays as soon as it has started, before it is ready, while still almost
     * transparent; it becomes opaque only when layersReady.
     */
    private fun updateVisibility() {
        if (!enabled) return

        val shouldPlay = !hidden
                && !hasLoadFailed
                && isAttachedToWindow
                && isShown
                && windowVisibility == VISIBLE
        mainAnimation?.let { animation ->
            animation.alpha = if (layersReady) 1f else 0.001f
            val playing = shouldPlay && started
            if (lastVisible == playing) return@let
            lastVisible = playing
            if (playing) {
                animation.play()
            } else {
                animation.pause()
            }
        }
        updateOverlayVisibility()
    }

    fun isAnimationVisible(): Boolean {
        // True only when the layers are ready, the view is not hidden, and the main player is
        // actually on screen.
        return layersReady && !hidden && mainAnimation?.isShown == true
    }

    /**
     * Before the view is ready, a new value clears stateEntered, so onReady waits for a matching
     * state. Example: switching to "knowledge_thinking" means only a state starting with
     * "knowledge_", or "bulb" or "success_hold", sets it again.
     */
    fun setBusinessState(businessState: String) {
        if (this.businessState == businessState) return

        this.businessState = businessState
        if (!ready) {
            stateEntered = false
        }

        mainAnimation?.stateMachineSetStringInput(
            "businessState",
            businessState
        )
    }

    fun setCompleteRequested(completeRequested: Boolean) {
        this.completeRequested = completeRequested
        updateOverlayVisibility()
        if (mainAnimation != null) {
            syncCompleteInput()
        } else if (completeRequested) {
            showFallback()
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // A detach clears what only a load reports, so layers kept across it load their asset again.
        if (mainAnimation != null && !started) assetPath?.let { path -> assetTag?.let { loadAnimation(path, it) } }
        updateVisibility()
    }

    /**
     * The players are paused but kept. Clearing started lets onAttachedToWindow reload them, and
     * the token bump drops posted callbacks.
     */
    override fun onDetachedFromWindow() {
        mainAnimation?.pause()
        overlayAnimation?.pause()
        started = false
        layoutReady = false
        ready = false
        stateEntered = false
        awaitingFirstState = true
        lastVisible = null
        lastPlaying = null
        token++
        super.onDetachedFromWindow()
    }

    override fun onVisibilityAggregated(isVisible: Boolean) {
        // isShown may have changed, so play or pause is decided again.
        super.onVisibilityAggregated(isVisible)
        updateVisibility()
    }

    override fun onWindowVisibilityChanged(visibility: Int) {
        // The window's visibility is one of the conditions for playing, so it is checked again.
        super.onWindowVisibilityChanged(visibility)
        updateVisibility()
    }

    internal inner class StateMachineListener : StateMachineEventListener {
        override fun onStart() {
            // Pushes the current inputs as soon as the machine starts, so it starts from this
            // view's values.
            syncBusinessState()
        }

        override fun onStop() = Unit

        override fun onStateEntered(enteringState: String) {
            // Example: with businessState "training_plan_thinking", only states starting with
            // "training_", "bulb" or "success_hold" count as entered.
            val prefix = when (businessState) {
                "knowledge_thinking" -> "knowledge_"
                "training_plan_thinking" -> "training_"
                else -> "ordinary_"
            }
            if (enteringState.startsWith(prefix)
                || enteringState == "bulb"
                || enteringState == "success_hold"
            ) {
                stateEntered = true
                if (awaitingFirstState) {
                    awaitingFirstState = false
                    val expectedGeneration = generation
                    // The resync is skipped if the state changed or the players were detached or
                    // released in the meantime.
                    post {
                        if (expectedGeneration == generation && started) {
                            syncBusinessState()
                        }
                    }
                }
            }
            if (enteringState == "success_hold" && completeRequested) {
                val expectedState = currentState
                val expectedGeneration = generation
                post {
                    // Checked again after the post, so a cleared request, a new state or a restart
                    // in between cancels the completion.
                    if (completeRequested && currentState == expectedState
                        && generation == expectedGeneration
                    ) {
                        if (finishAfterComplete) {
                            hideAnimations()
                            completionCallback?.invoke()
                        } else {
                            showFallback()
                        }
                        if (stateListenerEnabled) stateListener?.invoke()
                    }
                }
            }
        }

        override fun onStateExit(leavingState: String) = Unit
        override fun onTransition(previousState: String, newState: String) = Unit
        override fun onBooleanInputValueChange(
            inputName: String,
            oldValue: Boolean,
            newValue: Boolean
        ) = Unit

        override fun onNumericInputValueChange(
            inputName: String,
            oldValue: Float,
            newValue: Float
        ) = Unit

        override fun onStringInputValueChange(
            inputName: String,
            oldValue: String,
            newValue: String
        ) = Unit

        override fun onInputFired(inputName: String) = Unit
        override fun onCustomEvent(message: String) = Unit

        override fun onError(message: String) {
            // A state machine error is handled like a load failure: any warm-up waiter is told
            // false and the fallback is shown.
            ComparisonHelper.logWarning("DotLottieStateMachine", "State machine error: $message")
            onLoadFailed()
        }
    }
}
