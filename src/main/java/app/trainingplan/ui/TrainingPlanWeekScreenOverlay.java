/*
 * Captures the arguments of a TrainingPlanWeekScreen call and re-runs it when invoked with a
 * Composer. It builds the same call in the same way as the screen block in this package: it
 * forwards the index, VerticalPosition, selection callback, float, int and eight callbacks,
 * followed by the masks.
 */
package app.trainingplan.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.dorbevo.sigma.compose.trainingplan.screen.TrainingPlanWeekScreenKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class TrainingPlanWeekScreenOverlay implements Function2 {
    public final VerticalPosition callback;
    /**
     * Changed mask from the first call; invoke sets its lowest bit and adjusts it with
     * updateChangedFlags.
     */
    public final int changedFlags;
    public final int flags;
    public final float fraction;
    public final int index;
    public final Function1 onFirst;
    public final Function0 onFourth;
    public final Function1 onSecond;
    public final Function1 onSelect;
    public final Function0 onSeventh;
    public final Function0 onSixth;
    public final Function1 onThird;
    /**
     * Passed last, unchanged.
     */
    public final int lastFlags;
    /**
     * Second changed mask; adjusted by updateChangedFlags without setting any bit.
     */
    public final int otherFlags;
    public final Function1 onEighth;
    public final Function0 onFifth;

    /**
     * Arguments are forwarded in this order. Four of the callbacks are one-argument and four take
     * none, so order mistakes between callbacks of the same type will not fail to compile.
     */
    public TrainingPlanWeekScreenOverlay(int index, VerticalPosition callback, Function1 onSelect, float fraction, int flags, Function1 onFirst, Function1 onSecond, Function1 onThird, Function0 onFourth, Function0 onFifth, Function0 onSixth, Function0 onSeventh, Function1 onEighth, int changedFlags, int otherFlags, int lastFlags) {
        this.index = index;
        this.callback = callback;
        this.onSelect = onSelect;
        this.fraction = fraction;
        this.flags = flags;
        this.onFirst = onFirst;
        this.onSecond = onSecond;
        this.onThird = onThird;
        this.onFourth = onFourth;
        this.onFifth = onFifth;
        this.onSixth = onSixth;
        this.onSeventh = onSeventh;
        this.onEighth = onEighth;
        this.changedFlags = changedFlags;
        this.otherFlags = otherFlags;
        this.lastFlags = lastFlags;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        int index = this.index;
        VerticalPosition verticalPosition = this.callback;
        Function1 onSelect = this.onSelect;
        float fraction = this.fraction;
        int flags = this.flags;
        Function1 onFirst = this.onFirst;
        Function1 onSecond = this.onSecond;
        Function1 onThird = this.onThird;
        Function0 onFourth = this.onFourth;
        Function0 onFifth = this.onFifth;
        Function0 onSixth = this.onSixth;
        Function0 onSeventh = this.onSeventh;
        Function1 onEighth = this.onEighth;
        int lastFlags = this.lastFlags;
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).intValue();
        // Passes the Composer after the eight callbacks, then the two adjusted masks and
        // lastFlags.
        TrainingPlanWeekScreenKt.TrainingPlanWeekScreen(index, verticalPosition, onSelect, fraction, flags, onFirst, onSecond, onThird, onFourth, onFifth, onSixth, onSeventh, onEighth, composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1), RecomposeScopeImplKt.updateChangedFlags(this.otherFlags), lastFlags);
        return Unit.INSTANCE;
    }
}
