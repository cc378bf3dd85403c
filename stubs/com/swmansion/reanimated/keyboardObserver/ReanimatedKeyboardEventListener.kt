// Stand-in for react-native-reanimated's keyboard event listener (npm only, no Maven registry
// serves it): it reports keyboard insets to JS worklets; with no worklet runtime on this host no
// listener is subscribed, so its posted update has no subscriber to call.
package com.swmansion.reanimated.keyboardObserver

class ReanimatedKeyboardEventListener {
    companion object {
        /** The listener's posted keyboard update for [listener]: no subscriber to hand it to. */
        @JvmStatic
        fun c(listener: ReanimatedKeyboardEventListener) = Unit
    }
}
