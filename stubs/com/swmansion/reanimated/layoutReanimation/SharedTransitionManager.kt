// Stand-in for react-native-reanimated's SharedTransitionManager (npm only, no Maven registry serves
// it): it runs shared-element transitions that JS worklets drive; with no worklet runtime on this
// host no transition starts, so a view's parent needs no restoring after one.
package com.swmansion.reanimated.layoutReanimation

import android.view.ViewParent

class SharedTransitionManager {
    companion object {
        /** The manager's after-transition task for [parent]: no transition ran, nothing to restore. */
        @JvmStatic
        fun b(manager: SharedTransitionManager, parent: ViewParent) = Unit
    }
}
