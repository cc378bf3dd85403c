/*
 * Inflates the file-import item layout into an RConstraintLayout and gives the view RecyclerView
 * layout params so it can serve directly as a list row.
 */
package com.dorbevo.sigma.connect.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.dorbevo.sigma.connect.R
import com.dorbevo.sigma.connect.databinding.RecycleItemFileImportBinding
import com.ruffian.library.widget.RConstraintLayout
import by.kirich1409.viewbindingdelegate.EagerViewBindingProperty
import by.kirich1409.viewbindingdelegate.LazyViewBindingProperty

class FileImportView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : RConstraintLayout(context, attrs, defStyleAttr) {

    // 编辑模式下立即绑定，运行时延迟绑定
    private val binding: RecycleItemFileImportBinding by if (isInEditMode) {
        EagerViewBindingProperty<ViewGroup, RecycleItemFileImportBinding>(RecycleItemFileImportBinding.bind(this))
    } else {
        LazyViewBindingProperty<ViewGroup, RecycleItemFileImportBinding> { viewGroup: ViewGroup -> RecycleItemFileImportBinding.bind(viewGroup) }
    }

    init {
        // Width matches the parent and height wraps the content. setMargins takes pixels, so the
        // top margin of 50 is not scaled by screen density.
        layoutParams = RecyclerView.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
        ).apply {
            setMargins(0, 50, 0, 0)
        }
        // Attaches the layout to this view, which becomes the root the binding reads from.
        LayoutInflater.from(context).inflate(R.layout.recycle_item_file_import, this, true)
    }
}
