/*
 * Inflates the view_top_run_school_marker layout into this FrameLayout while the view is
 * constructed and exposes it through a public binding, so callers set its contents directly; the
 * companion holds rank drawables shared by every instance.
 */
package com.dorbevo.sigma.run.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.dorbevo.sigma.run.R
import com.dorbevo.sigma.run.databinding.ViewTopRunSchoolMarkerBinding

class TopRunSchoolMarkerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    val binding = ViewTopRunSchoolMarkerBinding.inflate(LayoutInflater.from(context), this, true)

    var schoolName: String? = null

    companion object {
        /**
         * Entry 1 is the first-rank drawable and entry 20 the last, so a rank from 1 to 20 can be
         * used directly as the index; entry 0 holds 0 rather than a drawable id, and an index
         * outside 0..20 throws.
         */
        val rankIcons = intArrayOf(
            0,
            R.drawable.icon_school_rank_first2,
            R.drawable.icon_school_rank_second2,
            R.drawable.icon_school_rank_third2,
            R.drawable.icon_school_top4,
            R.drawable.icon_school_top5,
            R.drawable.icon_school_top6,
            R.drawable.icon_school_top7,
            R.drawable.icon_school_top8,
            R.drawable.icon_school_top9,
            R.drawable.icon_school_top10,
            R.drawable.icon_school_top11,
            R.drawable.icon_school_top12,
            R.drawable.icon_school_top13,
            R.drawable.icon_school_top14,
            R.drawable.icon_school_top15,
            R.drawable.icon_school_top16,
            R.drawable.icon_school_top17,
            R.drawable.icon_school_top18,
            R.drawable.icon_school_top19,
            R.drawable.icon_school_top20,
        )
    }
}
