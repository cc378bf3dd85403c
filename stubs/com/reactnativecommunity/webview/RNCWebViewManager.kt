// Stand-in for react-native-webview's RNCWebViewManager (npm only, no Maven registry serves it): registers the
// native view "RNCWebView" with React Native as a plain view group; it applies none of the view's props.
package com.reactnativecommunity.webview

import com.facebook.react.uimanager.ThemedReactContext
import com.facebook.react.uimanager.ViewGroupManager
import com.facebook.react.views.view.ReactViewGroup

class RNCWebViewManager : ViewGroupManager<ReactViewGroup>() {
    override fun getName(): String = "RNCWebView"

    override fun createViewInstance(reactContext: ThemedReactContext): ReactViewGroup = ReactViewGroup(reactContext)
}
