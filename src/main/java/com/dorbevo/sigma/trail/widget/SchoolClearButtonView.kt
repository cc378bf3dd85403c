/*
 * Inflates a clear button layout into this frame and checks it without keeping a binding.
 * Construction throws if the iv_icon view is missing or the root is not an RConstraintLayout. The
 * view adds no methods of its own.
 */
package com.dorbevo.sigma.trail.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.viewbinding.ViewBindings
import com.dorbevo.sigma.run.R
import com.ruffian.library.widget.RConstraintLayout

class SchoolClearButtonView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.widget_school_clear_button, this, false)
        addView(view)
        // This is only a presence check, and the found icon is not kept.
        if (ViewBindings.findChildViewById<ImageView>(view, R.id.iv_icon) == null) {
            throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(R.id.iv_icon)
            )
        }
        // the layout root has to be an RConstraintLayout
        view as RConstraintLayout
    }
}
