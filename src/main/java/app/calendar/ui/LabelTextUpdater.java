/*
 * Restarts MarqueeText with the stored text and text style whenever Compose invokes this function
 * with a composer.
 */
package app.calendar.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.text.TextStyle;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class LabelTextUpdater implements Function2 {
    public final String text;
    public final TextStyle textStyle;
    public final int changedFlags;

    public LabelTextUpdater(String str, TextStyle textStyle, int i) {
        this.text = str;
        this.textStyle = textStyle;
        this.changedFlags = i;
    }

    @Override
    public final Object invoke(Object composerObj, Object changedObj) {
        ((Integer) changedObj).intValue();
        // Only the changed flags are forwarded, ORed with 1 and passed through updateChangedFlags;
        // no defaults word is kept.
        TrainingWeekCalendarKt.MarqueeText(this.text, this.textStyle, (Composer) composerObj, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1));
        return Unit.INSTANCE;
    }
}
