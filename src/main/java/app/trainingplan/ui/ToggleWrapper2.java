/*
 * Does the same job as ToggleWrapper with identical fields and call: it recomposes the more-menu
 * composable from the captured flag, callbacks and content.
 */
package app.trainingplan.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ToggleWrapper2 implements Function2 {
    public final boolean $isDark;
    public final Function0 $onDismiss;
    public final Function0 $onMarkRead;
    public final Function0 $content;
    public final int $$changed;

    public ToggleWrapper2(boolean isDark, Function0 onDismiss, Function0 onMarkRead, Function0 content, int changed) {
        this.$isDark = isDark;
        this.$onDismiss = onDismiss;
        this.$onMarkRead = onMarkRead;
        this.$content = content;
        this.$$changed = changed;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composer, Object changed) {
        ((Integer) changed).intValue();
        // Ignores the changed value handed in. It forces bit 0 of the captured mask, so 8 becomes
        // 9, then passes the mask through updateChangedFlags.
        TrainingPlanOverviewScreenKt.TrainingPlanMoreMenu(this.$isDark, this.$onDismiss, this.$onMarkRead, this.$content, (Composer) composer, RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1));
        return Unit.INSTANCE;
    }
}
