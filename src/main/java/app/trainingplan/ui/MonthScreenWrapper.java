/*
 * Function2 that re-invokes the month screen composable with its nine captured arguments, two
 * masks and a given Composer, so that call can be recomposed.
 */
package app.trainingplan.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.dorbevo.sigma.compose.trainingplan.screen.TrainingPlanMonthScreenKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class MonthScreenWrapper implements Function2 {
    public final int $index;
    public final VerticalPosition $position;
    public final Function1 $onSelect;
    public final float $height;
    public final int $columns;
    public final Function1 $onItemClick;
    public final Function1 $onPageChange;
    public final Function0 $header;
    public final Function0 $footer;
    public final int $$changed;
    public final int $$default;

    public MonthScreenWrapper(int index, VerticalPosition position, Function1 onSelect, float height, int columns, Function1 onItemClick, Function1 onPageChange, Function0 header, Function0 footer, int changed, int defaults) {
        this.$index = index;
        this.$position = position;
        this.$onSelect = onSelect;
        this.$height = height;
        this.$columns = columns;
        this.$onItemClick = onItemClick;
        this.$onPageChange = onPageChange;
        this.$header = header;
        this.$footer = footer;
        this.$$changed = changed;
        this.$$default = defaults;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composer, Object changed) {
        ((Integer) changed).intValue();
        // The incoming changed value is ignored. Bit 0 is set on the single captured change mask,
        // so 0 becomes 1, before updateChangedFlags; the default mask passes unchanged. Unlike the
        // content call, there is no second change mask.
        TrainingPlanMonthScreenKt.TrainingPlanMonthScreen(this.$index, this.$position, this.$onSelect, this.$height, this.$columns, this.$onItemClick, this.$onPageChange, this.$header, this.$footer, (Composer) composer, RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1), this.$$default);
        return Unit.INSTANCE;
    }
}
