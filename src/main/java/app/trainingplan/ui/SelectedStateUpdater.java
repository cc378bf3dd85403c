/*
 * One-argument callback taking a VerticalPosition. When enabled, it sets the visible state to
 * false and stores the position in selected. When disabled, it leaves both states untouched.
 */
package app.trainingplan.ui;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class SelectedStateUpdater implements Function1 {
    public final boolean enabled;
    public final MutableState visible;
    public final MutableState selected;

    public SelectedStateUpdater(boolean enabled, MutableState visible, MutableState selected) {
        this.enabled = enabled;
        this.visible = visible;
        this.selected = selected;
    }

    @Override
    public final Object invoke(Object it) {
        // An argument that is not a VerticalPosition fails this cast with ClassCastException, even
        // when enabled is false.
        it = (VerticalPosition)it;
        if (this.enabled) {
            this.visible.setValue(Boolean.FALSE);
            this.selected.setValue(it);
        }
        return Unit.INSTANCE;
    }
}
