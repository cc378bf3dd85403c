/*
 * One-shot layout listener that, on the chat list's next layout, pushes the list to its bottom. It
 * does nothing if the user is dragging, a user message is pinned to the top, or an anchor smooth
 * scroll is running.
 */
package app.chat.support;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.log.AppLog;
import com.dorbevo.sigma.chat.page.ChatFragment;

public final class ScrollPreserveListener implements View.OnLayoutChangeListener {
    public final ChatFragment listener;
    public final RecyclerView list;

    public ScrollPreserveListener(RecyclerView recyclerView, ChatFragment chatFragment) {
        this.list = recyclerView;
        this.listener = chatFragment;
    }

    @Override
    public final void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // The listener removes itself first, so it fires once per registration even when the
        // conditions below fail.
        this.list.removeOnLayoutChangeListener(this);
        ChatFragment chatFragment = this.listener;
        if (!chatFragment.getUserDragging() && !chatFragment.getUserMessageTopPinned() && !chatFragment.getAnchorSmoothScrolling()) {
            chatFragment.resetScrollForInput();
            RecyclerView scrollPreserveListener = this.list;
            // Twice the list height (for a 1200 px list, 2400 px) is more than the visible span,
            // and RecyclerView stops at its end.
            scrollPreserveListener.scrollBy(0, scrollPreserveListener.getHeight() * 2);
            chatFragment.resetTailGuard();
            AppLog.logDebug(chatFragment.logTag(), "preserveBottomOnNextChatListLayout");
        }
    }
}
