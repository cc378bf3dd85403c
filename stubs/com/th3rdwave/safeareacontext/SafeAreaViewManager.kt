// Stand-in for react-native-safe-area-context's SafeAreaViewManager (npm only, no Maven registry serves it): the view manager
// that JS names "RNCSafeAreaView"; it creates a SafeAreaView.
package com.th3rdwave.safeareacontext

import com.facebook.react.uimanager.ThemedReactContext
import com.facebook.react.uimanager.ViewGroupManager

class SafeAreaViewManager : ViewGroupManager<SafeAreaView>() {
    override fun getName(): String = "RNCSafeAreaView"

    override fun createViewInstance(context: ThemedReactContext): SafeAreaView = SafeAreaView(context)
}
