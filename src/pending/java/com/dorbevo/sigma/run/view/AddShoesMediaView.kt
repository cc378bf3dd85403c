package com.dorbevo.sigma.run.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.FrameLayout
import com.blankj.utilcode.util.ClickUtils
import com.dorbevo.sigma.run.R
import com.dorbevo.sigma.run.databinding.RecycleItemAddNoteMediaBinding
import com.ruffian.library.widget.RFrameLayout
import by.kirich1409.viewbindingdelegate.EagerViewBindingProperty
import by.kirich1409.viewbindingdelegate.LazyViewBindingProperty

//添加跑鞋的view
class AddShoesMediaView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) :
    RFrameLayout(context, attrs, defStyleAttr) {
    // 编辑模式下直接绑定当前视图
    private val viewBinding: RecycleItemAddNoteMediaBinding by
        if (isInEditMode) EagerViewBindingProperty(RecycleItemAddNoteMediaBinding.bind(this))
        else LazyViewBindingProperty { viewGroup -> RecycleItemAddNoteMediaBinding.bind(viewGroup) }

    /**
     * Size, margins and styling apply to this container; the item layout is inflated last.
     */
    init {
        // 设置宽度和高度
        val params = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            android.util.TypedValue.applyDimension(1, 217f, android.content.res.Resources.getSystem().displayMetrics).toInt()
        )
        // Left and right margins are equal and the bottom is zero, so spacing between rows comes
        // from the top margin only.
        params.setMargins(
            android.util.TypedValue.applyDimension(1, 4.75f, android.content.res.Resources.getSystem().displayMetrics).toInt(),
            android.util.TypedValue.applyDimension(1, 12f, android.content.res.Resources.getSystem().displayMetrics).toInt(),
            android.util.TypedValue.applyDimension(1, 4.75f, android.content.res.Resources.getSystem().displayMetrics).toInt(),
            0
        ) // 设置左、上、右、下的间距
        // A parent that adds this view without its own params keeps this height and these margins.
        layoutParams = params

        // 设置背景色
        helper.apply {
            // ARGB string: alpha 0x19 is 25 of 255, about 10% opacity over a light grey.
            r = Color.parseColor("#19F5F5F5")
            w = null
            G = null
            l(false)
            j()
            e()
        }
        //设置圆角大小
        helper.apply {
            a = android.util.TypedValue.applyDimension(1, 16f, android.content.res.Resources.getSystem().displayMetrics)
            i()
            e()
        }
        //设置边框宽度
        helper.apply {
            h = android.util.TypedValue.applyDimension(1, 0.5f, android.content.res.Resources.getSystem().displayMetrics).toInt()
            m()
        }
        // This block and the two after it repeat the 0.5 value, each with its own flag, and each
        // calls m() again.
        helper.apply {
            k = android.util.TypedValue.applyDimension(1, 0.5f, android.content.res.Resources.getSystem().displayMetrics).toInt()
            B0 = true
            m()
        }
        helper.apply {
            l = android.util.TypedValue.applyDimension(1, 0.5f, android.content.res.Resources.getSystem().displayMetrics).toInt()
            C0 = true
            m()
        }
        helper.apply {
            i = android.util.TypedValue.applyDimension(1, 0.5f, android.content.res.Resources.getSystem().displayMetrics).toInt()
            z0 = true
            m()
        }
        //设置边框颜色
        helper.apply {
            m = resources.getColor(R.color.border_normal)
            m()
        }
        //设置其他状态的边框颜色
        helper.apply {
            q = resources.getColor(R.color.theme_green)
            y0 = true
            m()
        }
        helper.apply {
            p = resources.getColor(R.color.theme_green)
            x0 = true
            m()
        }
        helper.apply {
            n = resources.getColor(R.color.theme_green)
            v0 = true
            m()
        }
        //设置其他状态的背景色
        helper.apply {
            // These three blocks share shoes_bg_selected and the same null, true, false pattern;
            // changing one state means changing its matching block.
            s = resources.getColor(R.color.shoes_bg_selected)
            x = null
            H = null
            n0 = true
            o0 = false
            l(false)
            j()
            e()
        }
        helper.apply {
            v = resources.getColor(R.color.shoes_bg_selected)
            A = null
            K = null
            s0 = true
            u0 = false
            l(false)
            j()
            e()
        }
        helper.apply {
            u = resources.getColor(R.color.shoes_bg_selected)
            z = null
            J = null
            r0 = true
            t0 = false
            l(false)
            j()
            e()
        }

        inflate(context, com.dorbevo.sigma.run.R.layout.recycle_item_add_shoes_media, this)
    }

    //设置点击事件
    fun setOnItemClickListener(listener: OnClickListener?) {
        if (listener != null) {
            // 500 毫秒内防重复点击
            ClickUtils.applySingleDebouncing(viewBinding.root, 500L, listener)
        } else {
            //清空点击事件
            viewBinding.root.setOnClickListener(null)


        }

    }
}
