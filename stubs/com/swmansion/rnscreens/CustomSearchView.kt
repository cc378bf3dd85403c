// Stand-in for react-native-screens's CustomSearchView (npm only, no Maven registry serves it): the search
// bar's SearchView. A click on its search button tells the listener set with setOnSearchClickListener, then
// has back collapse the search through the fragment's back callback.
package com.swmansion.rnscreens

import android.content.Context
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.widget.SearchView
import androidx.fragment.app.Fragment

class CustomSearchView(context: Context, fragment: Fragment) : SearchView(context) {
    var customOnSearchClickedListener: OnClickListener? = null

    private val onBackPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            isIconified = true
        }
    }

    val backPressOverrider = FragmentBackPressOverrider(fragment, onBackPressedCallback)

    init {
        super.setOnSearchClickListener { v ->
            customOnSearchClickedListener?.onClick(v)
            backPressOverrider.maybeAddBackCallback()
        }
    }

    override fun setOnSearchClickListener(listener: OnClickListener?) {
        customOnSearchClickedListener = listener
    }
}
