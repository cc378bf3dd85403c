// Stands in for dotLottie's animation view (com.lottiefiles:dotlottie-android, not served; its
// ThorVG renderer is native). With no renderer on this host a load fails: listeners get onError,
// so callers fall back to their static image. Playback state and listeners are kept as given.
package com.lottiefiles.dotlottie.core.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.lottiefiles.dotlottie.core.util.DotLottieEventListener
import com.lottiefiles.dotlottie.core.util.StateMachineEventListener
import lottie.config.LottieConfig

open class DotLottieAnimation @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : View(context, attrs) {

    private val eventListeners = mutableListOf<DotLottieEventListener>()
    private val stateMachineListeners = mutableListOf<StateMachineEventListener>()

    var config: LottieConfig? = null
        private set
    var isPlaying: Boolean = false
        private set
    var currentFrame: Float = 0f
        private set
    /** Whether an animation is loaded; never true without the native renderer. */
    var isLoaded: Boolean = false
        private set

    fun addEventListener(listener: DotLottieEventListener) {
        if (listener !in eventListeners) eventListeners.add(listener)
    }

    fun removeEventListener(listener: DotLottieEventListener) {
        eventListeners.remove(listener)
    }

    fun addStateMachineEventListener(listener: StateMachineEventListener) {
        if (listener !in stateMachineListeners) stateMachineListeners.add(listener)
    }

    fun removeStateMachineEventListener(listener: StateMachineEventListener) {
        stateMachineListeners.remove(listener)
    }

    fun load(config: LottieConfig) {
        this.config = config
        isLoaded = false
        isPlaying = false
        currentFrame = 0f
        val error = UnsupportedOperationException("dotLottie renderer is not available: ${config.source}")
        eventListeners.toList().forEach { it.onError(error) }
    }

    fun play() {
        if (!isLoaded || isPlaying) return
        isPlaying = true
        eventListeners.toList().forEach { it.onPlay() }
    }

    fun pause() {
        if (!isPlaying) return
        isPlaying = false
        eventListeners.toList().forEach { it.onPause() }
    }

    fun stop() {
        isPlaying = false
        currentFrame = 0f
        eventListeners.toList().forEach { it.onStop() }
    }

    fun setFrame(frame: Float) {
        currentFrame = frame
    }

    /**
     * Ignores the input name and value and returns isLoaded, so it is always false in this stub,
     * where the library would pass the input to its native state machine.
     */
    fun stateMachineSetBooleanInput(name: String, value: Boolean): Boolean = isLoaded

    fun stateMachineSetStringInput(name: String, value: String): Boolean = isLoaded

    fun stateMachineFireEvent(event: String): Boolean = isLoaded

    /**
     * Because isLoaded is never true here, this always returns false and state-machine listeners
     * never receive onStop.
     */
    fun stateMachineStop(): Boolean {
        if (!isLoaded) return false
        stateMachineListeners.toList().forEach { it.onStop() }
        return true
    }

    fun destroy() {
        isPlaying = false
        isLoaded = false
        eventListeners.toList().forEach { it.onDestroy() }
        eventListeners.clear()
        stateMachineListeners.clear()
    }
}
