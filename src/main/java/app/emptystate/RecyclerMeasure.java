/*
 * Measures how tall a RecyclerView's current children would be, and holds the touch state that
 * ScrollDirectionListener updates.
 */
package app.emptystate;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public final class RecyclerMeasure {
    /**
     * True when the last move event went upward on screen.
     */
    public boolean scrolledUp;
    public float lastY;

    // Sums the measured heights of the first numChildren children of the layout manager.
    public static int measureChildrenHeight(RecyclerView recyclerView, int numChildren) {
        // Integer.MIN_VALUE is the AT_MOST mode, so children fit within the list's width.
        int widthSpec = android.view.View.MeasureSpec.makeMeasureSpec(recyclerView.getWidth(), Integer.MIN_VALUE);
        int height = 0;
        for (int i = 0; i < numChildren; i++) {
            RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
            android.view.View child = lm != null ? lm.getChildAt(i) : null;
            // Stops early if the layout manager is absent or holds fewer than numChildren
            // children, and returns the partial sum.
            if (child == null) {
                return height;
            }
            if (child.getLayoutParams() == null) {
                child.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            // A height spec of 0 is UNSPECIFIED, so each child reports its natural height.
            child.measure(widthSpec, 0);
            height += child.getMeasuredHeight();
        }
        return height;
    }
}
