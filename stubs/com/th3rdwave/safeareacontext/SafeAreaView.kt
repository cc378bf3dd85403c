// Stand-in for react-native-safe-area-context's SafeAreaView (npm only, no Maven registry serves it): the native view behind
// JS's <SafeAreaView>; here a plain React view group that lays out its children as given.
package com.th3rdwave.safeareacontext

import android.content.Context
import com.facebook.react.views.view.ReactViewGroup

class SafeAreaView(context: Context) : ReactViewGroup(context)
