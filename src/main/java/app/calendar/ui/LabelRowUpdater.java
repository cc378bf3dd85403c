/*
 * Holds one StageBanner call's style, three strings, modifier and flag words. This lets invoke
 * repeat that call with the composer Compose passes when it restarts the scope.
 */
package app.calendar.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class LabelRowUpdater implements Function2 {
    public final Modifier modifier;
    public final int changedFlags;
    public final int defaultsFlags;
    public final int style;
    public final String title;
    public final String subtitle;
    public final String unit;

    @Override
    public final Object invoke(Object composerObj, Object changedObj) {
        ((Integer) changedObj).intValue();
        // The call order is not the field order: style and the three strings go first, then the
        // modifier, the composer and the two flag words.
        StageBannerKt.StageBanner(this.style, this.title, this.subtitle, this.unit, this.modifier, (Composer) composerObj, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1), this.defaultsFlags);
        return Unit.INSTANCE;
    }

    /**
     * The constructor parameters follow the StageBanner argument order, not the order of the field
     * declarations.
     */
    public LabelRowUpdater(int i, String str, String str2, String str3, Modifier modifier, int i2, int i3) {
        this.style = i;
        this.title = str;
        this.subtitle = str2;
        this.unit = str3;
        this.modifier = modifier;
        this.changedFlags = i2;
        this.defaultsFlags = i3;
    }
}
