/*
 * Restart lambda that calls CompactTabToggle again with the captured mode, items, content,
 * modifier and flags each time Compose restarts that scope.
 */
package app.trainingplan.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class PlanCalendarRecomposeAction implements Function2 {
    public final int changedFlags;
    public final Function1 content;
    public final int flags;
    public final int mode;
    public final List items;
    public final Modifier modifier;

    public PlanCalendarRecomposeAction(int mode, List items, Function1 content, Modifier modifier, int changedFlags, int flags) {
        this.mode = mode;
        this.items = items;
        this.content = content;
        this.modifier = modifier;
        this.changedFlags = changedFlags;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        ((Integer) changed).intValue();
        // The changed argument passed to invoke is unboxed and discarded. The captured
        // changedFlags are reused with their lowest bit ORed in before updateChangedFlags, so the
        // restarted call is treated as forced, and flags passes through unchanged.
        TrainingPlanOverviewScreenKt.CompactTabToggle(this.mode, this.items, this.content, this.modifier, (Composer) composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1), this.flags);
        return Unit.INSTANCE;
    }
}
