/*
 * Runnable that defers a smooth scroll anchored on a user message. It runs with the position, key,
 * offset and layout manager captured at construction.
 */
package app.chat.support;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.dorbevo.sigma.chat.page.ChatFragment;

/**
 * 在 Runnable 中调用 fragment.startUserMessageAnchorSmoothScroll(position, key, offset, layoutManager)。
 */
public final class ScrollRestoreTask implements Runnable {
    public final ChatFragment fragment;
    public final int position;
    public final String key;
    public final int offset;
    public final LinearLayoutManager layoutManager;

    /**
     * The arguments are fixed at construction; if the list changes before run, the stored position
     * may point at a different item than the key.
     */
    public ScrollRestoreTask(
            ChatFragment fragment,
            int position,
            String key,
            int offset,
            LinearLayoutManager lm) {
        this.fragment = fragment;
        this.position = position;
        this.key = key;
        this.offset = offset;
        this.layoutManager = lm;
    }

    @Override
    public final void run() {
        // Only the companion is read here; the scroll itself is done by the fragment method.
        ChatFragment.Companion launcher = ChatFragment.Companion;
        fragment.startUserMessageAnchorSmoothScroll(
                position,
                key,
                offset,
                layoutManager);
    }
}
