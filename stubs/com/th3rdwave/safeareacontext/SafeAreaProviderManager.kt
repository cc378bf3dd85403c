// Stand-in for react-native-safe-area-context's SafeAreaProviderManager (npm only, no Maven registry serves it): the view
// manager that JS names "RNCSafeAreaProvider"; here its view is a plain React view group holding the children.
package com.th3rdwave.safeareacontext

import com.facebook.react.uimanager.ThemedReactContext
import com.facebook.react.uimanager.ViewGroupManager
import com.facebook.react.views.view.ReactViewGroup

class SafeAreaProviderManager : ViewGroupManager<ReactViewGroup>() {
    override fun getName(): String = "RNCSafeAreaProvider"

    override fun createViewInstance(context: ThemedReactContext): ReactViewGroup = ReactViewGroup(context)
}
