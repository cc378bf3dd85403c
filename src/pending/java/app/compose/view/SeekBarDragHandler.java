/*
 * Reacts to a pointer position on the seek bar by mapping its x coordinate to a level with
 * positionToLevel. Only when that level differs from pendingLevel does it store the level and
 * launch an AnimateToLevel coroutine in the captured scope. pendingLevel therefore filters
 * duplicates: moves that stay within one level start no new animation. The Animatable, the minimum
 * level and the selection callback are handed to that coroutine untouched.
 */
package app.compose.view;

import androidx.compose.animation.core.Animatable;
import androidx.compose.runtime.MutableIntState;
import androidx.compose.ui.geometry.Offset;
import androidx.compose.ui.input.pointer.PointerInputScope;
import androidx.compose.ui.unit.IntSize;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.CoroutineScope;

public final class SeekBarDragHandler implements Function1 {
    public final PointerInputScope pointerScope;
    public final int seekBarMaxWidthPx;
    public final CoroutineScope coroutineScope;
    public final MutableIntState pendingLevel;
    public final Animatable scrollPosition;
    public final int minLevel;
    public final Function1 onLevelSelected;

    public SeekBarDragHandler(PointerInputScope pointerScope, int seekBarMaxWidthPx, CoroutineScope coroutineScope, MutableIntState pendingLevel, Animatable scrollPosition, int minLevel, Function1 onLevelSelected) {
        this.pointerScope = pointerScope;
        this.seekBarMaxWidthPx = seekBarMaxWidthPx;
        this.coroutineScope = coroutineScope;
        this.pendingLevel = pendingLevel;
        this.scrollPosition = scrollPosition;
        this.minLevel = minLevel;
        this.onLevelSelected = onLevelSelected;
    }

    @Override
    public final Object invoke(Object offsetArg) {
        Animatable animatable = this.scrollPosition;
        int minLevel = this.minLevel;
        Function1 onLevelSelected = this.onLevelSelected;
        // The inputs are the unboxed Offset's x, the pointer scope's current width and the
        // captured maximum width. The width is read on each call, so a resize is picked up.
        int positionToLevel = TrainingLevelEditorKt.positionToLevel(Offset.getX_impl(((Offset) offsetArg).unbox_impl()), IntSize.getWidth_impl(this.pointerScope.getSize_YbymL2g()), this.seekBarMaxWidthPx);
        MutableIntState mutableIntState = this.pendingLevel;
        if (positionToLevel != mutableIntState.getIntValue()) {
            mutableIntState.setIntValue(positionToLevel);
            // pendingLevel is set before the launch, so an event arriving before the coroutine
            // runs sees the new level and does not start a second one.
            AnimateToLevel animateToLevel = new AnimateToLevel(animatable, positionToLevel, minLevel, onLevelSelected, null);
            kotlinx.coroutines.BuildersKt.launch(this.coroutineScope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, animateToLevel);
        }
        return Unit.INSTANCE;
    }
}
