// Stand-in for react-native-screens's FragmentBackPressOverrider (npm only, no Maven registry serves it): adds
// the given back callback to the fragment's activity once, while back is to be overridden.
package com.swmansion.rnscreens

import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment

class FragmentBackPressOverrider(
    private val fragment: Fragment,
    private val onBackPressedCallback: OnBackPressedCallback,
) {
    private var isCallbackAdded = false
    var overrideBackAction = true

    fun maybeAddBackCallback() {
        if (!isCallbackAdded && overrideBackAction) {
            fragment.activity?.onBackPressedDispatcher?.addCallback(fragment, onBackPressedCallback)
            isCallbackAdded = true
        }
    }
}
