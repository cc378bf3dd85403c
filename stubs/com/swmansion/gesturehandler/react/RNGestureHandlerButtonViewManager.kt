// Stand-in for react-native-gesture-handler's RNGestureHandlerButtonViewManager (npm only, no Maven registry serves it): registers
// the native view "RNGestureHandlerButton" with React Native as a plain view group that lays out its children.
package com.swmansion.gesturehandler.react

import android.content.Context
import android.util.TypedValue
import android.view.ViewGroup
import com.facebook.react.uimanager.ThemedReactContext
import com.facebook.react.uimanager.ViewGroupManager
import com.facebook.react.views.view.ReactViewGroup

class RNGestureHandlerButtonViewManager : ViewGroupManager<ReactViewGroup>() {
    override fun getName(): String = "RNGestureHandlerButton"

    override fun createViewInstance(reactContext: ThemedReactContext): ReactViewGroup = ReactViewGroup(reactContext)

    // The button view group; its companion holds the TypedValue it resolves theme attributes into.
    class ButtonViewGroup(context: Context?) : ViewGroup(context) {
        override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {}

        companion object {
            var resolveOutValue = TypedValue()
        }
    }
}
