/*
 * Describes what the list should do to scroll: stay idle, go to the bottom, align the item at an
 * index, or follow an item's growth. ToPosition addresses a list index, while ScrollEvent.Anchor
 * addresses a message id.
 */
package com.dorbevo.sigma.chat.page

import android.graphics.Rect
import app.chat.support.MessageTrigger
import app.chat.support.ScrollAnchor

sealed class ScrollCommand {

    /**
     * 静止状态
     */
    object Idle : ScrollCommand()

    /**
     * 滚动到底部
     */
    data class ToBottom(val smooth: Boolean = true) : ScrollCommand()

    /**
     * 滚动到指定位置的指定锚点
     */
    data class ToPosition(
        val index: Int,
        val align: ScrollAnchor,
        val source: MessageTrigger
    ) : ScrollCommand()

    /**
     * 跟随增长
     */
    data class FollowGrowth(
        val itemHeight: Int,
        val delta: Int,
        val rect: Rect
    ) : ScrollCommand()
}
