// Stand-in for react-native-screens' ScreenContainer (npm only, no Maven registry serves it): the
// view group that holds a navigator's screens.
package com.swmansion.rnscreens

import android.content.Context
import com.facebook.react.views.view.ReactViewGroup

open class ScreenContainer(context: Context) : ReactViewGroup(context)
