/*
 * Smooth-scrolls a RecyclerView with a LinearLayoutManager to the end of its content in 200 ms
 * using the caller's interpolator. With any other layout manager, or none, nothing happens.
 */
package app.ui2;

import android.view.animation.Interpolator;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Scrolls by the remaining scroll range along the layout manager's orientation.
 */
public final class RecyclerViewScroller {

    public static final void smoothScrollToEnd(final RecyclerView $this$smoothScrollToEnd, final Interpolator interpolator) {
        if (!(null == $this$smoothScrollToEnd.getLayoutManager()) && $this$smoothScrollToEnd.getLayoutManager() instanceof LinearLayoutManager) {

            LinearLayoutManager manager = (LinearLayoutManager) $this$smoothScrollToEnd.getLayoutManager();
            final int distance;
            // Without an adapter the distance is 0, so the later smoothScrollBy call moves
            // nothing.
            if (null == $this$smoothScrollToEnd.getLayoutManager()
                    || !($this$smoothScrollToEnd.getLayoutManager() instanceof LinearLayoutManager) || $this$smoothScrollToEnd.getAdapter() == null) {
                distance = 0;
            } else {
                // The remaining distance is range minus visible extent minus current offset: range
                // 3000, extent 1000 and offset 500 leave 1500 px to scroll.
                distance = manager.getOrientation() == LinearLayoutManager.VERTICAL
                        ? $this$smoothScrollToEnd.computeVerticalScrollRange() - $this$smoothScrollToEnd.computeVerticalScrollExtent() - $this$smoothScrollToEnd.computeVerticalScrollOffset()
                        : $this$smoothScrollToEnd.computeHorizontalScrollRange() - $this$smoothScrollToEnd.computeHorizontalScrollExtent() - $this$smoothScrollToEnd.computeHorizontalScrollOffset();
            }

            // Orientation 0 is HORIZONTAL and 1 is VERTICAL, so the distance is applied on the x
            // or y axis only.
            if (0 == manager.getOrientation()) {
                $this$smoothScrollToEnd.smoothScrollBy(distance, 0, interpolator, 200);
            } else if (1 == manager.getOrientation()) {
                $this$smoothScrollToEnd.smoothScrollBy(0, distance, interpolator, 200);
            }

        }
    }
}
