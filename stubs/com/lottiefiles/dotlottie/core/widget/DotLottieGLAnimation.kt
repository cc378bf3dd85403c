// Stands in for dotLottie's GL-drawn animation (com.lottiefiles:dotlottie-android, not served; its
// ThorVG renderer is native). lottie.render.SharedGLRenderer, the app's copy of the library's shared
// GL frame loop, drives it as a FrameAnimation. With no renderer on this host nothing is ever loaded,
// so it has no player and no window surface, it is never active and a frame request draws nothing.
// Its fields keep the library's short names, which the app's posted tasks read.
package com.lottiefiles.dotlottie.core.widget

import android.opengl.EGL14
import android.opengl.EGLSurface
import com.dotlottie.dlplayer.DotLottiePlayer
import com.dotlottie.dlplayer.OpenUrlPolicy
import lottie.render.Payload
import lottie.render.SharedGLRenderer

internal class DotLottieGLAnimation : SharedGLRenderer.FrameAnimation {
    /** The shared renderer that drives this animation. */
    @JvmField
    val a: SharedGLRenderer = SharedGLRenderer.instance.value

    /** The player; none is made without the native renderer. */
    @JvmField
    var b: DotLottiePlayer? = null

    /** The window surface frames are drawn to; none without a renderer. */
    @JvmField
    var d: EGLSurface = EGL14.EGL_NO_SURFACE

    /** A state-machine payload kept until a player is ready for it. */
    @JvmField
    var e: Payload? = null

    /** Whether the player has loaded its animation. */
    @JvmField
    var i: Boolean = false

    /** Whether a new frame was asked for since the last draw. */
    @JvmField
    var k_2: Boolean = false

    /** The policy for links the animation opens. */
    @JvmField
    var openUrlPolicy: OpenUrlPolicy? = null

    /** The native player, under the name the app's touch tasks read. */
    val player: DotLottiePlayer?
        get() = b

    /** Where the last touch fell, in view coordinates. */
    var touchX: Float = 0f
    var touchY: Float = 0f

    override fun isActive(): Boolean = false

    override fun renderFrame(nanos: Long) = Unit

    /** Stops playback: nothing plays here, so a requested frame is dropped. */
    fun d() {
        k_2 = false
    }

    /** Releases the player and any payload waiting for it. */
    fun e() {
        b = null
        e = null
        i = false
    }

    /** Hands a state-machine payload to the player; kept for it while there is none. */
    fun f(payload: Payload) {
        e = payload
    }

    /** Sets the policy for links the animation opens. */
    fun g(policy: OpenUrlPolicy) {
        openUrlPolicy = policy
    }

    /** A state-machine payload that came before the player was ready, under the name the app's loader reads. */
    var pendingPayload: Payload?
        get() = e
        set(value) {
            e = value
        }

    /** Hands [payload] to the player, kept for it while there is none. */
    fun load(payload: Payload) = f(payload)
}
