/*
 * Tweens the animatable over 200 ms to the index held in indexState divided by maxIndex, and
 * reports nothing.
 */
package app.compose.view

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.tween
import androidx.compose.runtime.IntState

internal suspend fun AnimateToCurrentLevel(
    animatable: Animatable<Float, AnimationVector1D>,
    maxIndex: Int,
    indexState: IntState
) {
    animatable.animateTo(indexState.intValue / maxIndex.toFloat(), tween(200))
}
