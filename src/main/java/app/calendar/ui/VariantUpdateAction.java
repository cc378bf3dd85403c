/*
 * Replays a PhaseScoreIcon call for Compose using the stored variant, two floats, modifier, two
 * booleans and both flag words. It takes the composer from the first argument of invoke.
 */
package app.calendar.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class VariantUpdateAction implements Function2 {
    public final int variant;
    public final float elevation;
    public final Modifier modifier;
    public final float radius;
    public final boolean enabled;
    public final boolean checked;
    public final int changedFlags;
    public final int defaultsFlags;

    @Override
    public final Object invoke(Object composerObj, Object changedObj) {
        ((Integer) changedObj).intValue();
        // The floats pass through as captured, with elevation ahead of the modifier and radius
        // after it. Bit 0 is set on the changed flags, and the defaults word is unchanged.
        PhaseScoreIconKt.PhaseScoreIcon(this.variant, this.elevation, this.modifier, this.radius, this.enabled, this.checked, (Composer) composerObj, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1), this.defaultsFlags);
        return Unit.INSTANCE;
    }

    /**
     * The constructor parameter order is the same as the PhaseScoreIcon argument order used in
     * invoke.
     */
    public VariantUpdateAction(int i, float f, Modifier modifier, float f2, boolean z, boolean z2, int i2, int i3) {
        this.variant = i;
        this.elevation = f;
        this.modifier = modifier;
        this.radius = f2;
        this.enabled = z;
        this.checked = z2;
        this.changedFlags = i2;
        this.defaultsFlags = i3;
    }
}
