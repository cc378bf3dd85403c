// Stands in for dotLottie's native player (dlplayer) state-machine event type; dotLottie is not served.
package com.dotlottie.dlplayer

/** An input posted to an animation's state machine. */
sealed class Event {
    /** A click at view coordinates [x], [y]. */
    data class Click(val x: Float, val y: Float) : Event()
}
