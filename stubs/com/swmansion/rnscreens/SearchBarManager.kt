// Stand-in for react-native-screens's SearchBarManager (npm only, no Maven registry serves it): registers
// the native view "RNSSearchBar" with React Native as a plain view group that lays out its children.
package com.swmansion.rnscreens

import com.facebook.react.uimanager.ThemedReactContext
import com.facebook.react.uimanager.ViewGroupManager
import com.facebook.react.views.view.ReactViewGroup

class SearchBarManager : ViewGroupManager<ReactViewGroup>() {
    override fun getName(): String = "RNSSearchBar"

    override fun createViewInstance(reactContext: ThemedReactContext): ReactViewGroup = ReactViewGroup(reactContext)
}
