/*
 * Routes AppBarLayout offset changes to one of three targets chosen by kind. Kind 0 cross-fades
 * PKRankEndFragment's header and title as the bar collapses, and kind 1 stores the raw offset on a
 * BottomSheetNestedScrollView. Every other kind reports the expanded and collapsed states to a
 * CoordinatorLayoutListener.
 */
package app.pk.observers;

import android.view.View;

import com.google.android.material.appbar.AppBarLayout;
import com.dorbevo.sigma.run.pk.PKRankEndFragment;
import com.dorbevo.sigma.run.view.BottomSheetNestedScrollView;

import com.scwang.smart.refresh.layout.listener.CoordinatorLayoutListener;
import kotlin.ranges.RangesKt;

public final class SwitchOffsetChangedListener implements AppBarLayout.OnOffsetChangedListener {
    public final int kind;
    public final Object target;

    public SwitchOffsetChangedListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onOffsetChanged(AppBarLayout p1, int verticalOffset) {
        boolean z = false;
        switch (kind) {
            case 0:
                PKRankEndFragment pKRankEndFragment = (PKRankEndFragment) target;
                View this_apply = pKRankEndFragment.binding.pkRankEndHeader.getRoot();
                // Collapsible distance of the header; a zero or negative range skips the fade and
                // avoids dividing by zero.
                int scrollRange = this_apply.getHeight() - this_apply.getMinimumHeight();
                if (scrollRange > 0) {
                    // Fraction collapsed, clamped to 0..1; e.g. offset -150 over a 300px range
                    // gives 0.5, so the title shows at 0.5 alpha and the header fades to 0.5.
                    float alpha = RangesKt.coerceIn(((float) Math.abs(verticalOffset)) / ((float) scrollRange), 0.0f, 1.0f);
                    pKRankEndFragment.binding.pkRankEndTitleTv.setAlpha(alpha);
                    // The title is hidden only at alpha 0, meaning the bar is fully expanded.
                    if (((double) alpha) > 0.0d) {
                        pKRankEndFragment.binding.pkRankEndTitleTv.setVisibility(View.VISIBLE);
                    } else {
                        pKRankEndFragment.binding.pkRankEndTitleTv.setVisibility(View.INVISIBLE);
                    }
                    pKRankEndFragment.binding.pkRankEndHeader.getRoot().setAlpha(1.0f - alpha);
                    return;
                }
                return;
            case 1:
                ((BottomSheetNestedScrollView) target).appBarOffset = verticalOffset;
                return;
            default:
                CoordinatorLayoutListener refreshHost = (CoordinatorLayoutListener) target;
                // AppBarLayout offsets are 0 when fully expanded and negative while collapsing, so
                // z2 marks the fully expanded bar.
                boolean z2 = verticalOffset >= 0;
                // Range plus offset reaching zero means fully collapsed; e.g. range 200 with
                // offset -200 sets z.
                if (p1.getTotalScrollRange() + verticalOffset <= 0) {
                    z = true;
                }
                // SmartRefreshLayout's content wrapper: refresh while the bar is at the top, load
                // more once it is collapsed.
                refreshHost.onCoordinatorUpdate(z2, z);
                return;
        }
    }
}
