/*
 * Commits the position held in the shared drag offset as a level. It converts the offset to a
 * level with positionToLevel and to a fraction of the track, stores the level in pendingLevel,
 * resets the offset to -1, and launches SnapAndAnimateToLevel with the fraction, the level, the
 * minimum level and the selection callback. It works with the drag code, which moves the offset,
 * and shares the -1 no-drag value with it.
 */
package app.compose.view;

import androidx.compose.animation.core.Animatable;
import androidx.compose.runtime.MutableFloatState;
import androidx.compose.runtime.MutableIntState;
import androidx.compose.ui.input.pointer.PointerInputScope;
import androidx.compose.ui.unit.IntSize;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.ranges.RangesKt;
import kotlinx.coroutines.CoroutineScope;

public final class SeekBarTapHandler implements Function0 {
    public final PointerInputScope pointerScope;
    public final int seekBarMaxWidthPx;
    public final CoroutineScope coroutineScope;
    public final MutableFloatState dragOffSet;
    public final MutableIntState pendingLevel;
    public final Animatable scrollPosition;
    public final int minLevel;
    public final Function1 onLevelSelected;

    public SeekBarTapHandler(PointerInputScope pointerScope, int seekBarMaxWidthPx, CoroutineScope coroutineScope, MutableFloatState dragOffSet, MutableIntState pendingLevel, Animatable scrollPosition, int minLevel, Function1 onLevelSelected) {
        this.pointerScope = pointerScope;
        this.seekBarMaxWidthPx = seekBarMaxWidthPx;
        this.coroutineScope = coroutineScope;
        this.dragOffSet = dragOffSet;
        this.pendingLevel = pendingLevel;
        this.scrollPosition = scrollPosition;
        this.minLevel = minLevel;
        this.onLevelSelected = onLevelSelected;
    }

    @Override
    public final Object invoke() {
        Animatable animatable = this.scrollPosition;
        int minLevel = this.minLevel;
        Function1 onLevelSelected = this.onLevelSelected;
        MutableFloatState mutableFloatState = this.dragOffSet;
        int positionToLevel = TrainingLevelEditorKt.positionToLevel(mutableFloatState.getFloatValue(), IntSize.getWidth_impl(this.pointerScope.getSize_YbymL2g()), this.seekBarMaxWidthPx);
        // Fraction of the track width, clamped to [0, 1]. An offset of 150 on a 300-pixel track
        // gives 0.5, and the -1 no-drag value gives 0.
        float fraction = RangesKt.coerceIn(mutableFloatState.getFloatValue() / IntSize.getWidth_impl(this.pointerScope.getSize_YbymL2g()), 0.0f, 1.0f);
        this.pendingLevel.setIntValue(positionToLevel);
        // Level and fraction are both read before this reset; moving the reset earlier would
        // compute them from -1.
        mutableFloatState.setFloatValue(-1.0f);
        SnapAndAnimateToLevel snapAndAnimate = new SnapAndAnimateToLevel(animatable, fraction, positionToLevel, minLevel, onLevelSelected, null);
        // Launched without waiting, after pendingLevel already holds the new level.
        kotlinx.coroutines.BuildersKt.launch(this.coroutineScope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, snapAndAnimate);
        return Unit.INSTANCE;
    }
}
