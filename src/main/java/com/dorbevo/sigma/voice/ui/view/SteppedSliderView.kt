/*
 * Maps a seekbar with steps 0..6 to a cadence of 120..180 in steps of 10, and shows a description
 * and end and current labels for the chosen value. The frequency setter moves the thumb
 * programmatically; a user drag updates currentFrequency, vibrates on each new step and invokes
 * onFrequencyChanged. Both paths refresh the description and labels. Label placement depends on
 * laid-out positions, so it is repeated after layout and size changes.
 */
package com.dorbevo.sigma.voice.ui.view

import android.content.Context
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.SeekBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.resources.LanguageManager
import com.dorbevo.sigma.run.R

/**
 * 分档滑块：将进度映射到 120~180 的步频，带振动反馈、说明文案与阶梯刻度。
 */
class SteppedSliderView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {

    companion object {

        /**
         * Vibrates for 100 ms, at amplitude 255 on API 26 and above and by duration alone below
         * that; a null vibrator returns early and any Exception is caught.
         */
        fun vibrateTick(sliderView: SteppedSliderView) {
            try {
                val vibrator = sliderView.vibrator
                vibrator ?: return
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    vibrator.vibrate(VibrationEffect.createOneShot(100, 255))
                } else {
                    vibrator.vibrate(100)
                }
            } catch (e: Exception) {

            }
        }
    }

    // 标题文本、进度条、说明文本、最小/最大/当前进度标签
    private val titleView: TextView
    private val seekBar: MetronomeSeekBar
    private val tipView: TextView
    private val minLabel: TextView
    private val maxLabel: TextView
    private val currentLabel: TextView

    /**
     * Multiplied by maxIndex 6 this spans 60, from 120 to 180.
     */
    private val frequencyStep = 10

    /**
     * Invoked only for user drags; the frequency setter moves the seekbar with fromUser false, so
     * it does not call this.
     */
    var onFrequencyChanged: ((Int) -> Unit)? = null

    // 最大进度档位
    private val maxIndex = 6
    /**
     * -1 matches no progress, so the first reported change always counts as a new step.
     */
    private var lastProgress = -1

    /**
     * The default 150 corresponds to progress 3.
     */
    private var currentFrequency = 150

    var frequency: Int
        get() = currentFrequency
        set(value) {
            // Values may fall between steps: 147 stays 147, but (147 − 120) / 10 = 2.7 truncates
            // to progress 2, so the thumb shows 140.
            currentFrequency = value.coerceIn(120, 180)

            // 反推滑块位置
            val progress = ((currentFrequency - 120f) / frequencyStep)
                .toInt()
                .coerceIn(0, maxIndex)

            // Setting the same progress fires no callback, so the description and labels are
            // refreshed explicitly below; the description then uses currentFrequency, not the
            // thumb's step value.
            seekBar.progress = progress
            updateDescription(currentFrequency)
            updateLabels(seekBar.progress)
        }

    /**
     * Entries here take priority over the defaults for the same key; assigning a map re-renders
     * the current description.
     */
    var frequencyDescriptions: Map<Int, String> = emptyMap()
        set(value) {
            field = value
            updateDescription(frequency)
        }

    private fun progressToFrequency(progress: Int): Int {
        // Clamping keeps any progress outside 0..6 within 120..180.
        return (120 + progress * frequencyStep).coerceIn(120, 180)
    }

    /**
     * One text per step, resolved once when the view is constructed.
     */
    private val defaultDescriptions = mapOf(
        120 to LanguageManager.getLocalizedString(R.string.aiChat_cadenceLabel) + "" + LanguageManager.getLocalizedString(R.string.run_paceWalkRelax),
        130 to LanguageManager.getLocalizedString(R.string.aiChat_cadenceLabel) + "" + LanguageManager.getLocalizedString(R.string.run_paceWarmup),
        140 to LanguageManager.getLocalizedString(R.string.aiChat_cadenceLabel) + "" + LanguageManager.getLocalizedString(R.string.run_paceEasyJog),
        150 to LanguageManager.getLocalizedString(R.string.aiChat_cadenceLabel) + "" + LanguageManager.getLocalizedString(R.string.run_paceJogWorkout),
        160 to LanguageManager.getLocalizedString(R.string.aiChat_cadenceLabel) + "" + LanguageManager.getLocalizedString(R.string.run_paceAerobic),
        170 to LanguageManager.getLocalizedString(R.string.aiChat_cadenceLabel) + "" + LanguageManager.getLocalizedString(R.string.run_paceAdvancedSpeedup),
        180 to LanguageManager.getLocalizedString(R.string.aiChat_cadenceLabel) + "" + LanguageManager.getLocalizedString(R.string.run_paceProCompetition)
    )

    private val vibrator by lazy { context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator? }

    init {
        // attachToRoot true places the layout inside this FrameLayout.
        LayoutInflater.from(context).inflate(R.layout.view_stepped_slider, this, true)

        titleView = findViewById(R.id.tv_metronome_title)
        seekBar = findViewById(R.id.seekbar_metronome)
        tipView = findViewById(R.id.tv_metronome_tip)
        minLabel = findViewById(R.id.tv_label_min)
        maxLabel = findViewById(R.id.tv_label_max)
        currentLabel = findViewById(R.id.tv_label_current)

        // 使用 0..maxIndex 的进度范围 + 阶梯步长
        seekBar.max = maxIndex
        // Because max equals the segment count, each tick sits on one progress step.
        seekBar.tickSegments = maxIndex

        // 初始状态
        val initialProgress = ((frequency - 120f) / frequencyStep).toInt().coerceIn(0, maxIndex)
        // Set before the listener is attached, so no callback fires and lastProgress stays -1.
        seekBar.progress = initialProgress

        seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                if (fromUser) {
                    // Vibrates once per change of step, not for every callback.
                    if (lastProgress != progress) {
                        vibrateTick(this@SteppedSliderView)
                    }
                    currentFrequency = progressToFrequency(progress)
                    onFrequencyChanged?.invoke(frequency)
                }

                // Also runs for programmatic changes, so lastProgress and the labels follow the
                // setter too.
                lastProgress = progress
                updateLabels(progress)
                updateDescription(progressToFrequency(progress))
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {}

            override fun onStopTrackingTouch(seekBar: SeekBar?) {}
        })

        // 初始状态
        updateDescription(frequency)
    }

    /**
     * At 120 or 180 the current label is hidden and the matching end label is highlighted;
     * otherwise the current label is shown and moved to sit under the thumb.
     */
    private fun updateLabels(progress: Int) {
        val freq = progressToFrequency(progress)

        // 1. 始终更新数字标签
        currentLabel.text = freq.toString()

        // 获取颜色值
        val defaultColor = ContextCompat.getColor(context, R.color.voice_slider_label) // 预期的默认色
        val highlightColor = ContextCompat.getColor(context, R.color.voice_current_label)

        // 2. 重置两端的颜色
        minLabel.setTextColor(defaultColor)
        maxLabel.setTextColor(defaultColor)

        // 逻辑分支：两端频率直接高亮对应端点标签，并隐藏当前值标签
        when (freq) {
            120 -> {
                currentLabel.visibility = INVISIBLE
                minLabel.setTextColor(highlightColor)
            }

            180 -> {
                currentLabel.visibility = INVISIBLE
                maxLabel.setTextColor(highlightColor)
            }

            else -> {
                currentLabel.visibility = VISIBLE

                // 3. 让当前值标签居中对齐 thumb
                val trackWidth = seekBar.width - seekBar.paddingLeft - seekBar.paddingRight
                // Before layout the width is 0, so the label is made visible but not positioned;
                // onLayout and onSizeChanged run this again later.
                if (trackWidth <= 0) return

                // With a 600 px track, progress 2 and max 6, the offset is 200 px; adding
                // paddingLeft and seekBar.left converts it to this view's coordinates.
                val thumbOffset = trackWidth * (progress.toFloat() / seekBar.max)
                val absoluteThumbX = seekBar.paddingLeft + thumbOffset + seekBar.left

                // 计算 Current 居中的位置
                val measureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
                // An UNSPECIFIED measure gives the text's natural width even before the label is
                // laid out.
                currentLabel.measure(measureSpec, measureSpec)
                val currentWidth = currentLabel.measuredWidth

                var targetX = absoluteThumbX - currentWidth / 2f

                // 边界限制
                val padding = 4f * resources.displayMetrics.density
                val leftLimit = minLabel.right + padding
                val rightLimit = maxLabel.left - currentWidth - padding

                // coerceIn needs leftLimit no greater than rightLimit, that is enough room between
                // the end labels for the current label plus both paddings.
                targetX = targetX.coerceIn(leftLimit, rightLimit)

                // 直接让 Label 跳到目标位置
                currentLabel.translationX = targetX - currentLabel.left
            }
        }
    }

    /**
     * Lookup order is caller descriptions, then defaults, then the cadence label followed by the
     * number, so 147 shows the generic text.
     */
    private fun updateDescription(progress: Int) {
        tipView.text = frequencyDescriptions[progress]
            ?: defaultDescriptions[progress]
                    ?: (LanguageManager.getLocalizedString(R.string.aiChat_cadenceLabel) + "$progress")
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // 布局确定后，再根据当前进度修正一次 label 坐标位置，避免首次创建时坐标错位
        updateLabels(seekBar.progress)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // 尺寸改变且 w>0 时，推迟一次刷新，确保此时 seekBar.width 和 Left 都是准的
        if (w > 0) {
            post {
                updateLabels(seekBar.progress)
            }
        }
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        // Child views are not disabled with the parent, so the seekbar is switched explicitly.
        seekBar.isEnabled = enabled
    }

}
