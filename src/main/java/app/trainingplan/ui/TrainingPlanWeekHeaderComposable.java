/*
 * Captures every argument of a WeekCalendarCard call and re-runs that composable when invoked with
 * a Composer. The call receives the Modifier, the shared PagerState, the title and subtitle
 * strings, the item list, two callbacks and an index.
 */
package app.trainingplan.ui;

import androidx.compose.foundation.pager.PagerState;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import com.dorbevo.sigma.compose.trainingplan.screen.TrainingPlanWeekScreenKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import java.util.List;

public final class TrainingPlanWeekHeaderComposable implements Function2 {
    /**
     * Changed mask from the first call. invoke sets its lowest bit and passes it through
     * updateChangedFlags.
     */
    public final int changedFlags;
    /**
     * Handed on as is, after the adjusted changed mask.
     */
    public final int extraFlags;
    public final int index;
    public final Modifier modifier;
    public final Function1 onAction;
    public final Function1 onSelect;
    /**
     * Passed by reference, so WeekCalendarCard reads and drives the same pager as whoever built
     * this object.
     */
    public final PagerState pagerState;
    public final String title;
    public final String subtitle;
    public final List items;

    /**
     * Note the order: onSelect comes before index and onAction after it. invoke keeps exactly this
     * order when calling WeekCalendarCard.
     */
    public TrainingPlanWeekHeaderComposable(Modifier modifier, PagerState pagerState, String title, String subtitle, List items, Function1 onSelect, int index, Function1 onAction, int changedFlags, int extraFlags) {
        this.modifier = modifier;
        this.pagerState = pagerState;
        this.title = title;
        this.subtitle = subtitle;
        this.items = items;
        this.onSelect = onSelect;
        this.index = index;
        this.onAction = onAction;
        this.changedFlags = changedFlags;
        this.extraFlags = extraFlags;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Modifier modifier = this.modifier;
        PagerState pagerState = this.pagerState;
        String title = this.title;
        String subtitle = this.subtitle;
        List items = this.items;
        Function1 onSelect = this.onSelect;
        int index = this.index;
        Function1 onAction = this.onAction;
        int extraFlags = this.extraFlags;
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).intValue();
        // All ten captured values are forwarded in constructor order.
        TrainingPlanWeekScreenKt.WeekCalendarCard(modifier, pagerState, title, subtitle, items, onSelect, index, onAction, composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1), extraFlags);
        return Unit.INSTANCE;
    }
}
