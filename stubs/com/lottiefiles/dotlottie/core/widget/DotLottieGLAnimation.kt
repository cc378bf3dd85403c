// Stands in for dotLottie's GL-drawn animation (com.lottiefiles:dotlottie-android, not served; its
// ThorVG renderer is native). lottie.render.SharedGLRenderer, the app's copy of the library's shared
// GL frame loop, drives it as a FrameAnimation. With no renderer on this host nothing is ever loaded,
// so it is never active and a frame request draws nothing.
package com.lottiefiles.dotlottie.core.widget

import com.dotlottie.dlplayer.DotLottiePlayer
import lottie.render.SharedGLRenderer

internal class DotLottieGLAnimation : SharedGLRenderer.FrameAnimation {
    /** The native player; none is made without the renderer. */
    val player: DotLottiePlayer? = null

    /** Where the last touch fell, in view coordinates. */
    var touchX: Float = 0f
    var touchY: Float = 0f

    override fun isActive(): Boolean = false

    override fun renderFrame(nanos: Long) = Unit
}
