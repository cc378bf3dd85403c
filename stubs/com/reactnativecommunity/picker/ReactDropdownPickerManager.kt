// Stand-in for @react-native-picker/picker's ReactDropdownPickerManager (npm only, no Maven registry serves it): registers the
// native view "RNCAndroidDropdownPicker" with React Native as a plain view group; it applies none of the view's props.
package com.reactnativecommunity.picker

import com.facebook.react.uimanager.ThemedReactContext
import com.facebook.react.uimanager.ViewGroupManager
import com.facebook.react.views.view.ReactViewGroup

class ReactDropdownPickerManager : ViewGroupManager<ReactViewGroup>() {
    override fun getName(): String = "RNCAndroidDropdownPicker"

    override fun createViewInstance(reactContext: ThemedReactContext): ReactViewGroup = ReactViewGroup(reactContext)
}
