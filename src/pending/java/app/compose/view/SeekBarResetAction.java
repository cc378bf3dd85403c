/*
 * Resets the seek bar. It sets the shared drag offset to -1, the negative value the drag code
 * treats as no drag in progress, then launches AnimateToCurrentLevel in the captured coroutine
 * scope with the scroll position, the initial level and pendingLevel.
 */
package app.compose.view;

import androidx.compose.animation.core.Animatable;
import androidx.compose.runtime.MutableFloatState;
import androidx.compose.runtime.MutableIntState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.CoroutineScope;

public final class SeekBarResetAction implements Function0 {
    public final CoroutineScope coroutineScope;
    public final MutableFloatState dragOffSet;
    public final Animatable scrollPosition;
    public final int initialLevel;
    public final MutableIntState pendingLevel;

    public SeekBarResetAction(CoroutineScope coroutineScope, MutableFloatState dragOffSet, Animatable scrollPosition, int initialLevel, MutableIntState pendingLevel) {
        this.coroutineScope = coroutineScope;
        this.dragOffSet = dragOffSet;
        this.scrollPosition = scrollPosition;
        this.initialLevel = initialLevel;
        this.pendingLevel = pendingLevel;
    }

    @Override
    public final Object invoke() {
        // Written first and synchronously, so the next drag event starts again from the animated
        // position instead of the old offset.
        this.dragOffSet.setFloatValue(-1.0f);
        int initialLevel = this.initialLevel;
        MutableIntState mutableIntState = this.pendingLevel;
        Animatable animatable = this.scrollPosition;
        AnimateToCurrentLevel animateToCurrentLevel = new AnimateToCurrentLevel(animatable, initialLevel, mutableIntState, null);
        // The coroutine is only launched here; invoke returns Unit without waiting for it.
        kotlinx.coroutines.BuildersKt.launch(this.coroutineScope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, animateToCurrentLevel);
        return Unit.INSTANCE;
    }
}
