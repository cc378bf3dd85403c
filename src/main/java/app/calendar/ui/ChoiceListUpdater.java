/*
 * Holds every argument of one MonthStripOverlayRow call, from the modifier and list through the
 * label and six-argument content function, plus the changed flags. When Compose calls this
 * function with a composer, it issues that call again.
 */
package app.calendar.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ChoiceListUpdater implements Function2 {
    public final Modifier modifier;
    public final List items;
    public final Function1 onSelect;
    public final boolean enabled;
    public final boolean selected;
    public final String label;
    public final kotlin.jvm.functions.Function6 content;
    public final int changedFlags;

    public ChoiceListUpdater(Modifier modifier, List list, Function1 function1, boolean z, boolean z2, String str, kotlin.jvm.functions.Function6 content, int i) {
        this.modifier = modifier;
        this.items = list;
        this.onSelect = function1;
        this.enabled = z;
        this.selected = z2;
        this.label = str;
        this.content = content;
        this.changedFlags = i;
    }

    @Override
    public final Object invoke(Object composerObj, Object changedObj) {
        ((Integer) changedObj).intValue();
        // The first argument is cast to Composer, so anything else throws ClassCastException. The
        // item list and callbacks are forwarded as the same references stored at construction, and
        // the changed flags get bit 0 set.
        TrainingMonthCalendarKtKt.MonthStripOverlayRow(this.modifier, this.items, this.onSelect, this.enabled, this.selected, this.label, this.content, (Composer) composerObj, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1));
        return Unit.INSTANCE;
    }
}
