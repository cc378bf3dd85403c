/*
 * Captures the full argument set of TrainingPlanWeekScreenContent and re-runs it when invoked with
 * a Composer. The call receives the lists, pager, texts, flags, numeric settings and callbacks
 * stored at construction, plus three changed masks and a trailing int. The masks travel separately
 * because the call has more parameters than one changed mask covers.
 */
package app.trainingplan.ui;

import androidx.compose.foundation.pager.PagerState;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.dorbevo.sigma.compose.trainingplan.screen.TrainingPlanWeekScreenKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import java.util.List;

public final class TrainingPlanWeekPagerComposable implements Function2 {
    /**
     * First changed mask. It alone has its lowest bit set before updateChangedFlags.
     */
    public final int changedFlagsA;
    /**
     * Second changed mask; passed through updateChangedFlags without setting any bit.
     */
    public final int changedFlagsB;
    /**
     * Third changed mask; handled like changedFlagsB.
     */
    public final int changedFlagsC;
    public final VerticalPosition callback;
    public final int count;
    public final boolean enabled;
    public final float fraction;
    public final int flags;
    public final Function1 onFirst;
    public final Function0 onFifth;
    public final Function1 onSecond;
    public final Function1 onThird;
    /**
     * Shared with the caller, so page changes made inside the content are visible outside it.
     */
    public final PagerState pagerState;
    public final Function0 onSixth;
    public final Function2 slot;
    public final Function1 onFourth;
    public final String title;
    public final String subtitle;
    public final Function1 onSelect;
    /**
     * Forwarded unchanged as the final argument, after the three adjusted masks.
     */
    public final int lastFlags;
    public final boolean showHeader;
    public final int weekIndex;
    public final List badges;
    public final List items;
    public final List stages;

    /**
     * The parameter order here is the order used for the call in invoke, not the field declaration
     * order. Keep both in step when adding or moving a parameter.
     */
    public TrainingPlanWeekPagerComposable(List items, List stages, PagerState pagerState, String title, String subtitle, int weekIndex, boolean enabled, List badges, boolean showHeader, int count, VerticalPosition callback, Function1 onSelect, float fraction, int flags, Function1 onFirst, Function1 onSecond, Function1 onThird, Function2 slot, Function1 onFourth, Function0 onFifth, Function0 onSixth, int changedFlagsA, int changedFlagsB, int changedFlagsC, int lastFlags) {
        this.items = items;
        this.stages = stages;
        this.pagerState = pagerState;
        this.title = title;
        this.subtitle = subtitle;
        this.weekIndex = weekIndex;
        this.enabled = enabled;
        this.badges = badges;
        this.showHeader = showHeader;
        this.count = count;
        this.callback = callback;
        this.onSelect = onSelect;
        this.fraction = fraction;
        this.flags = flags;
        this.onFirst = onFirst;
        this.onSecond = onSecond;
        this.onThird = onThird;
        this.slot = slot;
        this.onFourth = onFourth;
        this.onFifth = onFifth;
        this.onSixth = onSixth;
        this.changedFlagsA = changedFlagsA;
        this.changedFlagsB = changedFlagsB;
        this.changedFlagsC = changedFlagsC;
        this.lastFlags = lastFlags;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        List items = this.items;
        List stages = this.stages;
        PagerState pagerState = this.pagerState;
        String title = this.title;
        String subtitle = this.subtitle;
        int weekIndex = this.weekIndex;
        boolean enabled = this.enabled;
        List badges = this.badges;
        boolean showHeader = this.showHeader;
        int count = this.count;
        VerticalPosition verticalPosition = this.callback;
        Function1 onSelect = this.onSelect;
        float fraction = this.fraction;
        int flags = this.flags;
        Function1 onFirst = this.onFirst;
        Function1 onSecond = this.onSecond;
        Function1 onThird = this.onThird;
        Function2 slot = this.slot;
        Function1 onFourth = this.onFourth;
        Function0 onFifth = this.onFifth;
        Function0 onSixth = this.onSixth;
        int lastFlags = this.lastFlags;
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).intValue();
        // The Composer is inserted after onSixth and before the masks. Reordering any argument
        // would pass values into the wrong parameters of the same type, because many share
        // Function1 or Function0.
        TrainingPlanWeekScreenKt.TrainingPlanWeekScreenContent(items, stages, pagerState, title, subtitle, weekIndex, enabled, badges, showHeader, count, verticalPosition, onSelect, fraction, flags, onFirst, onSecond, onThird, slot, onFourth, onFifth, onSixth, composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlagsA | 1), RecomposeScopeImplKt.updateChangedFlags(this.changedFlagsB), RecomposeScopeImplKt.updateChangedFlags(this.changedFlagsC), lastFlags);
        return Unit.INSTANCE;
    }
}
