// Stands in for react-native-reanimated's keyboard listener (npm only, no Maven registry serves it): only the
// window-insets steps that its posted tasks run. The worklets that would read the keyboard can't run here, so
// the steps just keep whether the listener's insets handling is set up.
package com.swmansion.reanimated.keyboardObserver

class ReanimatedKeyboardEventListener {
    var insetsSetUp: Boolean = false
        private set

    /** The task posted when the first keyboard subscriber comes. */
    fun setupWindowInsets() {
        insetsSetUp = true
    }

    /** The task posted when the last keyboard subscriber goes. */
    fun bringBackWindowInsets() {
        insetsSetUp = false
    }

    companion object {
        /** The listener's posted keyboard update for [listener]: with no worklet runtime there is no subscriber to hand it to. */
        @JvmStatic
        fun c(listener: ReanimatedKeyboardEventListener) = Unit
    }
}
