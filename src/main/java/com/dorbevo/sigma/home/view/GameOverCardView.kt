/*
 * Inflates the game-over card layout, builds its ViewGameOverCardBinding by looking each child up
 * by id, and fills two stat slots. bindUserRank writes a formatted count into the second stat with
 * an optional unit. bindRank fills the third stat with a medal icon for ranks 1 to 3, or with the
 * number as text otherwise. A missing view throws during construction, naming the id.
 */
package com.dorbevo.sigma.home.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.annotation.IdRes
import androidx.constraintlayout.widget.Barrier
import androidx.viewbinding.ViewBindings
import com.dorbevo.sigma.R
import com.dorbevo.sigma.databinding.ViewGameOverCardBinding
import com.dorbevo.sigma.run.notification.AttributionHelper
import com.lorvodex.widgets.XYImageView

class GameOverCardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    @JvmField val binding: ViewGameOverCardBinding

    init {
        // Inflated without attaching and then added, so the layout root becomes this frame's only
        // child and all lookups below search from it.
        val container = LayoutInflater.from(context).inflate(R.layout.view_game_over_card, this, false)
        addView(container)
        // Lookups whose result is dropped still throw if the id is absent, so the layout must keep
        // these views.
        container.requireChild<Barrier>(R.id.barrier_rank_bottom)
        container.requireChild<Barrier>(R.id.barrier_stat2_end)
        val ivAvatar = container.requireChild<XYImageView>(R.id.iv_avatar)
        val ivRankIcon = container.requireChild<ImageView>(R.id.iv_rank_icon)
        container.requireChild<ImageView>(R.id.iv_title)
        // Arguments are positional and must follow the binding constructor's parameter order;
        // their view types are inferred from those parameters.
        binding = ViewGameOverCardBinding(
            ivAvatar,
            ivRankIcon,
            container.requireChild(R.id.tv_badge),
            container.requireChild(R.id.tv_stat1_label),
            container.requireChild(R.id.tv_stat1_value),
            container.requireChild(R.id.tv_stat2_label),
            container.requireChild(R.id.tv_stat2_unit),
            container.requireChild(R.id.tv_stat2_value),
            container.requireChild(R.id.tv_stat3_label),
            container.requireChild(R.id.tv_stat3_value)
        )
    }

    fun bindUserRank(rank: Long?) {
        val (number, unit) = AttributionHelper.formatCount(rank)
        binding.tvStat2Value.text = number
        // An empty unit hides the unit view with GONE, so it takes no space beside the number.
        if (unit.isNotEmpty()) {
            binding.tvStat2Unit.text = unit
            binding.tvStat2Unit.visibility = View.VISIBLE
        } else {
            binding.tvStat2Unit.visibility = View.GONE
        }
    }

    fun bindRank(rank: Int?, label: String) {
        binding.tvStat3Label.text = label

        // For example, rank 2 shows the second-place icon and hides the value text, rank 7 shows
        // "7", and null shows "-"; 0 and negative ranks also fall through to text.
        val rankIconRes = when (rank) {
            1 -> R.drawable.icon_school_rank_first
            2 -> R.drawable.icon_school_rank_second
            3 -> R.drawable.icon_school_rank_third
            else -> null
        }

        if (rankIconRes != null) {
            binding.ivRankIcon.setImageResource(rankIconRes)
            binding.ivRankIcon.visibility = View.VISIBLE
            binding.tvStat3Value.visibility = View.GONE
        } else {
            // INVISIBLE keeps the icon's space reserved, so views laid out around it do not shift.
            binding.ivRankIcon.visibility = View.INVISIBLE
            binding.tvStat3Value.visibility = View.VISIBLE
            binding.tvStat3Value.text = rank?.toString() ?: "-"
        }
    }

    private inline fun <reified T : View> View.requireChild(@IdRes id: Int): T {
        return ViewBindings.findChildViewById(this, id) ?: throw NullPointerException(
            "Missing required view with ID: ${resources.getResourceName(id)}"
        )
    }
}
