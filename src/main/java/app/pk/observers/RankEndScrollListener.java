/*
 * Drives PKRankEndFragment's scroll-to-top control and its paging from NestedScrollView scroll
 * events. Each event updates the control; near the bottom, the next page is requested unless a
 * request is pending or no more data exists.
 */
package app.pk.observers;

import android.view.View;

import androidx.core.widget.NestedScrollView;

import com.dorbevo.sigma.run.pk.PKRankEndFragment;

import kotlin.reflect.KProperty;

public final class RankEndScrollListener implements View.OnScrollChangeListener {
    public final PKRankEndFragment fragment;

    public RankEndScrollListener(PKRankEndFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        PKRankEndFragment pKRankEndFragment = fragment;
        // Any offset above zero shows the control; a scrollY of 0 hides it.
        pKRankEndFragment.setScrollTopVisible(scrollY > 0);
        // The cast requires v to be a NestedScrollView; the first child is taken as the content
        // whose height is measured.
        NestedScrollView scrollView = (NestedScrollView) v;
        View childAt = scrollView.getChildAt(0);
        if (childAt != null) {
            // Distance from the viewport bottom to the content end; e.g. content 3000px, view
            // 1000px and scrollY 1900 give 100px.
            int diff = childAt.getMeasuredHeight() - (scrollView.getHeight() + scrollY);
            PKRankEndFragment pKRankEndFragment2 = fragment;
            // Load the next page when within 100dp of the bottom.
            if (diff <= (int) android.util.TypedValue.applyDimension(android.util.TypedValue.COMPLEX_UNIT_DIP, 100f, android.content.res.Resources.getSystem().getDisplayMetrics()) && !pKRankEndFragment2.isRequestPending && pKRankEndFragment2.getHasMoreData()) {
                pKRankEndFragment2.loadNextPage();
            }
        }
    }
}
