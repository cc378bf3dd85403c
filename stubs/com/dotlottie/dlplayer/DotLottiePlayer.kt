// Stands in for dotLottie's native player (dlplayer); dotLottie is not served and its ThorVG renderer is native.
package com.dotlottie.dlplayer

class DotLottiePlayer {
    /** Posts [event] to the loaded state machine; with no native player none is loaded, so it is refused (1). */
    fun stateMachinePostEvent(event: Event): Int = 1
}
