/*
 * Tab-click handler for the pager. Given a target page index, it logs the switch and marks the
 * middle and bottom states as shown. It then sets the top state to TOP and launches a coroutine on
 * scope with the pager state and that page.
 */
package app.trainingplan.ui;

import androidx.compose.foundation.pager.PagerState;
import androidx.compose.runtime.MutableState;
import app.log.AppLog;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.CoroutineScope;

public final class PageSwitchHandler implements Function1 {
    /**
     * topHeight and bottomHeight are read only to build the log line in invoke.
     */
    public final float bottomHeight;
    public final PagerState pagerState;
    public final CoroutineScope scope;
    public final MutableState bottomState;
    public final MutableState middleState;
    public final MutableState topState;
    public final float topHeight;

    public PageSwitchHandler(PagerState pagerState, float topHeight, float bottomHeight, CoroutineScope scope, MutableState topState, MutableState middleState, MutableState bottomState) {
        this.pagerState = pagerState;
        this.topHeight = topHeight;
        this.bottomHeight = bottomHeight;
        this.scope = scope;
        this.topState = topState;
        this.middleState = middleState;
        this.bottomState = bottomState;
    }

    @Override
    public final Object invoke(Object it) {
        // The argument must be a non-null Integer, or the unboxing cast throws before any state
        // changes.
        int targetPage = (Integer) it;
        PagerState pagerState = this.pagerState;
        // The current page and position are read before any state is changed, so the log shows
        // what was active at the moment of the click.
        int currentPage = pagerState.getCurrentPage();
        VerticalPosition currentPosition = (VerticalPosition) this.topState.getValue();
        // Float plus a .dp suffix: a topHeight of 56.0f gives "56.0.dp". topHeight is logged under
        // the label middle and bottomHeight under bottom.
        String middle = this.topHeight + ".dp";
        String bottom = this.bottomHeight + ".dp";
        AppLog.logDebug("TrainingPlanSwitch", "[\u70b9tab] \u76ee\u6807page=" + targetPage + " \u5f53\u524dpage=" + currentPage
                + " \u5f53\u524d\u6001=" + currentPosition + " middle=" + middle + " bottom=" + bottom);
        Boolean shown = Boolean.TRUE;
        this.middleState.setValue(shown);
        this.bottomState.setValue(shown);
        // All three states are set synchronously before the coroutine is launched; launch returns
        // without waiting for the coroutine to run.
        this.topState.setValue(VerticalPosition.TOP);
        TrainingPlanOverviewScreenKt.ScrollToTopCoroutine scrollToPage = new TrainingPlanOverviewScreenKt.ScrollToTopCoroutine(pagerState, targetPage, null);
        kotlinx.coroutines.BuildersKt.launch(this.scope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, scrollToPage);
        return Unit.INSTANCE;
    }
}
