// Stand-in for react-native-screens's ScreenViewManager (npm only, no Maven registry serves it): registers
// the native view "RNSScreen" with React Native as a plain view group that lays out its children.
package com.swmansion.rnscreens

import com.facebook.react.uimanager.ThemedReactContext
import com.facebook.react.uimanager.ViewGroupManager

class ScreenViewManager : ViewGroupManager<Screen>() {
    override fun getName(): String = "RNSScreen"

    override fun createViewInstance(reactContext: ThemedReactContext): Screen = Screen(reactContext)
}
