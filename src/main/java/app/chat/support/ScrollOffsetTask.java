/*
 * Deferred scroll that smoothly moves a RecyclerView by the fragment's remaining scroll distance.
 * It runs only if the user is not dragging and the anchor generation captured when the task was
 * made is still current.
 */
package app.chat.support;

import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import androidx.recyclerview.widget.RecyclerView;

import com.dorbevo.sigma.chat.page.ChatFragment;

public final class ScrollOffsetTask implements Runnable {
    public final int $epoch;
    public final RecyclerView $gap;
    public final View $list;
    public final ChatFragment this$0;

    public ScrollOffsetTask(RecyclerView recyclerView, ChatFragment chatFragment, int i, RecyclerView recyclerView2) {
        this.$list = recyclerView;
        this.this$0 = chatFragment;
        // $epoch records the anchor generation at creation, and any later change turns this task
        // into a no-op.
        this.$epoch = i;
        this.$gap = recyclerView2;
    }

    @Override
    public final void run() {
        ChatFragment chatFragment = this.this$0;
        // Skip if the user is scrolling or a newer layout pass has started.
        if (!chatFragment.getUserDragging() && this.$epoch == chatFragment.getAnchorGeneration()) {
            int computeScrollRemaining = chatFragment.remainingScrollDistance();
            // A negative distance clamps to 0, and 0 causes no scroll; for example, -40 becomes 0
            // and nothing moves.
            if (computeScrollRemaining < 0) {
                computeScrollRemaining = 0;
            }
            if (computeScrollRemaining > 0) {
                // Scrolls only vertically, easing in and out over 800 ms.
                this.$gap.smoothScrollBy(0, computeScrollRemaining, new AccelerateDecelerateInterpolator(), 800);
            }
        }
    }

}
