// Stands in for dotLottie's GL-drawn animation (com.lottiefiles:dotlottie-android, not served; its
// ThorVG renderer is native). lottie.render.SharedGLRenderer, the app's copy of the library's shared
// GL frame loop, drives it as a FrameAnimation. With no renderer on this host nothing is ever loaded,
// so it is never active and a frame request draws nothing.
package com.lottiefiles.dotlottie.core.widget

import lottie.render.Payload
import lottie.render.SharedGLRenderer

internal class DotLottieGLAnimation : SharedGLRenderer.FrameAnimation {
    override fun isActive(): Boolean = false

    override fun renderFrame(nanos: Long) = Unit

    /** A state-machine payload that came before the player was ready; loaded once it is. */
    var pendingPayload: Payload? = null

    /** Hands [payload] to the native player; there is none on this host. */
    fun load(payload: Payload) = Unit
}
