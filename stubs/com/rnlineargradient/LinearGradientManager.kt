// Stand-in for react-native-linear-gradient's LinearGradientManager (npm only, no Maven registry serves it): registers the
// native view "BVLinearGradient" with React Native as a plain view group; it applies none of the view's props.
package com.rnlineargradient

import com.facebook.react.uimanager.ThemedReactContext
import com.facebook.react.uimanager.ViewGroupManager
import com.facebook.react.views.view.ReactViewGroup

class LinearGradientManager : ViewGroupManager<ReactViewGroup>() {
    override fun getName(): String = "BVLinearGradient"

    override fun createViewInstance(reactContext: ThemedReactContext): ReactViewGroup = ReactViewGroup(reactContext)
}
