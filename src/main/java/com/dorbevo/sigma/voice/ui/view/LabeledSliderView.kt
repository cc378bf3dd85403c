/*
 * Wraps an inflated slider layout (title, start and end labels, seekbar) in a vertical
 * LinearLayout, filling the labels from XML attributes and forwarding enabled state, max and
 * progress to the inner seekbar. Callers set their listener through a wrapper that also vibrates
 * once when a user drag reaches either end. The vibrated flag is shared by the wrapper's
 * callbacks: it is set on reaching an endpoint, cleared on moving off one, and cleared when a new
 * touch starts.
 */
package com.dorbevo.sigma.voice.ui.view

import android.content.Context
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.SeekBar
import com.dorbevo.sigma.run.R
import com.dorbevo.sigma.run.databinding.ViewSliderBinding

class LabeledSliderView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * The two-argument inflate with this as parent places the layout's views inside this view.
     */
    private val binding: ViewSliderBinding = ViewSliderBinding.inflate(
        LayoutInflater.from(context),
        this
    )

    init {
        orientation = VERTICAL

        // Without attrs the three labels keep whatever text the layout gives them.
        if (attrs != null) {
            val array = context.obtainStyledAttributes(attrs, R.styleable.LabeledSliderView)
            // A missing attribute becomes an empty string, not null.
            binding.tvSliderTitle.text = array.getString(R.styleable.LabeledSliderView_sliderTitle) ?: ""
            binding.tvSliderStartLabel.text = array.getString(R.styleable.LabeledSliderView_sliderStartLabel) ?: ""
            binding.tvSliderEndLabel.text = array.getString(R.styleable.LabeledSliderView_sliderEndLabel) ?: ""
            array.recycle()
        }
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        // Disabling a ViewGroup does not disable its children, so the seekbar is switched
        // explicitly.
        binding.seekbar.isEnabled = enabled
    }

    // 是否已在端点处触发过震动，离开端点后复位
    var vibrated = false

    companion object {

        /**
         * Vibrates for 100 ms, at full amplitude 255 on API 26 and above and by duration alone
         * below that; a null vibrator returns early, and any Exception is caught so the haptic
         * call never reaches the caller.
         */
        fun vibrateTick(sliderView: LabeledSliderView) {
            try {
                val vibrator = sliderView.vibrator
                vibrator ?: return
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // 8.0 之前设置震动强度无效
                    val vibrationEffect: VibrationEffect = VibrationEffect.createOneShot(100, 255)
                    vibrator.vibrate(vibrationEffect)
                } else {
                    vibrator.vibrate(100)
                }
            } catch (e: Exception) {

            }
        }
    }

    /**
     * Resolved on first vibration and cast to a nullable Vibrator.
     */
    private val vibrator by lazy { context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator? }


    /**
     * Both max and progress delegate straight to the inner seekbar and hold no state of their own.
     */
    var max: Int
        get() = binding.seekbar.max
        set(value) {
            binding.seekbar.max = value
        }

    var progress: Int
        get() = binding.seekbar.progress
        set(value) {
            binding.seekbar.progress = value
        }

    /**
     * 包装 SeekBar 的进度回调，在最小值/最大值边界自动触发震动反馈。
     * 仅在发生用户拖动事件（fromUser = true）时触发。
     */
    fun setOnSeekBarChangeListener(listener: SeekBar.OnSeekBarChangeListener?) {
        // Replaces any earlier listener; passing null still installs the wrapper, so endpoint
        // vibration keeps working with nothing forwarded.
        binding.seekbar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                if (fromUser) {
                    // A null seekBar gives max 0, so only progress 0 counts as an endpoint. With
                    // max 10, dragging from 9 to 10 vibrates once, staying at 10 does not repeat
                    // it, and moving back to 9 re-arms it.
                    val max = seekBar?.max ?: 0
                    if (progress == 0 || progress == max) {
                        if (!vibrated) {
                            vibrated = true
                            vibrateTick(this@LabeledSliderView)
                        }
                    } else {
                        vibrated = false
                    }
                }
                // 继续传递给外部监听
                listener?.onProgressChanged(seekBar, progress, fromUser)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
                // Re-arms vibration so a new drag can vibrate at an endpoint even if the previous
                // drag ended on one.
                vibrated = false
                listener?.onStartTrackingTouch(seekBar)
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                listener?.onStopTrackingTouch(seekBar)
            }
        })
    }
}
