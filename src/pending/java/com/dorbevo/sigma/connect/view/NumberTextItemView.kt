/*
 * Shows a numbered tip: a number label next to a text. The XML attributes textContent and index
 * fill both at construction, and setTips and setTipsNum replace them later.
 */
package com.dorbevo.sigma.connect.view

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.dorbevo.sigma.connect.R
import com.dorbevo.sigma.connect.databinding.NumberTextItemViewBinding

class NumberTextItemView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, defStyleRes: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr, 0) {

    private val binding: NumberTextItemViewBinding

    init {
        // Inflated with this view as root and attached, then bound eagerly, so the binding is
        // ready for the attribute values below.
        LayoutInflater.from(context).inflate(R.layout.number_text_item_view, this)
        binding = NumberTextItemViewBinding.bind(this)
        val array: TypedArray =
            context.obtainStyledAttributes(attrs, R.styleable.NumberTextItemView, 0, 0)
        // Missing attributes fall back to empty text and the number "1".
        val textContent = array.getString(R.styleable.NumberTextItemView_textContent) ?: ""
        val index = array.getString(R.styleable.NumberTextItemView_index) ?: "1"
        // Recycled once both strings are read; the array must not be used after this.
        array.recycle()
        binding.tvTips.setText(textContent)
        binding.tvTipsNum.setText(index)
    }

    fun setTips(string: String) {
        binding.tvTips.text = string
    }

    fun setTipsNum(string: String) {
        binding.tvTipsNum.text = string
    }
}
