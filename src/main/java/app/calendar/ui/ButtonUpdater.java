/*
 * Stores the variant, click callback and flag words of one TrainingTabDayStripContainer call. When
 * Compose invokes it with a composer, it calls that composable again with the same values.
 */
package app.calendar.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ButtonUpdater implements Function2 {
    public final int variant;
    public final Function0 onClick;
    public final int changedFlags;
    public final int defaultsFlags;

    public ButtonUpdater(int i, Function0 function0, int i2, int i3) {
        this.variant = i;
        this.onClick = function0;
        this.changedFlags = i2;
        this.defaultsFlags = i3;
    }

    @Override
    public final Object invoke(Object composerObj, Object changedObj) {
        ((Integer) changedObj).intValue();
        // The stored changed flags are passed with bit 0 set through updateChangedFlags, and the
        // defaults word is reused exactly as captured.
        TrainingTabDayStripKt.TrainingTabDayStripContainer(this.variant, this.onClick, (Composer) composerObj, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1), this.defaultsFlags);
        return Unit.INSTANCE;
    }
}
