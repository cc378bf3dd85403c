/*
 * Binds BubbleItem data into rows that each hold an avatar, a speech bubble and a border. The
 * adapter reports itemSize positions, which may exceed items.size, and maps each position back
 * onto items by modulo, so the list repeats. Every bind first resets layout params, hides the
 * bubble and cancels its running animator, so a recycled view keeps nothing from its previous
 * item. Only then does it set the expanded flag, the avatar and the bubble content.
 * BubbleScrollListener later reads items, expanded and speechBubble to animate bubbles in and out.
 */
package com.dorbevo.sigma.run.view.bubble

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import bubble.BubbleItem
import com.dorbevo.sigma.run.R
import com.lorvodex.im.v2.group.info.space.BubbleTextView
import com.lorvodex.widgets.XYImageView
import app.ui.widget.ImageOptions
import app.ui.widget.ImageShape
import app.log.AppLog
import viewstate.BubbleViewState

/**
 * itemSize is the count reported to RecyclerView and does not depend on items.size. items is
 * public because BubbleScrollListener compares adapter positions against its size.
 */
class GroupBubbleAdapter(
    private val context: Context,
    val items: List<BubbleItem>,
    private val itemSize: Int,
    private val defaultExpand: Boolean
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.im_chat_group_bubble_item_layout, parent, false)
        return ViewHolder(itemView)
    }

    override fun getItemCount(): Int {
        // If itemSize is above 0 while items is empty, every bind returns early and the rows stay
        // unbound.
        return itemSize
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // onCreateViewHolder only ever creates ViewHolder, so this cast matches every holder this
        // adapter produces.
        val viewHolder = holder as ViewHolder
        //适配重复item
        if (items.size <= 0) {
            AppLog.logWarn("GroupBubbleAdapter", "⚠️ onBindViewHolder called but items.size = 0")
            return
        }

        // Wraps the position onto the list. With 3 items, position 7 binds items[1].
        val data = items.get(position % items.size)
        viewHolder.helper.reset()

        // 先重置到默认状态
        viewHolder.itemView.layoutParams = RecyclerView.LayoutParams(
            RecyclerView.LayoutParams.WRAP_CONTENT,
            RecyclerView.LayoutParams.WRAP_CONTENT
        )
        viewHolder.speechBubble.visibility = View.GONE
        // Stops a fade started for the previous item, so it cannot keep changing this reused view.
        viewHolder.speechBubble.animatorSet?.cancel()
        viewHolder.speechBubble.animatorSet = null
        viewHolder.itemView.requestLayout()

        // Set from whether the bubble has content alone. The scroll listener hides the bubble of
        // any row where this is false.
        viewHolder.expanded = !data.isBubbleEmpty()

        // Circular avatar with a separator-coloured border 0.5dp wide, converted to pixels using
        // the system display metrics.
        XYImageView.resetAndSetImageInfo(
            viewHolder.avatarImage, ImageOptions(
            data.avatar,
            ImageShape.CIRCLE,
            ContextCompat.getColor(context, R.color.reds_Separator),
            android.util.TypedValue.applyDimension(android.util.TypedValue.COMPLEX_UNIT_DIP, 0.5f, android.content.res.Resources.getSystem().displayMetrics),
            630
        )
        )
        // INVISIBLE rather than GONE keeps the border's space in the layout for rows that are not
        // the user's own.
        viewHolder.grayCircleBorder.visibility = if (data.isMe) View.VISIBLE else View.INVISIBLE

        val width = data.calculatedBubbleWidth

        // 气泡为空且是我自己的，显示自我介绍提示文字
        if (data.isMe && data.isBubbleEmpty()) {
            viewHolder.speechBubble.visibility = View.VISIBLE
            val itemRl = viewHolder.itemView
            itemRl.setPadding(itemRl.paddingLeft, itemRl.paddingTop, android.util.TypedValue.applyDimension(android.util.TypedValue.COMPLEX_UNIT_DIP, 10f, android.content.res.Resources.getSystem().displayMetrics).toInt(), itemRl.paddingBottom)
            itemRl.layoutParams = RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.WRAP_CONTENT,
                RecyclerView.LayoutParams.WRAP_CONTENT
            )
            viewHolder.speechBubble.bindBubble("介绍一下自己吧", null, width)
            // The bubble width is stored in the tag after every bubbleText bind.
            viewHolder.speechBubble.tag = width
            viewHolder.speechBubble.setTypeface(null, Typeface.NORMAL)
            viewHolder.speechBubble.setTextColor(Color.WHITE)
        } else {
            // Shown only when there is content and either defaultExpand or the item's
            // first-impression flag is set.
            viewHolder.speechBubble.visibility = if ((defaultExpand || data.expandOnFirstImpression) && !data.isBubbleEmpty()) {
                View.VISIBLE
            } else {
                View.GONE
            }

            // 使用后重置 expandOnFirstImpression 标志
            if (data.expandOnFirstImpression) {
                // The flag is consumed on first use. Every repeat position shares the same
                // BubbleItem through the modulo, so later binds of any of them show the bubble
                // only when defaultExpand is set.
                data.expandOnFirstImpression = false
            }

            viewHolder.speechBubble.setTypeface(null, Typeface.BOLD)
            viewHolder.speechBubble.setTextColor(Color.WHITE)

            if (!data.isBubbleEmpty()) {
                viewHolder.speechBubble.bindBubble(data.bubbleText, data.bubbleEmoji, width)
                viewHolder.speechBubble.tag = width

                // 调整 item 的 padding
                val itemRl = viewHolder.itemView
                // Clears left and right padding, including the 10dp a recycled view may still
                // carry from the prompt branch above.
                itemRl.setPadding(0, itemRl.paddingTop, 0, itemRl.paddingBottom)
            } else {
                // 调整 item 的 padding（气泡为空）
                val itemRl = viewHolder.itemView
                itemRl.setPadding(0, itemRl.paddingTop, 0, itemRl.paddingBottom)
            }

        }

    }

    companion object {
        const val defaultViewType: Int = 0
    }

    /**
     * Views are looked up once, when the holder is created. expanded is rewritten on each bind and
     * read by BubbleScrollListener.
     */
    inner class ViewHolder(item: View) : RecyclerView.ViewHolder(item) {
        val avatarImage: XYImageView = item.findViewById(R.id.avatar_image)
        val speechBubble: BubbleTextView = item.findViewById(R.id.speech_bubble)
        val grayCircleBorder: View = item.findViewById(R.id.grayCircleBorder)
        var expanded: Boolean = false
        val helper = BubbleViewState()
    }
}
