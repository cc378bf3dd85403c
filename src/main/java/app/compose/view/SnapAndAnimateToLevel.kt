/*
 * Jumps the animatable to from without animating, tweens it over 200 ms to index / maxIndex, and
 * only then reports index through onChange.
 */
package app.compose.view

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.tween

internal suspend fun SnapAndAnimateToLevel(
    animatable: Animatable<Float, AnimationVector1D>,
    from: Float,
    index: Int,
    maxIndex: Int,
    onChange: (level: Int) -> Unit
) {
    animatable.snapTo(from)
    animatable.animateTo(index / maxIndex.toFloat(), tween(200))
    onChange(index)
}
