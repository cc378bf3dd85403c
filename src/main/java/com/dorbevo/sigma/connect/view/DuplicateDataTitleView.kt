/*
 * Draws the header of a duplicate-data group: a count label, an action text and an arrow, with two
 * looks switched by applyState. setDuplicateCount stores the count and writes it into a localized
 * template. applyState(false) rebuilds that text from the stored count, while applyState(true)
 * replaces it with a fixed localized label and gives the action area a rounded, filled background.
 * setDuplicateCount must run before applyState(false), or the label shows 0. Taps on the action
 * area reach a lambda through HandleClickListener.
 */
package com.dorbevo.sigma.connect.view

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.ImageViewCompat
import com.dorbevo.sigma.connect.R
import com.dorbevo.sigma.connect.databinding.RecycleItemDuplicateDataHeaderBinding
import outline.RoundCornerOutlineProvider
import app.resources.LanguageManager
import by.kirich1409.viewbindingdelegate.EagerViewBindingProperty
import by.kirich1409.viewbindingdelegate.LazyViewBindingProperty

class DuplicateDataTitleView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    // 编辑模式下立即绑定，运行时延迟绑定
    private val binding: RecycleItemDuplicateDataHeaderBinding by if (isInEditMode) {
        EagerViewBindingProperty<ViewGroup, RecycleItemDuplicateDataHeaderBinding>(RecycleItemDuplicateDataHeaderBinding.bind(this))
    } else {
        LazyViewBindingProperty<ViewGroup, RecycleItemDuplicateDataHeaderBinding> { viewGroup: ViewGroup -> RecycleItemDuplicateDataHeaderBinding.bind(viewGroup) }
    }

    init {
        inflate(context, R.layout.recycle_item_duplicate_data_header, this)
    }

    @JvmField var duplicateCount = 0

    /**
     * 设置重复数据条数
     */
    fun setDuplicateCount(dupCount: Int) {
        duplicateCount = dupCount
        // The template's {val} placeholder is replaced with the count as text; for example, 3 puts
        // "3" where {val} was. A template without the placeholder is shown unchanged.
        binding.duplicateCount.text =
            LanguageManager.getLocalizedString(R.string.dataSync_duplicateCountVal)
                .replace("{val}", dupCount.toString());

    }

    /**
     * 应用指定的状态到数据重复视图标题栏文本、颜色、尺寸等
     * @param stateState 视图状态，true 已解决或任务完成，false 未解决或任务未完成
     */
    @SuppressLint("SetTextI18n")
    fun applyState(stateState: Boolean) {
        val handleTextView = binding.handleText
        val arrowView = binding.rightArrow

        val duplicateCountView = binding.duplicateCount

        if (stateState) {
            handleTextView.text = LanguageManager.getLocalizedString(R.string.common_goCheck)
            duplicateCountView.text = LanguageManager.getLocalizedString(R.string.dataSync_duplicateData);

            // 根据状态设置不同的文本和样式
            handleTextView.setTextColor(Color.parseColor("#87F3F3FC")) // 已完成状态颜色

            binding.handler.apply {
                setBackgroundColor(Color.parseColor("#0AFFFFFF"))
                // An 8dp corner radius is converted to pixels with the system display metrics.
                // clipToOutline makes the rounded outline also clip the filled background.
                val radius = android.util.TypedValue.applyDimension(android.util.TypedValue.COMPLEX_UNIT_DIP, 8f, android.content.res.Resources.getSystem().displayMetrics).toInt()
                outlineProvider = RoundCornerOutlineProvider(radius.toFloat())
                clipToOutline = true
            }

            // 右箭头颜色
            ImageViewCompat.setImageTintList(arrowView, ColorStateList.valueOf(Color.parseColor("#52EFEFFA")))
        } else {
            // 默认状态（未完成状态）
            handleTextView.text = LanguageManager.getLocalizedString(R.string.post_goResolve)
            handleTextView.setTextColor(Color.parseColor("#F5DE5E28")) // 未完成状态颜色

            binding.handler.apply {
                // Clearing the background, using the BACKGROUND outline provider and turning
                // clipping off undo the rounded look of the true state, so the header can switch
                // back and forth.
                background = null
                outlineProvider = ViewOutlineProvider.BACKGROUND
                clipToOutline = false
            }

            duplicateCountView.text = LanguageManager.getLocalizedString(R.string.dataSync_duplicateCountVal)
                .replace("{val}", duplicateCount.toString());

            // 右箭头颜色
            ImageViewCompat.setImageTintList(arrowView, ColorStateList.valueOf(Color.parseColor("#8FDE5E28")))
        }
    }

    /**
     * 设置点击事件监听器 - 使用Lambda
     */
    fun setOnHandleClickListener(handler: (() -> Unit)?) {
        // Each call installs a new wrapping listener. A null lambda still installs one, so the
        // area stays clickable but does nothing.
        binding.handler.setOnClickListener(HandleClickListener(handler))
    }

    /**
     * 内部类实现点击监听
     */
    private class HandleClickListener(
        private val handler: (() -> Unit)?
    ) : View.OnClickListener {
        override fun onClick(v: View) {
            handler?.invoke()
        }
    }

}
