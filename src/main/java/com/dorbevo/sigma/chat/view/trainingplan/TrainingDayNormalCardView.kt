package com.dorbevo.sigma.chat.view.trainingplan

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.dorbevo.sigma.chat.R
import com.dorbevo.sigma.chat.databinding.ViewTrainingDayNormalCardBinding
import app.plan.TrainingDay
import app.resources.LanguageManager

/**
 * Card of a training (non-rest) day: title, the planned distance, duration and pace, and a bind
 * button shown while the day can take a run record (bindButtonStatus 1 or 2).
 */
class TrainingDayNormalCardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    val binding: ViewTrainingDayNormalCardBinding

    val bindButtonView: TextView get() = binding.btnBindNote

    init {
        orientation = VERTICAL
        background = ContextCompat.getDrawable(context, R.drawable.bg_training_day_normal_card)
        LayoutInflater.from(context).inflate(R.layout.view_training_day_normal_card, this, true)
        binding = ViewTrainingDayNormalCardBinding.bind(this)
    }

    /**
     * Fills the card. [onClick] (or [onClickTrainDetail] with the plan id) handles a tap on the
     * card; [onBindClick] (or [onConfirm]) a tap on the bind button, which is enabled only for
     * bindButtonStatus 1 on a card that is not expired. [index] is the day's position in its list.
     */
    fun bind(
        trainingDay: TrainingDay,
        index: Int = -1,
        onConfirm: (() -> Unit)? = null,
        onClick: (() -> Unit)? = null,
        isExpired: Boolean = false,
        onBindClick: (() -> Unit)? = null,
        onClickTrainDetail: ((String) -> Unit)? = null,
    ) {
        tag = index
        binding.title.text = trainingDay.title ?: ""
        binding.detail.text = listOfNotNull(
            trainingDay.distanceKm?.let { "${it}km" },
            trainingDay.durationMin?.let { "${it}min" },
            trainingDay.paceRange?.takeIf { it.isNotBlank() },
        ).joinToString(" · ")
        setOnClickListener {
            onClick?.invoke()
            onClickTrainDetail?.invoke(trainingDay.planId ?: "")
        }
        val status = trainingDay.bindButtonStatus
        val button = binding.btnBindNote
        if (trainingDay.isRest != true && (status == 1 || status == 2)) {
            button.visibility = View.VISIBLE
            button.text = LanguageManager.getLocalizedString(R.string.aiChat_bindRecord)
            val enabled = status == 1 && !isExpired
            button.isEnabled = enabled
            button.isClickable = enabled
            button.alpha = if (enabled) 1f else 0.3f
            button.setOnClickListener(
                if (enabled) View.OnClickListener { (onBindClick ?: onConfirm)?.invoke() } else null
            )
        } else {
            button.visibility = View.GONE
        }
    }
}
