/*
 * Inflates the in-school card layout, builds its binding from four required children, and prepares
 * the leaf PAG animation at construction. luckTimestamp and luckDescription are public mutable
 * fields that this class never reads itself.
 */
package com.dorbevo.sigma.home.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.annotation.IdRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import com.dorbevo.sigma.R
import com.dorbevo.sigma.databinding.ViewTimeLuckSchoolCardBinding
import org.libpag.PAGFile
import org.libpag.PAGView

/**
 * 在校卡片 - 包含学校距离卡片与每周好运时间视图
 */
class InSchoolGameCardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    val binding: ViewTimeLuckSchoolCardBinding


    var luckTimestamp: Long? = null
    var luckDescription :String? = null

    init {
        val container = LayoutInflater.from(context).inflate(R.layout.view_time_luck_school_card, this, false)
        addView(container)

        val luckLeaf = container.requireChild<PAGView>(R.id.pag_view_luck_leaf)
        // Positional arguments must match the binding constructor's parameter order.
        binding = ViewTimeLuckSchoolCardBinding(
            luckLeaf,
            container.requireChild(R.id.pag_view_top),
            container.requireChild(R.id.view_school_distance_card),
            container.requireChild(R.id.view_time_luck_week),
        )

        // The animation file is loaded from the app assets in the constructor, each time this view
        // is created.
        luckLeaf.composition = PAGFile.Load(context.assets, "pag/animation_leaf.pag")
        // A repeat count of 1 plays the animation once per play instead of looping.
        luckLeaf.setRepeatCount(1)
    }

    private inline fun <reified T : View> View.requireChild(@IdRes id: Int): T {
        return ViewBindings.findChildViewById(this, id) ?: throw NullPointerException(
            "Missing required view with ID: ${resources.getResourceName(id)}"
        )
    }
}
