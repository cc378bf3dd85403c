/*
 * Scroll-change listener that turns a ScrollView's absolute scroll position into deltas for a
 * DslScrollEventHandler. The last position is stored on the handler itself, and each call reports
 * the change since the previous stored one.
 */
package gesture2;

import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ScrollView;

import com.lorvodex.android.sellavel.mibeto.handler.DslScrollEventHandler;

public final class ScrollPositionListener implements ViewTreeObserver.OnScrollChangedListener {
    public final View view;
    public final DslScrollEventHandler handler;

    public ScrollPositionListener(View view, DslScrollEventHandler handler) {
        this.view = view;
        this.handler = handler;
    }

    @Override
    public void onScrollChanged() {
        // The view must be a ScrollView; any other view throws ClassCastException here.
        int newScrollX = ((ScrollView) view).getScrollX();
        int newScrollY = ((ScrollView) view).getScrollY();

        // Example: a stored position of (0, 120) and a new one of (0, 150) give dx 0 and dy 30.
        // The handler stores doubles, so the difference is cast back to int.
        int dx = (int) (newScrollX - handler.lastScrollX);
        int dy = (int) (newScrollY - handler.lastScrollY);

        // Dispatch happens before the stored position is updated, so during dispatch the handler
        // still holds the previous values.
        handler.dispatchScrollEvent(view, dx, dy);

        handler.lastScrollX = (double) newScrollX;
        handler.lastScrollY = (double) newScrollY;
    }
}
