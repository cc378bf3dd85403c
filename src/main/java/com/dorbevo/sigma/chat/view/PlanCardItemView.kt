/*
 * One card in a multi-plan list: it inflates its layout, then maps a ProcessState onto a border
 * drawable and onto a status area of four views: completed, selected-text, pending and arrow.
 * Callers set loading before calling updateStatus, because only that call reads the flag and
 * changing it repaints nothing. updateBorder and updateStatus are independent and can be called in
 * either order.
 */
package com.dorbevo.sigma.chat.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.dorbevo.sigma.chat.R
import com.dorbevo.sigma.chat.databinding.ItemMultiPlanCardBinding
import app.chart.model.ProcessState

class PlanCardItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Inflated straight into this FrameLayout, so the binding's views are this view's children
     * from construction on.
     */
    val binding: ItemMultiPlanCardBinding = ItemMultiPlanCardBinding.inflate(
        LayoutInflater.from(context),
        this,
        true
    )

    var shimmerView: ShimmerCardView? = null
    @JvmField
    var loading: Boolean = false

    fun updateBorder(status: ProcessState?) {
        // SELECTED and IN_PROGRESS get the selected border and the other four listed states get
        // the completed border. Null and any other state, GENERATED included, hide the border
        // entirely.
        val borderResId = when (status) {
            ProcessState.SELECTED -> R.drawable.border_card_selected
            ProcessState.IN_PROGRESS -> R.drawable.border_card_selected
            ProcessState.PENDING_START -> R.drawable.border_card_completed
            ProcessState.DEPRECATED -> R.drawable.border_card_completed
            ProcessState.ENDED_INCOMPLETED -> R.drawable.border_card_completed
            ProcessState.COMPLETED -> R.drawable.border_card_completed
            else -> null
        }
        if (borderResId != null) {
            binding.multiCardBorder.setBackgroundResource(borderResId)
            binding.multiCardBorder.visibility = VISIBLE
        } else {
            binding.multiCardBorder.visibility = GONE
        }
    }

    fun updateStatus(status: ProcessState) {
        // While loading, only the pending indicator is shown.
        if (loading) {
            binding.multiCardStatusCompleted.visibility = GONE
            binding.multiCardStatusSelected.visibility = GONE
            binding.multiCardStatusPending.visibility = VISIBLE
            binding.multiCardStatusArrow.visibility = GONE
            return
        }

        // Past the loading check the pending indicator is hidden, and each branch below leaves
        // exactly one of the other three status views visible.
        binding.multiCardStatusPending.visibility = GONE

        when (status) {
            ProcessState.SELECTED -> {
                binding.multiCardStatusCompleted.visibility = GONE
                setStatusText(R.string.tp_status_selected, R.color.tp_status_text_selected)
                binding.multiCardStatusArrow.visibility = GONE
            }
            ProcessState.IN_PROGRESS -> {
                binding.multiCardStatusCompleted.visibility = GONE
                setStatusText(R.string.tp_status_in_progress, R.color.tp_status_text_in_progress)
                binding.multiCardStatusArrow.visibility = GONE
            }
            ProcessState.PENDING_START -> {
                binding.multiCardStatusCompleted.visibility = GONE
                setStatusText(R.string.tp_status_pending_start, R.color.tp_status_text_pending_start)
                binding.multiCardStatusArrow.visibility = GONE
            }
            ProcessState.DEPRECATED -> {
                binding.multiCardStatusCompleted.visibility = GONE
                setStatusText(R.string.tp_status_deprecated, R.color.tp_status_text_deprecated)
                binding.multiCardStatusArrow.visibility = GONE
            }
            ProcessState.ENDED_INCOMPLETED -> {
                binding.multiCardStatusCompleted.visibility = GONE
                setStatusText(R.string.tp_status_ended_incomplete, R.color.tp_status_text_ended_incomplete)
                binding.multiCardStatusArrow.visibility = GONE
            }
            ProcessState.COMPLETED -> {
                binding.multiCardStatusCompleted.visibility = VISIBLE
                binding.multiCardStatusSelected.visibility = GONE
                binding.multiCardStatusArrow.visibility = GONE
            }
            else -> {
                // Any other state, GENERATED among them, shows only the arrow.
                binding.multiCardStatusCompleted.visibility = GONE
                binding.multiCardStatusSelected.visibility = GONE
                binding.multiCardStatusArrow.visibility = VISIBLE
            }
        }
    }

    /**
     * Shared by the labelled branches: it sets the text and colour on the selected-status view and
     * makes it visible, while the callers hide the other views themselves.
     */
    private fun setStatusText(textResId: Int, colorResId: Int) {
        binding.multiCardStatusSelected.setText(textResId)
        binding.multiCardStatusSelected.setTextColor(context.getColor(colorResId))
        binding.multiCardStatusSelected.visibility = VISIBLE
    }
}
