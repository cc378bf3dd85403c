/*
 * Inflates the school distance card layout and builds ViewSchoolDistanceCardBinding by hand from
 * seventeen looked-up children; several further lookups exist only to require that those views are
 * present. Beyond construction, the only behaviour is setDistanceTextSize, which scales the school
 * name font by text length. luckNum is a public mutable value that starts at -1 and is not read
 * inside this class.
 */
package com.dorbevo.sigma.home.view

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.annotation.IdRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import com.dorbevo.sigma.R
import com.dorbevo.sigma.databinding.ViewSchoolDistanceCardBinding
import com.dorbevo.sigma.run.view.LuckyKilometerView
import com.lorvodex.widgets.XYImageView
import me.simple.fwtv.FontWeightTextView
import android.widget.ImageView
import android.widget.LinearLayout

class SchoolDistanceView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    val binding: ViewSchoolDistanceCardBinding
    var luckNum = -1

    init {
        // Inflated without attaching and then added, so the layout root is this frame's only child
        // and the lookups below search from it.
        val view = LayoutInflater.from(context).inflate(R.layout.view_school_distance_card, this, false)
        addView(view)
        val ivRankTrend = view.requireChild<ImageView>(R.id.iv_rank_trend)
        val ivSchoolAvatar = view.requireChild<XYImageView>(R.id.iv_school_avatar)
        // The result is discarded; the call only makes construction fail, naming the resource, if
        // layout_bottom is missing.
        view.requireChild<ConstraintLayout>(R.id.layout_bottom)
        val layoutDistance = view.requireChild<LinearLayout>(R.id.layout_distance)
        val layoutRank = view.requireChild<LinearLayout>(R.id.layout_rank)
        val layoutRestReward = view.requireChild<ConstraintLayout>(R.id.layout_rest_reward)
        val layoutTopLuckyDay = view.requireChild<ConstraintLayout>(R.id.layout_top_lucky_day)
        val layoutTopRunDay = view.requireChild<ConstraintLayout>(R.id.layout_top_run_day)
        val luckAllSchoolDistance = view.requireChild<LuckyKilometerView>(R.id.luck_all_school_distance)
        val luckMySchoolDistance = view.requireChild<LuckyKilometerView>(R.id.luck_my_school_distance)
        val tvDistanceUnit = view.requireChild<FontWeightTextView>(R.id.tv_distance_unit)
        val tvDistanceZero = view.requireChild<FontWeightTextView>(R.id.tv_distance_zero)
        // Like the other dropped lookups (tv_school_unit, tv_total_label, tv_total_label1,
        // tv_total_unit), this only checks that the view exists.
        view.requireChild<FontWeightTextView>(R.id.tv_luck_runner_unit)
        val tvRankNumber = view.requireChild<FontWeightTextView>(R.id.tv_rank_number)
        val tvRankNumberUnit = view.requireChild<FontWeightTextView>(R.id.tv_rank_number_unit)
        val tvRestReward = view.requireChild<FontWeightTextView>(R.id.tv_rest_reward)
        val tvSchoolName = view.requireChild<FontWeightTextView>(R.id.tv_school_name)
        view.requireChild<FontWeightTextView>(R.id.tv_school_unit)
        view.requireChild<FontWeightTextView>(R.id.tv_total_label)
        view.requireChild<FontWeightTextView>(R.id.tv_total_label1)
        val tvTotalLuckRunner = view.requireChild<FontWeightTextView>(R.id.tv_total_luck_runner)
        val tvTotalLuckSchoolCount = view.requireChild<FontWeightTextView>(R.id.tv_total_luck_school_count)
        view.requireChild<FontWeightTextView>(R.id.tv_total_unit)
        // Arguments are positional. Swapping two of the same type, such as two
        // FontWeightTextViews, still compiles but binds the wrong views, so the order must follow
        // the binding constructor.
        binding = ViewSchoolDistanceCardBinding(
            ivRankTrend,
            ivSchoolAvatar,
            layoutDistance,
            layoutRank,
            layoutRestReward,
            layoutTopLuckyDay,
            layoutTopRunDay,
            luckAllSchoolDistance,
            luckMySchoolDistance,
            tvDistanceUnit,
            tvDistanceZero,
            tvRankNumber,
            tvRankNumberUnit,
            tvRestReward,
            tvSchoolName,
            tvTotalLuckRunner,
            tvTotalLuckSchoolCount
        )

    }

    /**
     * Sets only the text size of schoolNameText, not its text. Length counts UTF-16 chars: 8 gives
     * 16sp, 9 or 10 gives 14sp, 11 or more gives 12sp.
     */
    fun setDistanceTextSize(text: String) {
        // Branches are tried in order, so each bound needs only one comparison. An empty string
        // falls into the first branch and gets 16sp.
        val textSizeSp = when {
            text.length <= 8 -> 16f  // 不超过8个字符用16sp
            text.length <= 10 -> 14f // 不超过10个字符用14sp
            else -> 12f              // 其它用12sp
        }
        // COMPLEX_UNIT_SP makes the size follow the user's font scale setting.
        binding.schoolNameText.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp)
    }

    /**
     * reified T lets findChildViewById return the expected view type at each call site. A missing
     * id throws with its resource name instead of yielding null.
     */
    private inline fun <reified T : View> View.requireChild(@IdRes id: Int): T {
        return ViewBindings.findChildViewById(this, id) ?: throw NullPointerException(
            "Missing required view with ID: ${resources.getResourceName(id)}"
        )
    }
}
