/*
 * Keeps every argument of a TrainingLevelEditor call so the same call can be run again: the
 * current level, the list of levels, the ring thickness, two alpha values, a level-change callback
 * and the flag masks. invoke casts its first argument to the Composer, ignores the value of the
 * second and calls TrainingLevelEditor with the captured values.
 */
package app.compose.view;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class RingProgressContent implements Function2 {
    public final Modifier modifier;
    public final int level;
    public final List levelList;
    public final float ringThickness;
    public final float unselectedAlpha;
    public final float trackAlpha;
    /**
     * Callback captured as it was at the original call; each replay hands this same instance to
     * TrainingLevelEditor.
     */
    public final Function1 onLevelChange;
    public final int $changed;
    public final int $default;

    public RingProgressContent(Modifier modifier, int level, List levelList, float ringThickness, float unselectedAlpha, float trackAlpha, Function1 onLevelChange, int $changed, int $default) {
        this.modifier = modifier;
        this.level = level;
        this.levelList = levelList;
        this.ringThickness = ringThickness;
        this.unselectedAlpha = unselectedAlpha;
        this.trackAlpha = trackAlpha;
        this.onLevelChange = onLevelChange;
        this.$changed = $changed;
        this.$default = $default;
    }

    @Override
    public final Object invoke(Object composerArg, Object flagsArg) {
        Modifier modifier = this.modifier;
        int level = this.level;
        List levelList = this.levelList;
        float ringThickness = this.ringThickness;
        float unselectedAlpha = this.unselectedAlpha;
        float trackAlpha = this.trackAlpha;
        Function1 onLevelChange = this.onLevelChange;
        int $default = this.$default;
        Composer composer = (Composer) composerArg;
        ((Integer) flagsArg).intValue();
        // The captured changed mask gets its lowest bit set and goes through updateChangedFlags;
        // the default mask is forwarded unchanged.
        TrainingLevelEditorKt.TrainingLevelEditor(modifier, level, levelList, ringThickness, unselectedAlpha, trackAlpha, onLevelChange, composer, RecomposeScopeImplKt.updateChangedFlags(this.$changed | 1), $default);
        return Unit.INSTANCE;
    }
}
