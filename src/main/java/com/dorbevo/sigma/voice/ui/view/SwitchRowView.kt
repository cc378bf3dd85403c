/*
 * Builds a settings row by inflating a title, a description and a SwitchCompat into a FrameLayout.
 * XML attributes give the title, an optional description that is hidden when empty, and an initial
 * checked state that defaults to true. The remaining methods pass the checked state and listener
 * to the switch and set the title.
 */
package com.dorbevo.sigma.voice.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.CompoundButton
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import com.dorbevo.sigma.run.R

class SwitchRowView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val titleView: TextView
    private val descView: TextView
    private val switchToggle: SwitchCompat

    init {
        LayoutInflater.from(context).inflate(R.layout.view_switch_row, this, true)

        titleView = findViewById(R.id.tv_switch_title)
        descView = findViewById(R.id.tv_switch_desc)
        switchToggle = findViewById(R.id.switch_toggle)

        // With null attrs every read falls back: an empty title, a hidden description and a
        // checked switch.
        val array = context.obtainStyledAttributes(attrs, R.styleable.SwitchRowView)
        try {
            titleView.text = array.getString(R.styleable.SwitchRowView_switchTitle).orEmpty()
            // A null or empty description sets the view to GONE so it takes no space.
            array.getString(R.styleable.SwitchRowView_switchDesc).takeIf { !it.isNullOrEmpty() }
                ?.let {
                    descView.text = it
                    descView.visibility = View.VISIBLE
                }
                ?: run { descView.visibility = View.GONE }
            switchToggle.isChecked = array.getBoolean(R.styleable.SwitchRowView_switchChecked, true)
        } finally {
            // The finally block releases the TypedArray even if a read throws.
            array.recycle()
        }
    }

    /**
     * Returns the inner switch itself, so callers can change it beyond what the setters here
     * offer.
     */
    fun getSwitch(): SwitchCompat = switchToggle

    /**
     * 设置开关勾选状态。
     */
    fun setChecked(checked: Boolean) {
        // Once a listener is set, a programmatic change of state also notifies it.
        switchToggle.isChecked = checked
    }

    /**
     * 设置开关状态变化监听。
     */
    fun setOnCheckedChangeListener(listener: CompoundButton.OnCheckedChangeListener) {
        switchToggle.setOnCheckedChangeListener(listener)
    }

    /**
     * 设置标题文案。
     */
    fun setTitle(text: String) {
        titleView.text = text
    }
}
