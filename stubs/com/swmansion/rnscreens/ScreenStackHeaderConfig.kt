// Stand-in for react-native-screens' ScreenStackHeaderConfig (npm only, no Maven registry serves it): the header view
// of a stack screen. Its back button (the real class's back-click listener, which dismisses the top screen) here
// hands the back press to the activity hosting the header, as the stand-in has no screen stack.
package com.swmansion.rnscreens

import android.content.Context
import com.facebook.react.bridge.ReactContext
import com.facebook.react.views.view.ReactViewGroup

class ScreenStackHeaderConfig(context: Context) : ReactViewGroup(context) {
    fun onBackButtonClick() {
        (context as? ReactContext)?.currentActivity?.onBackPressed()
    }
}
