/*
 * Describes scroll requests raised by chat logic, such as insertMsg anchoring a new message at the
 * top. A request can go to the bottom for a reason, anchor a message by id with a trigger, or
 * follow an item's growth.
 */
package com.dorbevo.sigma.chat.page

import android.graphics.Rect
import app.chat.support.MessageTrigger
import app.chat.support.ScrollAnchor
import app.chat.support.ScrollReason

sealed class ScrollEvent {

    /**
     * 滚动到底
     */
    data class Bottom(
        val smooth: Boolean = true,
        val reason: ScrollReason
    ) : ScrollEvent()

    /**
     * 滚动到指定锚点
     */
    data class Anchor(
        val msgId: String,
        val align: ScrollAnchor,
        val source: MessageTrigger
    ) : ScrollEvent()

    /**
     * 跟随增长
     */
    data class FollowGrowth(
        val itemHeight: Int,
        val delta: Int,
        val rect: Rect
    ) : ScrollEvent()
}
