/*
 * Passes the other index of a two-page pair to onSelect: sourceIndex 0 sends 1 and 1 sends 0,
 * while any other value, such as 2, sends 1 - 2 = -1.
 */
package app.trainingplan.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class FlipPageAction implements Function0 {
    public final Function1 onSelect;
    public final int sourceIndex;

    public FlipPageAction(int sourceIndex, Function1 onSelect) {
        this.onSelect = onSelect;
        this.sourceIndex = sourceIndex;
    }

    @Override
    public final Object invoke() {
        Integer valueOf = Integer.valueOf(1 - this.sourceIndex);
        this.onSelect.invoke(valueOf);
        return Unit.INSTANCE;
    }
}
