/*
 * Function2 that re-invokes the bottom snackbar composable with its captured flag, title, count,
 * click callback and modifier plus a given Composer, so that call can be recomposed.
 */
package app.trainingplan.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ScreenWrapper implements Function2 {
    public final boolean $enabled;
    public final String $title;
    public final int $count;
    public final Function0 $onClick;
    public final Modifier $modifier;
    public final int $$changed;
    public final int $$default;

    public ScreenWrapper(boolean enabled, String title, int count, Function0 onClick, Modifier modifier, int changed, int defaults) {
        this.$enabled = enabled;
        this.$title = title;
        this.$count = count;
        this.$onClick = onClick;
        this.$modifier = modifier;
        this.$$changed = changed;
        this.$$default = defaults;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composer, Object changed) {
        ((Integer) changed).intValue();
        // The changed value passed in is ignored. Bit 0 is set on the captured change mask before
        // updateChangedFlags, so 4 becomes 5, and the default mask passes unchanged.
        TrainingPlanOverviewScreenKt.TrainingBottomSnackbar(this.$enabled, this.$title, this.$count, this.$onClick, this.$modifier, (Composer) composer, RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1), this.$$default);
        return Unit.INSTANCE;
    }
}
