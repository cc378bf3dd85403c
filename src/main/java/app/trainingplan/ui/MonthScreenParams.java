/*
 * Function2 that takes a Composer and re-invokes the month screen content composable with every
 * argument captured from the first call, so Compose can run that call again during recomposition.
 */
package app.trainingplan.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.dorbevo.sigma.compose.trainingplan.screen.TrainingPlanMonthScreenKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import java.util.List;

/**
 * Seventeen fields hold the arguments, and invoke passes them positionally in the composable's
 * parameter order.
 */
public final class MonthScreenParams implements Function2 {
    public final List $items;
    public final String $title;
    public final String $subtitle;
    public final String $tag;
    public final boolean $selected;
    public final int $index;
    public final VerticalPosition $verticalPosition;
    public final Function1 $onSelect;
    public final float $height;
    public final int $columns;
    public final Function1 $onItemClick;
    public final Function1 $onPageChange;
    public final Function0 $header;
    public final Function0 $footer;
    /**
     * Bit masks from the original call: two change masks and one default mask, forwarded with the
     * other arguments.
     */
    public final int $$changed;
    public final int $$changed1;
    public final int $$default;

    public MonthScreenParams(List items, String title, String subtitle, String tag, boolean selected, int index, VerticalPosition verticalPosition, Function1 onSelect, float height, int columns, Function1 onItemClick, Function1 onPageChange, Function0 header, Function0 footer, int changed, int changed1, int defaults) {
        this.$items = items;
        this.$title = title;
        this.$subtitle = subtitle;
        this.$tag = tag;
        this.$selected = selected;
        this.$index = index;
        this.$verticalPosition = verticalPosition;
        this.$onSelect = onSelect;
        this.$height = height;
        this.$columns = columns;
        this.$onItemClick = onItemClick;
        this.$onPageChange = onPageChange;
        this.$header = header;
        this.$footer = footer;
        this.$$changed = changed;
        this.$$changed1 = changed1;
        this.$$default = defaults;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composer, Object changed) {
        ((Integer) changed).intValue();
        // The changed value handed in is unboxed but ignored. Only the first captured mask gets
        // bit 0 set before updateChangedFlags, so 6 becomes 7; the second mask and the default
        // mask pass as captured.
        TrainingPlanMonthScreenKt.TrainingPlanMonthScreenContent(this.$items, this.$title, this.$subtitle, this.$tag, this.$selected, this.$index, this.$verticalPosition, this.$onSelect, this.$height, this.$columns, this.$onItemClick, this.$onPageChange, this.$header, this.$footer, (Composer) composer, RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1), RecomposeScopeImplKt.updateChangedFlags(this.$$changed1), this.$$default);
        return Unit.INSTANCE;
    }
}
