/*
 * Restart lambda for TrainingPlanOverviewScreen. It stores every argument of one call: the title
 * and subtitle strings, the mode, the content and two slot lambdas, and both button callbacks. It
 * replays them unchanged whenever Compose restarts that scope.
 */
package app.trainingplan.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function4;

public final class PlanContentRecomposeAction implements Function2 {
    public final Function4 content;
    public final int changedFlags;
    public final Function2 leadingContent;
    public final Function2 trailingContent;
    public final Function0 onPrimary;
    public final Function0 onSecondary;
    public final int mode;
    public final int flags;
    public final String subtitle;
    public final String title;

    /**
     * Parameter order differs from field order: callers pass title, mode and subtitle, then
     * content, leading, trailing, primary and secondary, then the two flag ints.
     */
    public PlanContentRecomposeAction(String title, int mode, String subtitle, Function4 content, Function2 leadingContent, Function2 trailingContent, Function0 onPrimary, Function0 onSecondary, int changedFlags, int flags) {
        this.title = title;
        this.mode = mode;
        this.subtitle = subtitle;
        this.content = content;
        this.leadingContent = leadingContent;
        this.trailingContent = trailingContent;
        this.onPrimary = onPrimary;
        this.onSecondary = onSecondary;
        this.changedFlags = changedFlags;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        ((Integer) changed).intValue();
        // The incoming changed value is unboxed and ignored. The recorded changedFlags, with the
        // lowest bit set, go through updateChangedFlags so the call counts as forced, and flags is
        // passed as recorded.
        TrainingPlanOverviewScreenKt.TrainingPlanOverviewScreen(this.title, this.mode, this.subtitle, this.content, this.leadingContent, this.trailingContent, this.onPrimary, this.onSecondary, (Composer) composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1), this.flags);
        return Unit.INSTANCE;
    }
}
