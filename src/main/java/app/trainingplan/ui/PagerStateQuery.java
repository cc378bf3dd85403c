/*
 * Reads a snapshot of a Compose PagerState when invoked. Mode 0 returns a Triple of current page,
 * settled page and whether a scroll is in progress. Any other mode returns only the settled page,
 * boxed as an Integer.
 */
package app.trainingplan.ui;

import androidx.compose.foundation.pager.PagerState;

import kotlin.Triple;
import kotlin.jvm.functions.Function0;

public final class PagerStateQuery implements Function0 {
    public final int mode;
    public final PagerState pagerState;

    /**
     * Takes the pager first and the mode second, the reverse of the field order.
     */
    public PagerStateQuery(PagerState pagerState, int mode) {
        this.mode = mode;
        this.pagerState = pagerState;
    }

    @Override
    public final Object invoke() {
        switch (mode) {
            case 0:
                PagerState pagerState = this.pagerState;
                return new Triple(pagerState.getCurrentPage(), pagerState.getSettledPage(), pagerState.isScrollInProgress());
            default:
                return this.pagerState.getSettledPage();
        }
    }
}
