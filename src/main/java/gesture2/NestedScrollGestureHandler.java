/*
 * BindingX gesture handler that keeps the nearest scrolling ancestor from taking over a touch
 * gesture while it runs. On each touch it walks up the view parents to the first one that is a
 * known scroll container or can scroll in some direction. It asks that ancestor not to intercept
 * on down and move, and releases it on up and cancel. The event is then passed to the BindingX
 * handler unchanged.
 */
package gesture2;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ListView;
import android.widget.ScrollView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager2.widget.ViewPager2;

import com.alibaba.android.bindingx.core.PlatformManager;
import com.alibaba.android.bindingx.plugin.weex.BindingXGestureHandler;

import java.util.Arrays;

public final class NestedScrollGestureHandler extends BindingXGestureHandler {

    public NestedScrollGestureHandler(Context context, PlatformManager platformManager, Object... args) {
        super(context, platformManager, Arrays.copyOf(args, args.length));
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        ViewParent parent;
        // With a null view or event, the search is skipped and the event goes straight to super.
        if (view != null && event != null) {
            boolean isScrollable = false;
            ViewParent viewParent = view.getParent();
            // The walk starts at the view's parent, so the view itself is never chosen. It ends at
            // the first scrollable ancestor or at the top of the hierarchy, leaving parent null.
            while (true) {
                if (viewParent == null) {
                    parent = null;
                    break;
                }
                if (viewParent instanceof View) {
                    View view2 = (View) viewParent;
                    // Matches any of the listed container types, or any view that reports itself a
                    // scroll container or can still scroll up, down, left or right. A plain view
                    // at the end of its range in every direction does not match.
                    if ((viewParent instanceof ScrollView) || (viewParent instanceof HorizontalScrollView) || (viewParent instanceof NestedScrollView) || (viewParent instanceof RecyclerView) || (viewParent instanceof ListView) || (viewParent instanceof GridView) || (viewParent instanceof ViewPager) || (viewParent instanceof ViewPager2) || view2.isScrollContainer() || view2.canScrollVertically(1) || view2.canScrollVertically(-1) || view2.canScrollHorizontally(1) || view2.canScrollHorizontally(-1)) {
                        isScrollable = true;
                    }
                } else {
                    // A non-View parent, such as the root ViewParent, cannot be tested. The walk
                    // then stops, because below parentView is null and so viewParent becomes null.
                    isScrollable = false;
                }
                if (isScrollable) {
                    parent = viewParent;
                    break;
                }
                View parentView = (viewParent instanceof View) ? (View) viewParent : null;
                viewParent = parentView != null ? parentView.getParent() : null;
            }
            if (parent != null) {
                // Action codes are the MotionEvent constants: 0 down, 1 up, 2 move, 3 cancel.
                // Other actions, such as a second pointer going down, leave the earlier request in
                // place.
                int action = event.getActionMasked();
                if (action != 0) {
                    if (action != 1) {
                        if (action == 2) {
                            // A ViewGroup passes this request on to its own parents, so every
                            // ancestor above the match is affected as well.
                            parent.requestDisallowInterceptTouchEvent(true);
                        } else if (action == 3) {
                            parent.requestDisallowInterceptTouchEvent(false);
                        }
                    } else {
                        parent.requestDisallowInterceptTouchEvent(false);
                    }
                } else {
                    parent.requestDisallowInterceptTouchEvent(true);
                }
            }
        }
        // The return value always comes from the BindingX handler, whatever the ancestor search
        // found.
        return super.onTouch(view, event);
    }
}
