/*
 * Builds the stamp-slide binding from a fragment's existing view by looking up each required child
 * by ID. If a child is missing, it throws with the resource name of the first one not found.
 * MemoryStampSlideFragment passes it to its viewBinding delegate.
 */
package com.dorbevo.sigma.run.fragment

import android.view.View
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBindings
import com.airbnb.epoxy.EpoxyRecyclerView
import com.dorbevo.sigma.run.R
import com.dorbevo.sigma.run.databinding.FragmentMemoryStampSlideBinding

/**
 * The argument must be a Fragment with a created view, otherwise requireView() throws.
 * The root must be a LinearLayout.
 */
class BindingFactory : (Fragment) -> FragmentMemoryStampSlideBinding {
    override fun invoke(fragment: Fragment): FragmentMemoryStampSlideBinding {
        val view = fragment.requireView()
        // Every branch that does not return assigns missingId, so it is always set by the time the
        // throw is reached.
        var missingId: Int

        // The handle is only checked for presence; it is not stored in the binding.
        val handle = ViewBindings.findChildViewById<View>(view, R.id.handle)
        if (handle == null) {
            missingId = R.id.handle
        } else {
            val stampList = ViewBindings.findChildViewById<EpoxyRecyclerView>(view, R.id.rcv_emoji)
            if (stampList == null) {
                missingId = R.id.rcv_emoji
            } else {
                return FragmentMemoryStampSlideBinding(
                    view as LinearLayout,
                    stampList
                )
            }
        }
        // getResourceName yields the full package:type/entry name, which makes the exception text
        // identify the exact view.
        val resName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resName")
    }
}
