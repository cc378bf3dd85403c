/*
 * Runs before each draw to report whether the message being replied to is actually on screen. It
 * finds the newest list position holding the active reply id and checks that position's view
 * holder for real visibility. The result goes to that message's controller, launched on the
 * controller's own scope.
 */
package app.chat.support

import android.view.View
import android.view.ViewTreeObserver
import com.dorbevo.sigma.chat.page.ChatFragment
import kotlinx.coroutines.launch

class ScrollToMessageListener(
    private val fragment: ChatFragment,
) : ViewTreeObserver.OnPreDrawListener {
    override fun onPreDraw(): Boolean {
        // Every path returns true, so the draw always proceeds; the listener only observes.
        if (!fragment.isResumed) {
            return true
        }
        val vm = fragment.viewModel
        val targetId = vm.activeReplyId ?: return true
        val recyclerView = fragment.binding.chatList
        // Adapter positions may not match the list while updates are pending, so this pass is
        // skipped.
        if (recyclerView.hasPendingAdapterUpdates()) {
            return true
        }
        val list = fragment.messageAdapter.currentList
        var position = -1
        // Scanning from the end finds the newest item with that id.
        for (i in list.indices.reversed()) {
            if (list[i].getHost().messageId == targetId) {
                position = i
                break
            }
        }
        if (position < 0) return true
        val viewHolder =
            recyclerView.findViewHolderForAdapterPosition(position)
        val itemView = viewHolder?.itemView
        val isActuallyVisible = itemView != null &&
            itemView.isShown &&
            itemView.windowVisibility == View.VISIBLE &&
            itemView.getGlobalVisibleRect(fragment.visibleRect)
        val registry = vm.conversationRegistry
        val controller = registry.controllers[targetId]
        if (controller != null) {
            // The item counts as visible only if the registry is also active.
            val isVisible = registry.active && isActuallyVisible
            // Report the visibility change on the controller's own scope
            controller.scope.launch {
                controller.setPresentationVisible(isVisible)
            }
        }
        return true
    }

}
