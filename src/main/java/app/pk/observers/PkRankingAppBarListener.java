package app.pk.observers;

import android.view.View;

import com.google.android.material.appbar.AppBarLayout;
import com.dorbevo.sigma.run.pk.PKRankingFragment;

import kotlin.ranges.RangesKt;

/** OnOffsetChanged listener: cross-fades the toolbar and the title by the app bar scroll range and enables refresh only when fully expanded. */
public final class PkRankingAppBarListener implements AppBarLayout.OnOffsetChangedListener {
    public final PKRankingFragment fragment;

    public PkRankingAppBarListener(PKRankingFragment pKRankingFragment) {
        this.fragment = pKRankingFragment;
    }

    @Override // com.google.android.material.appbar.AppBarLayout.OnOffsetChangedListener, com.google.android.material.appbar.AppBarLayout.BaseOnOffsetChangedListener
    public final void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        View constraintLayout = this.fragment.binding.pkRankingTitleLayout;
        // The collapse range is the height above the minimum. At 0 or less nothing changes, which
        // also avoids dividing by zero.
        int height = constraintLayout.getHeight() - constraintLayout.getMinimumHeight();
        if (height > 0) {
            // This is the collapsed fraction before RangesKt.coerceIn. For example, offset -60 with a range
            // of 120 gives 0.5.
            float c2 = RangesKt.coerceIn((float) Math.abs(verticalOffset) / height, 0.0F, 1.0F);
            this.fragment.binding.pkRankingTitleTv.setAlpha(c2);
            if (c2 > 0.0f) {
                this.fragment.binding.pkRankingTitleTv.setVisibility(View.VISIBLE);
            } else {
                this.fragment.binding.pkRankingTitleTv.setVisibility(View.INVISIBLE);
            }
            this.fragment.binding.pkRankingTitleLayout.setAlpha(1 - c2);
            // Refresh is allowed only at offset exactly 0, which is the fully expanded state.
            this.fragment.refreshEnabled = verticalOffset == 0;
            this.fragment.updateRefreshEnabled();
        }
    }
}
