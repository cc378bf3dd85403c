// Stand-in for react-native-screens's ScreenStackViewManager (npm only, no Maven registry serves it): registers
// the native view "RNSScreenStack" with React Native as a plain view group that lays out its children.
package com.swmansion.rnscreens

import com.facebook.react.uimanager.ThemedReactContext
import com.facebook.react.uimanager.ViewGroupManager

class ScreenStackViewManager : ViewGroupManager<ScreenContainer>() {
    override fun getName(): String = "RNSScreenStack"

    override fun createViewInstance(reactContext: ThemedReactContext): ScreenContainer = ScreenContainer(reactContext)
}
