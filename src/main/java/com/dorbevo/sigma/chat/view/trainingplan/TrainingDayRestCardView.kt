/*
 * Rest-day card that inflates its own layout and is filled by bind from a TrainingDay. bind first
 * decides whether the day is bound to a run (showDetails together with a note). That choice
 * switches the background, title, subtitle, icon and tag list between a make-up training style and
 * a plain rest-day style. bind then sets the right-hand note panel, the whole-card click and the
 * check-in button. Each optional section is given a visibility on both branches, so a reused card
 * does not keep the previous day's layout.
 */
package com.dorbevo.sigma.chat.view.trainingplan

import android.content.res.Resources

import android.util.TypedValue

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout

import androidx.core.content.ContextCompat

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.dorbevo.sigma.chat.R
import com.dorbevo.sigma.chat.databinding.ViewTrainingDayRestCardBinding
import app.plan.TrainingDay
import app.resources.LanguageManager

/**
 * 休息日卡片视图，调用方通过 [bind] 填充数据。
 */
class TrainingDayRestCardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Binding to the layout inflated into this view in init.
     */
    val binding: ViewTrainingDayRestCardBinding

    init {
        orientation = HORIZONTAL
        background = ContextCompat.getDrawable(context, R.drawable.bg_training_day_rest_card)
        // Clips children to the rounded outline of the background drawable.
        clipToOutline = true
        // A software layer turns off hardware-accelerated drawing for this card.
        setLayerType(LAYER_TYPE_SOFTWARE, null)
        LayoutInflater.from(context).inflate(R.layout.view_training_day_rest_card, this, true)
        // bind(this) works only because inflate above attached the layout as children of this
        // view.
        binding = ViewTrainingDayRestCardBinding.bind(this)
    }

        /**
         * 填充休息日卡片内容。
         *
         * @param onClick 卡片主体点击
         * @param locationAction 打卡按钮点击动作。
         * @param showDetails 是否在卡片右侧展示关联跑步笔记详情。默认 false。
         * @param checkedOnly 仅在已打卡（hasCheckedIn=true）时展示打卡按钮，
         *   未打卡时按钮 visibility=GONE。默认 false。
         * @param isExpired an expired card keeps the check-in button but it takes no clicks.
         * @param onClickTrainDetail called with the day's plan id on a card click.
         */
        fun bind(
            trainingDay: TrainingDay,
            onClick: (() -> Unit)? = null,
            locationAction: (() -> Unit)? = null,
            showDetails: Boolean = false,
            checkedOnly: Boolean = false,
            isExpired: Boolean = false,
            onClickTrainDetail: ((String) -> Unit)? = null,
        ) {
            val card = this
            val day = trainingDay
            // showDetails 且当天有关联笔记时：视为补练卡片，
            // 与普通休息日区分样式 + 文案。
            val isBoundToRun = showDetails && day.noteStruct != null
            // The background is chosen on every bind, replacing the one set in init.
            card.background = ContextCompat.getDrawable(
                card.context,
                if (isBoundToRun) R.drawable.bg_training_day_rest_card_bound
                else R.drawable.bg_training_day_rest_card
            )
            card.binding.title.text = if (isBoundToRun) {
                LanguageManager.getLocalizedString(R.string.training_plan_rest_day_extra_training)
            } else {
                day.title ?: ""
            }
            // 副行：补练卡片用「约 X 分钟」+ 配速，休息日使用 restAdvice。
            val subtitleText: String = if (isBoundToRun) {
                val note = day.noteStruct
                if (note != null) {
                    val parts = mutableListOf<String>()
                    // If any segment is not a whole number, `return@let` leaves this block, so no
                    // duration text is added.
                    note.duration?.let { durationStr ->
                        // 时长解析：支持 H:MM:SS / MM:SS / 单段（分钟）格式 → 折算成整分钟显示
                        val seconds = durationStr
                            .replace(" ", "")
                            .split(":")
                            .map { it.toLongOrNull() ?: return@let }
                            .let { parts ->
                                when (parts.size) {
                                    // Example: "1:05:30" gives 3600 + 300 + 30 = 3930 seconds;
                                    // "25:10" gives 1510; "40" is read as minutes and gives 2400.
                                    3 -> parts[0] * 3600 + parts[1] * 60 + parts[2]
                                    2 -> parts[0] * 60 + parts[1]
                                    1 -> parts[0] * 60
                                    else -> null
                                }
                            }
                        // Adding 30 before dividing rounds to the nearest minute: 3930 s → 66, 89
                        // s → 1. Zero or negative totals add no text.
                        val minutes = seconds?.takeIf { it > 0 }?.let { sec -> ((sec + 30) / 60).toInt() }
                        if (minutes != null) parts += "约${minutes}分钟"
                    }
                    note.avgPaceStr?.takeIf { it.isNotBlank() }?.let { parts += "配速 $it" }
                    // Parts are joined with " · ", giving an empty string when neither duration
                    // nor pace is present.
                    parts.joinToString(" · ")
                } else {
                    ""
                }
            } else {
                day.restAdvice ?: ""
            }
            // Only a bound card with no subtitle hides the row; a plain rest day keeps the row
            // visible even when restAdvice is null.
            card.binding.detailContainer.visibility =
                if (isBoundToRun && subtitleText.isBlank()) View.GONE else View.VISIBLE
            // 图标资源随补练状态切换。
            card.binding.detailIcon.setImageResource(
                if (isBoundToRun) R.drawable.ic_run_right else R.drawable.ic_rest
            )
            card.binding.detail.text = subtitleText

            // 仅补练卡片且图标列表非空时展示图标列表。
            TrainingTagViews.populateTags(
                card.binding.iconListContainer,
                day.iconList?.takeIf { isBoundToRun && it.isNotEmpty() }
            )

            // 已打卡状态文案：仅当 showDetails、当天无关联笔记且已打卡时展示。
            card.binding.status.visibility =
                if (showDetails && day.noteStruct == null && day.hasCheckedIn) View.VISIBLE else View.GONE
            // The text is set every time, and the visibility above decides whether it shows.
            card.binding.status.text = LanguageManager.getLocalizedString(R.string.aiChat_checkedIn)
            card.binding.caret.visibility = View.VISIBLE

            // 右侧跑步笔记详情：仅当显式传入 showDetails=true 时启用，否则整个容器 GONE。
            val noteStruct = if (showDetails) day.noteStruct else null
            // Without showDetails, the note panel stays hidden even when the day has a note.
            if (noteStruct == null) {
                card.binding.noteDivider.visibility = View.GONE
                card.binding.noteTag.visibility = View.GONE
            } else {
                card.binding.noteDivider.visibility = View.VISIBLE
                card.binding.noteTag.visibility = View.VISIBLE
                card.binding.noteTitle.text =
                    noteStruct.title ?: ""
                card.binding.noteDetail.text = buildString {
                    val distance = noteStruct.distance
                    if (distance != null) {
                        // Two trailing spaces plus the leading space of the next part separate
                        // distance from duration.
                        append("${distance.toFloat()}公里  ")
                    }
                    if (noteStruct.duration != null) {
                        append(" " + noteStruct.duration)
                    }
                    if (noteStruct.avgPaceStr != null) {
                        append(" " + noteStruct.avgPaceStr)
                    }
                }
                // The image is centre-cropped first and then given 8dp rounded corners.
                Glide
                    .with(card.binding.noteImage)
                    .load(noteStruct.imgUrl)
                    .transform(
                        CenterCrop(),
                        RoundedCorners(
                            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8f, Resources.getSystem().displayMetrics).toInt()
                        )
                    )
                    .into(card.binding.noteImage)
            }

            // 整卡点击。
            card.setOnClickListener {
                // Both callbacks run on one click; a missing planId is passed as an empty string.
                onClick?.invoke()
                onClickTrainDetail?.invoke(day.planId ?: "")
            }

            // 打卡按钮状态：
            // - 仅当 showCheckIn=true 时展示
            // - 分两态：
            //   1) 已打卡：按钮半透明 + 禁用 + 文案「已打卡」，无点击监听
            //   2) 未打卡：按钮可点击，点击执行 locationAction
            // - checkedOnly=true：未打卡状态直接 GONE
            // - checkedOnly=false：已打卡与未打卡都展示
            if (day.showCheckIn && (!checkedOnly || day.hasCheckedIn)) {
                val targetButton = card.binding.btnCheck
                targetButton.visibility = View.VISIBLE
                targetButton.text = when {
                    day.hasCheckedIn -> LanguageManager.getLocalizedString(R.string.aiChat_checkedIn)
                    else -> LanguageManager.getLocalizedString(R.string.aiChat_checkIn)
                }
                // A checked-in button is dimmed; an expired but unchecked button stays fully
                // opaque.
                targetButton.alpha = if (day.hasCheckedIn) 0.3f else 1f
                // The button is disabled when the day is checked in or expired; only an open,
                // unexpired day accepts taps.
                targetButton.isEnabled = !day.hasCheckedIn && !isExpired
                targetButton.isClickable = !day.hasCheckedIn && !isExpired
                // Passing null removes any listener left from an earlier bind of this view.
                targetButton.setOnClickListener(
                    if (day.hasCheckedIn || isExpired) null else View.OnClickListener { locationAction?.invoke() }
                )
            } else {
                card.binding.btnCheck.visibility = View.GONE
            }
        }
}
