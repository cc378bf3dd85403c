/*
 * A standalone plan card that maps a ProcessState onto a border and onto a status area of four
 * views: completed, selected-text, pending and arrow. It follows the multi-plan item, except that
 * its border shows for every state and GENERATED has its own label. Set loading before calling
 * updateStatus, because only that call reads it.
 */
package com.dorbevo.sigma.chat.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.dorbevo.sigma.chat.R
import com.dorbevo.sigma.chat.databinding.ItemSinglePlanCardBinding
import app.chart.model.ProcessState

class SinglePlanCardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Inflated and attached to this FrameLayout at construction, so the binding's views exist
     * before any update call.
     */
    val binding: ItemSinglePlanCardBinding = ItemSinglePlanCardBinding.inflate(
        LayoutInflater.from(context),
        this,
        true
    )

    var shimmerView: ShimmerCardView? = null
    @JvmField
    var loading: Boolean = false

    fun updateBorder(status: ProcessState?) {
        // Only SELECTED and IN_PROGRESS get the selected border; every other state, and null, gets
        // the completed border. The border view stays visible in every case.
        val borderResId = when (status) {
            ProcessState.SELECTED,
            ProcessState.IN_PROGRESS
                -> R.drawable.border_card_selected
            else -> R.drawable.border_card_completed
        }
        binding.singleCardBorder.setBackgroundResource(borderResId)
        binding.singleCardBorder.visibility = VISIBLE
    }

    fun updateStatus(status: ProcessState) {
        // While loading, only the pending indicator is shown.
        if (loading) {
            binding.singleCardStatusCompleted.visibility = GONE
            binding.singleCardStatusSelected.visibility = GONE
            binding.singleCardStatusPending.visibility = VISIBLE
            binding.singleCardStatusArrow.visibility = GONE
            return
        }

        // From here each branch leaves exactly one of the completed, selected-text or arrow views
        // visible, so any earlier pending state is cleared first.
        binding.singleCardStatusPending.visibility = GONE

        when (status) {
            ProcessState.SELECTED -> {
                binding.singleCardStatusCompleted.visibility = GONE
                setStatusText(R.string.tp_status_selected, R.color.tp_status_text_selected)
                binding.singleCardStatusArrow.visibility = GONE
            }

            ProcessState.IN_PROGRESS -> {
                binding.singleCardStatusCompleted.visibility = GONE
                setStatusText(R.string.tp_status_in_progress, R.color.tp_status_text_in_progress)
                binding.singleCardStatusArrow.visibility = GONE
            }

            ProcessState.PENDING_START -> {
                binding.singleCardStatusCompleted.visibility = GONE
                setStatusText(R.string.tp_status_pending_start, R.color.tp_status_text_pending_start)
                binding.singleCardStatusArrow.visibility = GONE
            }

            ProcessState.DEPRECATED -> {
                binding.singleCardStatusCompleted.visibility = GONE
                setStatusText(R.string.tp_status_deprecated, R.color.tp_status_text_deprecated)
                binding.singleCardStatusArrow.visibility = GONE
            }

            ProcessState.ENDED_INCOMPLETED -> {
                binding.singleCardStatusCompleted.visibility = GONE
                setStatusText(R.string.tp_status_ended_incomplete, R.color.tp_status_text_ended_incomplete)
                binding.singleCardStatusArrow.visibility = GONE
            }

            ProcessState.COMPLETED -> {
                binding.singleCardStatusCompleted.visibility = VISIBLE
                binding.singleCardStatusSelected.visibility = GONE
                binding.singleCardStatusArrow.visibility = GONE
            }

            // GENERATED gets its own label here, whereas the multi-plan item falls through to the
            // arrow.
            ProcessState.GENERATED -> {
                binding.singleCardStatusCompleted.visibility = GONE
                setStatusText(R.string.tp_status_generated, R.color.tp_status_text_generated)
                binding.singleCardStatusArrow.visibility = GONE
            }

            else -> {
                // Remaining states show only the arrow.
                binding.singleCardStatusCompleted.visibility = GONE
                binding.singleCardStatusSelected.visibility = GONE
                binding.singleCardStatusArrow.visibility = VISIBLE
            }
        }
    }

    /**
     * Common to the labelled states: it sets the text and colour on the selected-status view and
     * shows it, leaving the callers to hide the others.
     */
    private fun setStatusText(textResId: Int, colorResId: Int) {
        binding.singleCardStatusSelected.setText(textResId)
        binding.singleCardStatusSelected.setTextColor(context.getColor(colorResId))
        binding.singleCardStatusSelected.visibility = VISIBLE
    }
}
