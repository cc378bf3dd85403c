/*
 * Removes itself from the view's tree observer on its first onGlobalLayout call, then, if
 * manager.f is not NO_POSITION, passes f and g to scrollToPositionWithOffset.
 */
package app.epoxy.sticky;

import android.view.View;
import android.view.ViewTreeObserver;

import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.epoxy.stickyheader.StickyHeaderLinearLayoutManager;

/**
 * 在下一次全局布局完成后，恢复布局管理器中待处理的滚动位置（只执行一次）。
 */
// Left as is: a private lambda of epoxy StickyHeaderLinearLayoutManager.onRestoreInstanceState; it reads the private scrollPosition/scrollOffset (f/g).
public final class ScrollPositionRestorer implements ViewTreeObserver.OnGlobalLayoutListener {

    public final View view;
    public final StickyHeaderLinearLayoutManager manager;

    public ScrollPositionRestorer(View view, StickyHeaderLinearLayoutManager manager) {
        this.view = view;
        this.manager = manager;
    }

    @Override
    public final void onGlobalLayout() {
        // Removed first so the body runs once even if the scroll triggers another layout pass.
        view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        if (manager.f != RecyclerView.NO_POSITION) {
            manager.scrollToPositionWithOffset(manager.f, manager.g);
            // Resetting f to NO_POSITION and g to Integer.MIN_VALUE makes any later run skip the
            // scroll.
            manager.f = RecyclerView.NO_POSITION;
            manager.g = Integer.MIN_VALUE;
        }
    }
}
