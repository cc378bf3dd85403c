package app.chat.support

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dorbevo.sigma.chat.page.ChatFragment
import kotlin.math.abs
import app.log.AppLog

class MessageAnchorScroller(
    val version: Int,
    val fragment: ChatFragment,
    val replyId: String,
    val recyclerView: RecyclerView,
    val position: Int
) : Runnable {
    override fun run() {
        // Stale run: a newer anchor generation, an active user drag or a changed anchor id cancels
        // it.
        if (version != fragment.anchorGeneration || fragment.userDragging || replyId != fragment.anchorMessageId) return
        val lm = recyclerView.layoutManager as? LinearLayoutManager ?: return
        val view = lm.findViewByPosition(position)
        val topPx = if (view != null) {
            lm.getDecoratedTop(view) - recyclerView.paddingTop
        } else null
        // Height below the top padding, clamped so an unmeasured list gives zero.
        val viewport = (recyclerView.height - recyclerView.paddingTop).coerceAtLeast(0)
        // Smooth-scroll directly when the anchor is within one viewport of the top, or when the
        // list has no height yet.
        if (viewport <= 0 || (topPx != null && abs(topPx) <= viewport)) {
            fragment.startUserMessageAnchorSmoothScroll(position, replyId, version, lm)
            return
        }
        // Anchor is far away or not laid out: jump near it first, then finish on the next frame.
        val desiredOffset = recyclerView.paddingTop + (viewport * 3) / 4
        lm.scrollToPositionWithOffset(position, desiredOffset)
        AppLog.logDebug(
            fragment.logTag(),
            "pre-position user message anchor: index=$position offset=$desiredOffset"
        )
        recyclerView.postOnAnimation(
            ScrollRestoreTask(
                fragment,
                position,
                replyId,
                version,
                lm
            )
        )
    }
}
