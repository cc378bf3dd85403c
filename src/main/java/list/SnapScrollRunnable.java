/*
 * Scrolls a list to a position with an offset, either at once or with a snapping smooth scroller.
 * It is a Runnable, so it can be posted and run later with the values captured at construction.
 */
package list;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvodex.android.sellavel.kitt.component.list.DslListLayoutComponent;
import com.lorvodex.android.sellavel.kitt.component.list.DslListView;
import com.lorvodex.android.sellavel.kitt.component.list.DslSnapLinearSmoothScroller;

public final class SnapScrollRunnable implements Runnable {
    public final boolean smooth;
    public final int position;
    public final LinearLayoutManager layoutManager;
    public final int offset;
    public final DslListLayoutComponent component;
    public final DslListView listView;

    public SnapScrollRunnable(boolean smooth, int position, LinearLayoutManager layoutManager, int offset, DslListLayoutComponent component, DslListView listView) {
        this.smooth = smooth;
        this.position = position;
        this.layoutManager = layoutManager;
        this.offset = offset;
        this.component = component;
        this.listView = listView;
    }

    @Override
    public final void run() {
        boolean smooth = this.smooth;
        int position = this.position;
        LinearLayoutManager linearLayoutManager = this.layoutManager;
        int offset = this.offset;
        DslListLayoutComponent dslListLayoutComponent = this.component;
        DslListView dslListView = this.listView;
        Object unused = DslListLayoutComponent.Companion;
        // Non-smooth requests and position 0 jump straight there through the captured layout
        // manager. For example, (smooth, 5, offset 20) animates, while (smooth, 0, offset 20)
        // jumps.
        if (!smooth || position == 0) {
            linearLayoutManager.scrollToPositionWithOffset(position, offset);
        } else {
            // The smooth scroller takes the component's orientation and is started on the list
            // view's current layout manager, not the captured one; if the view has no layout
            // manager, nothing scrolls.
            DslSnapLinearSmoothScroller scroller = new DslSnapLinearSmoothScroller(dslListLayoutComponent.orientation, dslListView.getContext());
            scroller.setTargetPosition(position);
            scroller.setOffset(offset);
            RecyclerView.LayoutManager layoutManager = dslListView.getLayoutManager();
            if (layoutManager != null) {
                layoutManager.startSmoothScroll(scroller);
            }
        }
    }
}
