// Stand-in for react-native-screens's ScreenStackHeaderSubviewManager (npm only, no Maven registry serves it): registers
// the native view "RNSScreenStackHeaderSubview" with React Native as a plain view group that lays out its children.
package com.swmansion.rnscreens

import com.facebook.react.uimanager.ThemedReactContext
import com.facebook.react.uimanager.ViewGroupManager
import com.facebook.react.views.view.ReactViewGroup

class ScreenStackHeaderSubviewManager : ViewGroupManager<ReactViewGroup>() {
    override fun getName(): String = "RNSScreenStackHeaderSubview"

    override fun createViewInstance(reactContext: ThemedReactContext): ReactViewGroup = ReactViewGroup(reactContext)
}
