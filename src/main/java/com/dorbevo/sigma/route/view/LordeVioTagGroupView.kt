/*
 * Builds a vertical container from the view_route_tag_group layout and gives its tagFlow child an
 * 8dp gap between tags, both along a row and between rows.
 */
package com.dorbevo.sigma.route.view

import android.content.Context
import android.content.res.Resources
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.dorbevo.sigma.run.R
import com.dorbevo.sigma.run.databinding.ViewRouteTagGroupBinding

class LordeVioTagGroupView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    val binding: ViewRouteTagGroupBinding

    init {
        orientation = VERTICAL
        // Inflating with this as the root attaches the layout's views here, and bind(this) needs
        // them in place to find them.
        LayoutInflater.from(context).inflate(R.layout.view_route_tag_group, this)
        binding = ViewRouteTagGroupBinding.bind(this)
        // Both gaps use the system display metrics, so they follow device density and ignore any
        // per-context override.
        binding.tagFlow.horizontalSpacingPx = android.util.TypedValue.applyDimension(android.util.TypedValue.COMPLEX_UNIT_DIP, 8f, android.content.res.Resources.getSystem().displayMetrics).toInt()
        binding.tagFlow.verticalSpacingPx = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            8f,
            Resources.getSystem().displayMetrics
        ).toInt()
    }
}
