/*
 * Frame layout that inflates the add-note media item into itself and lets callers put a debounced
 * click listener on the binding root, or clear it by passing null. The binding is made eagerly in
 * the layout editor and lazily otherwise, so at run time it is only resolved on first use, after
 * init has inflated the children.
 */
package com.dorbevo.sigma.run.view

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import com.blankj.utilcode.util.ClickUtils
import com.dorbevo.sigma.run.databinding.RecycleItemAddNoteMediaBinding
import com.ruffian.library.widget.RFrameLayout
import by.kirich1409.viewbindingdelegate.EagerViewBindingProperty
import by.kirich1409.viewbindingdelegate.LazyViewBindingProperty

//添加笔记的view
class AddNoteMediaView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) :
    RFrameLayout(context, attrs, defStyleAttr) {
    // 编辑模式下直接绑定当前视图
    private val viewBinding: RecycleItemAddNoteMediaBinding by
        if (isInEditMode) EagerViewBindingProperty<ViewGroup, RecycleItemAddNoteMediaBinding>(RecycleItemAddNoteMediaBinding.bind(this))
        else LazyViewBindingProperty<ViewGroup, RecycleItemAddNoteMediaBinding> { viewGroup: ViewGroup -> RecycleItemAddNoteMediaBinding.bind(viewGroup) }

    init {
        // Adds the item layout as children of this view; the lazy binding reads them on first use,
        // so it must not be touched before this runs.
        inflate(context, com.dorbevo.sigma.run.R.layout.recycle_item_add_note_media, this)
    }

    //设置点击事件
    fun setOnItemClickListener(listener: OnClickListener?) {
        // A non-null listener fires at most once per 500 ms; null removes the root's click
        // listener instead.
        if (listener != null) {
            // 500 毫秒内防重复点击
            ClickUtils.applySingleDebouncing(viewBinding.root, 500L, listener)
        } else {
            //清空点击事件
            viewBinding.root.setOnClickListener(null)


        }

    }
}
