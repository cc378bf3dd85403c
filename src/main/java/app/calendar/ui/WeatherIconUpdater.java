/*
 * Restart callback for WeatherIcon. It holds the code text, modifier, size and the caller's
 * original flag words, and replays the call with the composer Compose supplies.
 */
package app.calendar.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class WeatherIconUpdater implements Function2 {
    public final Modifier modifier;
    public final int changedFlags;
    public final int defaultsFlags;
    public final float size;
    public final String text;

    @Override
    public final Object invoke(Object composerObj, Object changedObj) {
        ((Integer) changedObj).intValue();
        // ORs 1 into the changed flags before updateChangedFlags. WeatherIcon skips its body only
        // when bit 0 of its flags is clear, as its mask-147 test shows.
        WeatherIconKt.WeatherIcon(this.text, this.modifier, this.size, (Composer) composerObj, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1), this.defaultsFlags);
        return Unit.INSTANCE;
    }

    public WeatherIconUpdater(String str, Modifier modifier, float f, int i, int i2) {
        this.text = str;
        this.modifier = modifier;
        this.size = f;
        this.changedFlags = i;
        this.defaultsFlags = i2;
    }
}
