// Stands in for react-native-gesture-handler's pan handler (npm only, no Maven registry serves it): only the
// state change that its delayed activation runs; no touch stream reaches it here, as the JS engine can't run.
package com.swmansion.gesturehandler.core

class PanGestureHandler {
    var state: Int = STATE_UNDETERMINED
        private set

    /** Moves the handler to ACTIVE, as its delayed activation does; [force] activates from any state. */
    fun activate(force: Boolean = false) {
        if (force || state == STATE_UNDETERMINED || state == STATE_BEGAN) state = STATE_ACTIVE
    }

    companion object {
        const val STATE_UNDETERMINED = 0
        const val STATE_BEGAN = 2
        const val STATE_ACTIVE = 4
    }
}
