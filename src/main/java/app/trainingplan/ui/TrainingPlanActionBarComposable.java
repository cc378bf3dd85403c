/*
 * Holds the arguments of an OverviewTopBar call so the composable can be run again with a new
 * Composer. Each invoke passes the same four callbacks, two booleans and Modifier to
 * TrainingPlanOverviewScreenKt.OverviewTopBar, together with the stored flag masks.
 */
package app.trainingplan.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class TrainingPlanActionBarComposable implements Function2 {
    public final boolean flagOne;
    /**
     * Changed mask captured from the first call. invoke sets its lowest bit and passes it through
     * updateChangedFlags before handing it on.
     */
    public final int changedFlags;
    /**
     * Passed on unchanged as the last argument.
     */
    public final int extraFlags;
    public final boolean flagTwo;
    public final Function0 onFirst;
    public final Function0 onSecond;
    public final Function0 onThird;
    public final Function0 onFourth;
    public final Modifier modifier;

    public TrainingPlanActionBarComposable(Function0 onFirst, boolean flagOne, Function0 onSecond, boolean flagTwo, Function0 onThird, Function0 onFourth, Modifier modifier, int changedFlags, int extraFlags) {
        this.onFirst = onFirst;
        this.flagOne = flagOne;
        this.onSecond = onSecond;
        this.flagTwo = flagTwo;
        this.onThird = onThird;
        this.onFourth = onFourth;
        this.modifier = modifier;
        this.changedFlags = changedFlags;
        this.extraFlags = extraFlags;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        // Arguments go to OverviewTopBar in the order the constructor takes them, which differs
        // from the field declaration order.
        Function0 onFirst = this.onFirst;
        boolean flagOne = this.flagOne;
        Function0 onSecond = this.onSecond;
        boolean flagTwo = this.flagTwo;
        Function0 onThird = this.onThird;
        Function0 onFourth = this.onFourth;
        Modifier modifier = this.modifier;
        int extraFlags = this.extraFlags;
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).intValue();
        // Only the stored masks are used for the call; the incoming changed value is read but does
        // not affect them.
        TrainingPlanOverviewScreenKt.OverviewTopBar(onFirst, flagOne, onSecond, flagTwo, onThird, onFourth, modifier, composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1), extraFlags);
        return Unit.INSTANCE;
    }
}
