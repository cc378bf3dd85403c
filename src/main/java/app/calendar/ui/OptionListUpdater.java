/*
 * Keeps a MonthWeekRow call's WeekRowData, title, two lists, selection and dismiss callbacks and
 * flag words. invoke can then rerun that call with the composer Compose supplies.
 */
package app.calendar.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class OptionListUpdater implements Function2 {
    public final WeekRowData state;
    public final String title;
    public final List items;
    public final List options;
    public final Function1 onSelect;
    public final Function0 onDismiss;
    public final int changedFlags;
    public final int defaultsFlags;

    @Override
    public final Object invoke(Object composerObj, Object changedObj) {
        ((Integer) changedObj).intValue();
        // Both lists go through as the references stored at construction, items before options.
        // Bit 0 is set on the changed flags, and the defaults word is unchanged.
        TrainingMonthCalendarKtKt.MonthWeekRow(this.state, this.title, this.items, this.options, this.onSelect, this.onDismiss, (Composer) composerObj, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1), this.defaultsFlags);
        return Unit.INSTANCE;
    }

    /**
     * The constructor parameter order matches the order invoke uses for MonthWeekRow.
     */
    public OptionListUpdater(WeekRowData weekRowData, String str, List list, List list2, Function1 function1, Function0 function0, int i, int i2) {
        this.state = weekRowData;
        this.title = str;
        this.items = list;
        this.options = list2;
        this.onSelect = function1;
        this.onDismiss = function0;
        this.changedFlags = i;
        this.defaultsFlags = i2;
    }
}
