// Stand-in for react-native-screens' Screen (npm only, no Maven registry serves it): the view of one
// navigator screen, held by a ScreenContainer.
package com.swmansion.rnscreens

import android.content.Context
import com.facebook.react.views.view.ReactViewGroup

open class Screen(context: Context) : ReactViewGroup(context)
