/*
 * When run, has the chat fragment recompute its tail padding and then restore the scroll anchor if
 * one is pinned.
 */
package app.chat.support;

import com.dorbevo.sigma.chat.page.ChatFragment;

public final class ChatRefreshTask implements Runnable {
    public final ChatFragment fragment;
    public final int kind;

    public ChatRefreshTask(int i, ChatFragment chatFragment) {
        this.kind = i;
        this.fragment = chatFragment;
    }

    @Override
    public final void run() {
        // Every kind, including 0, runs the same two calls in the same order: padding first, then
        // the anchor restore.
        switch (this.kind) {
            case 0:
                ChatFragment chatFragment = this.fragment;
                ChatFragment.Companion launcher = ChatFragment.Companion;
                chatFragment.recomputeTailPadding();
                chatFragment.restoreAnchorIfPinned();
                return;
            default:
                ChatFragment chatFragment2 = this.fragment;
                ChatFragment.Companion launcher2 = ChatFragment.Companion;
                chatFragment2.recomputeTailPadding();
                chatFragment2.restoreAnchorIfPinned();
                return;
        }
    }
}
