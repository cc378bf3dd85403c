/*
 * Builds a bubble view by inflating its layout into this FrameLayout and wiring its view binding
 * by hand. The init block inflates the layout, attaches it, and resolves each child by ID. A
 * missing child throws NullPointerException naming its resource. The found views then go to the
 * binding constructor, so callers reach the children through binding once construction finishes.
 */
package com.dorbevo.sigma.run.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import com.dorbevo.sigma.run.R
import com.dorbevo.sigma.run.databinding.ViewSchoolRunBubbleBinding
import me.simple.fwtv.FontWeightTextView

class SchoolRunBubbleView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Assigned only at the end of init, so it is set before the constructor returns.
     */
    val binding: ViewSchoolRunBubbleBinding

    init {
        // Passing this as parent with attachToRoot false resolves layout params against the
        // FrameLayout, while the next line attaches the view explicitly.
        val view = LayoutInflater.from(context).inflate(R.layout.view_school_run_bubble, this, false)
        addView(view)

        // Manual ViewBinding
        val root = view

        // Looks up a required child view, failing with the view's resource name when it is missing
        fun <T : View> requireView(id: Int): T =
            ViewBindings.findChildViewById<T>(root, id)
                ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))

        // These three lookups only make construction fail when the views are missing; their
        // results are not kept.
        requireView<ConstraintLayout>(R.id.layoutDataSection)
        requireView<LinearLayout>(R.id.llDistanceRow1)
        requireView<LinearLayout>(R.id.llDistanceRow2)
        val luckyKmRow1 = requireView<LuckyKilometerView>(R.id.luckyKmRow1)
        val luckyKmRow2 = requireView<LuckyKilometerView>(R.id.luckyKmRow2)
        // The cast throws ClassCastException if the layout's root is not a LinearLayout.
        val rootLayout = root as LinearLayout
        val tvBadge = requireView<TextView>(R.id.tvBadge)
        val tvLabel1 = requireView<TextView>(R.id.tvLabel1)
        val tvLabel2 = requireView<TextView>(R.id.tvLabel2)
        val tvLocationName = requireView<TextView>(R.id.tvLocationName)
        val tvOptionDesc = requireView<FontWeightTextView>(R.id.tv_option_desc)
        val tvUnit1 = requireView<TextView>(R.id.tvUnit1)
        val tvUnit2 = requireView<TextView>(R.id.tvUnit2)

        // Arguments are positional and must follow the binding constructor's parameter order.
        binding = ViewSchoolRunBubbleBinding(
            luckyKmRow1,
            luckyKmRow2,
            rootLayout,
            tvBadge,
            tvLabel1,
            tvLabel2,
            tvLocationName,
            tvOptionDesc,
            tvUnit1,
            tvUnit2
        )
    }
}
