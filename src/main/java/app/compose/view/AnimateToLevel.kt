/*
 * Tweens the animatable over 200 ms to index / maxIndex, then reports index through onChange only
 * after the animation returns.
 */
package app.compose.view

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.tween

internal suspend fun AnimateToLevel(
    animatable: Animatable<Float, AnimationVector1D>,
    index: Int,
    maxIndex: Int,
    onChange: (level: Int) -> Unit
) {
    animatable.animateTo(index / maxIndex.toFloat(), tween(200))
    onChange(index)
}
