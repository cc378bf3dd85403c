/*
 * Shows a list of dropdown entries and marks one of them with a check icon. The selection lives
 * only in selectedIndex, not in the items; their isSelected flags are read once to seed it. A tap
 * moves selectedIndex, rebinds the old and new rows so their icons update, and then passes the
 * tapped item, whose isSelected flag is unchanged, to onItemClick.
 */
package com.dorbevo.sigma.connect.view

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.dorbevo.sigma.connect.R
import com.ruffian.library.widget.RImageView
import me.simple.fwtv.FontWeightTextView

/**
 * 下拉菜单适配器
 */
class DropdownMenuAdapter(
    val items: List<DropdownMenuItem>,
    internal val onItemClick: (DropdownMenuItem) -> Unit
) : RecyclerView.Adapter<DropdownMenuAdapter.ViewHolder>() {

    /**
     * 菜单项数据类
     * @param type 菜单项类型标识符（用于区分不同类型的菜单项）
     * @param title 菜单项显示的文本
     * @param isSelected 菜单项是否被选中（true 表示当前选中项）
     */
    data class DropdownMenuItem(
        val type: Int,
        val title: String,
        val isSelected: Boolean
    )

    // 用于存储当前选中项的索引，初始值为第一个被选中项的位置，没有选中项时为 -1
    internal var selectedIndex: Int = items.indexOfFirst { it.isSelected }.takeIf { it >= 0 } ?: -1

    /**
     * Inflates with attachToRoot false because the RecyclerView attaches the row itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // 加载菜单项布局文件并创建 ViewHolder 实例
        LayoutInflater.from(parent.context)
            .inflate(R.layout.item_dropdown_menu, parent, false)
            .let {
                return ViewHolder(it)
            }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // 获取当前位置的菜单项数据
        val item = items[position]

        // 设置菜单项文本
        holder.text.setText(item.title)

        // 设置选中标记的显示状态
        // 选中项显示勾选图标 (VISIBLE)，未选中项隐藏勾选图标 (GONE)
        holder.checkIcon.visibility = if (position == selectedIndex) View.VISIBLE else View.GONE

        // 设置菜单项的点击事件
        holder.itemView.setOnClickListener {
            // The position is read at click time rather than captured at bind time, so a row that
            // has moved since binding reports its current index. When no position is available,
            // the tap is ignored.
            val clickedPosition = holder.bindingAdapterPosition
            if (clickedPosition == RecyclerView.NO_POSITION) return@setOnClickListener

            // 先反选之前选中的项目
            val previousIndex = selectedIndex
            selectedIndex = clickedPosition
            // Skipped when nothing was selected before (-1). Tapping the row that is already
            // selected notifies the same index twice.
            if (previousIndex >= 0) {
                notifyItemChanged(previousIndex)
            }

            // 刷新UI显示
            notifyItemChanged(clickedPosition)

            // 执行菜单项点击回调
            onItemClick(items[clickedPosition])
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * 下拉菜单项 ViewHolder
     */
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        // 菜单项文本显示控件
        val text: FontWeightTextView = view.findViewById(R.id.tv_item_text)

        // 选中状态图标控件
        val checkIcon: RImageView = view.findViewById(R.id.iv_check)
    }
}
