/*
 * Displays one entry of a diary timeline as a card. Its title, time, address, day, sports data,
 * route image and event badge are each pushed in through their own setter. The layout is inflated
 * into this view in init, and its children are reached through a lazily bound view binding. Each
 * setter updates a single bound view, so after construction the calls can come in any order.
 */
package com.dorbevo.sigma.run.view.diary

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import com.blankj.utilcode.util.ClickUtils
import com.dorbevo.sigma.run.R
import com.dorbevo.sigma.run.databinding.RecycleItemSelsaRixBinding
import by.kirich1409.viewbindingdelegate.EagerViewBindingProperty as EagerViewBinding
import by.kirich1409.viewbindingdelegate.LazyViewBindingProperty as LazyViewBinding

/**
 * 时间线 Item View - 运动纪录卡片
 */
class TimeLineSelsaRixView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    // 编辑模式下立即绑定，运行时延迟绑定
    private val binding: RecycleItemSelsaRixBinding by if (isInEditMode) {
        EagerViewBinding<ViewGroup, RecycleItemSelsaRixBinding>(RecycleItemSelsaRixBinding.bind(this))
    } else {
        // Binding is deferred to first access, which comes after init has inflated the layout into
        // this view.
        LazyViewBinding<ViewGroup, RecycleItemSelsaRixBinding> { viewGroup: ViewGroup -> RecycleItemSelsaRixBinding.bind(viewGroup) }
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.recycle_item_sports_diary, this, true)
    }

    /**
     * 设置运动纪录数据
     */
    fun setSportsData(data: CharSequence) {
        binding.sportsDataText.text = data
    }

    /**
     * 设置时间文本
     */
    fun setTime(time: CharSequence) {
        binding.timeText.text = time
    }

    /**
     * 设置底部时间线可见性
     */
    fun setBottomTimeLineVisible(visible: Boolean) {
        // INVISIBLE rather than GONE keeps the space the line occupies in the layout, even when
        // the line is not drawn.
        binding.lineBottom.visibility = if (visible) View.VISIBLE else View.INVISIBLE
    }

    /**
     * 设置标题
     */
    fun setTitle(title: CharSequence) {
        binding.titleText.text = title
    }

    /**
     * 设置地址
     */
    fun setAddress(address: CharSequence) {
        binding.addressText.text = address
    }

    /**
     * 设置日期
     */
    fun setDay(day: CharSequence) {
        binding.dayText.text = day
    }

    /**
     * 设置路线图片
     */
    fun setRouteMapImage(imageUrl: String) {
        binding.routeMap.setImageURI(imageUrl)
    }

    /**
     * 设置马拉松标识
     */
    fun setMarathonVisible(eventLevelUrl: String) {
        // An empty URL or the literal text "undefined" hides the badge; any other value shows the
        // badge and loads that URL into it.
        if (eventLevelUrl.isEmpty() || eventLevelUrl == "undefined") {
            binding.marathonAward.visibility = View.GONE
        } else {
            binding.marathonAward.visibility = View.VISIBLE
            binding.marathonAward.setImageURI(eventLevelUrl)
        }
    }

    /**
     * 设置点击事件
     */
    fun setOnItemClickListener(listener: OnClickListener?) {
        if (listener != null) {
            // Repeated clicks within 500 ms are ignored, and null clears the listener from the
            // root view.
            ClickUtils.applySingleDebouncing(binding.root, 500L, listener)
        } else {
            binding.root.setOnClickListener(null)
        }
    }
}
