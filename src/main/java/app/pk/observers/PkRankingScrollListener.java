package app.pk.observers;

import android.view.View;

import androidx.core.widget.NestedScrollView;

import com.dorbevo.sigma.run.pk.PKRankingFragment;
import kotlin.reflect.KProperty;

/** On scroll change listener: toggles loading visibility, updates refresh enabled, and triggers loadMore when near the bottom. */
public final class PkRankingScrollListener implements View.OnScrollChangeListener {
    public final PKRankingFragment fragment;

    public PkRankingScrollListener(PKRankingFragment pKRankingFragment) {
        this.fragment = pKRankingFragment;
    }

    @Override // android.view.View.OnScrollChangeListener
    public final void onScrollChange(View view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        this.fragment.setLoadingVisible(scrollY > 0);
        this.fragment.updateRefreshEnabled();
        // The listener must be attached to a NestedScrollView, or this cast throws.
        View childAt = ((NestedScrollView) view).getChildAt(0);
        // This is the content left below the viewport. For example, content 2000, viewport 800 and
        // scrollY 1150 leave 50. At or under the 100dp value, loadMore
        // runs if no load is running and hasMore is set.
        if (childAt != null && childAt.getMeasuredHeight() - (((NestedScrollView) view).getHeight() + scrollY) <= ((int) android.util.TypedValue.applyDimension(android.util.TypedValue.COMPLEX_UNIT_DIP, 100f, android.content.res.Resources.getSystem().getDisplayMetrics())) && !this.fragment.isLoadingMore && this.fragment.hasMore) {
            this.fragment.loadMore();
        }
    }
}
