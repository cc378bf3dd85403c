/*
 * Applies each frame of a ValueAnimator to one of several unrelated targets, choosing the branch
 * by the integer kind fixed at construction. The target is cast to the type that kind expects, so
 * a mismatched pair fails with ClassCastException on the first update. Each branch reads
 * animatedValue or animatedFraction and writes it into view or controller state, and some branches
 * also invalidate so the change is drawn. The rolling-text branch passes a progress record from
 * column to column, so each column's position depends on the column processed before it.
 */
package com.sellafen.slytherin.biz_common.fragment.collection

import android.animation.ValueAnimator
import android.util.Log
import android.view.ViewGroup
import android.view.Window
import android.widget.FrameLayout
import android.widget.TextView
import com.sellafen.slytherin.biz_common.widget.DiagonalFadeLayout
import com.dorbevo.sigma.album.api.clip.ClipActivity
import com.dorbevo.sigma.album.preview.view.SmartTouchLayout
import com.dorbevo.sigma.rollingtextview.RollingTextView
import com.dorbevo.sigma.run.dialog.ReadyRunDialogFragment
import app.log.AppLog
import rollingstrategy.CharOrderStrategy
import rollingtext.PreviousProgress
import rollingtext.TextColumn

/** Animator update listener shared by several screens; [kind] selects how the
 *  animated value is applied to [target].
 */
class SwitchingAnimatorUpdateListener(
    val target: Any,
    val kind: Int
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        // Any kind outside 0 to 7 falls to the else branch and treats the target as a Window.
        when (kind) {
            0 -> (target as PieceCollectionCoordinatedScrollController).applyProgress(animation.animatedValue as Float)
            1 -> (target as DiagonalFadeLayout).apply {
                fraction = animation.animatedValue as Float
                // Maps a fraction in -1..1 onto buckets 0..10. For example, fraction 0.3 gives
                // (1.3 * 5) = 6.5, truncated to 6. The log fires only when the bucket changes, not
                // on every frame.
                val state = ((fraction + 1f) * 5f).toInt().coerceIn(0, 10)
                if (state != cachedState) {
                    cachedState = state
                    AppLog.logInfo("PieceFragment", "animUpdate: fraction=$fraction, bucket=$state")
                }
                invalidate()
            }
            2 -> (target as ClipActivity).let { activity ->
                val value = animation.animatedValue as Int
                activity.viewModel.updateProgress(value)
            }
            3 -> (target as SmartTouchLayout).let { layout ->
                if (0f < animation.animatedFraction && animation.animatedFraction < 1f) {
                    val alpha = 1f - animation.animatedFraction
                    if (alpha < layout.fadeThreshold) {
                        (layout.parent as ViewGroup).setBackgroundColor(SmartTouchLayout.computeBackgroundColor(alpha))
                    }
                }
            }
            4 -> (target as RollingTextView).let { rolling ->
                val manager = rolling.textManager
                // Seed progress for the first column visited, carrying only the overall animated
                // fraction.
                var progress = PreviousProgress(0, 0.0, animation.animatedFraction.toDouble(), '\u0000', 0f)
                val columns = manager.textColumns as ArrayList<TextColumn>
                if (!columns.isEmpty()) {
                    // Columns are walked from last to first; each one feeds its progress into the next.
                    val iterator = columns.listIterator(columns.size)
                    while (iterator.hasPrevious()) {
                        val previousIndex = iterator.previousIndex()
                        val column = iterator.previous()
                        val charOrderList = manager.charOrderList
                        val columnProgress = (manager.charOrderManager.charStrategy as CharOrderStrategy)
                            .nextProgress(previousIndex, progress, charOrderList)
                        val index = columnProgress.index
                        val offsetPercentage = columnProgress.offsetPercentage
                        val fractionDone = columnProgress.progress
                        // When the column moves to a new character, the width it had becomes the
                        // source width, so the width below blends from the old character instead
                        // of jumping.
                        if (column.index != index) {
                            column.sourceWidth = column.currentWidth
                        }
                        column.index = index
                        val charList = column.charList
                        column.currentChar = charList[index]
                        val edgeDelta = (1.0 - fractionDone) * 0.0
                        val direction = column.direction
                        val orientation = direction.orientation
                        val owner = column.manager
                        val distance: Double
                        val value: Int
                        // Orientation 0 scales the offset by the column's own width, and other
                        // orientations use the manager's text height. The direction value then
                        // multiplies the distance.
                        if (orientation == 0) {
                            distance = column.currentWidth * offsetPercentage
                            value = direction.value
                        } else {
                            distance = owner.textHeight * offsetPercentage
                            value = direction.value
                        }
                        column.offset = distance * value + edgeDelta
                        val paint = column.textPaint
                        var width: Float
                        // Up to halfway the width follows the current character. Past halfway it
                        // targets the next character, clamped to the last one in the list.
                        if (offsetPercentage <= 0.5) {
                            width = owner.charWidth(column.currentChar, paint)
                        } else {
                            width = owner.charWidth(charList[Math.min(index + 1, charList.lastIndex)], paint)
                        }
                        // Blends from the source width toward the target, e.g. source 10, target
                        // 20, offset 0.25 gives 12.5. At offset 0 the character width is used
                        // unchanged.
                        if (!(offsetPercentage <= 0.0)) {
                            val sourceWidth = column.sourceWidth
                            width = ((width - sourceWidth) * offsetPercentage + sourceWidth).toFloat()
                        }
                        column.currentWidth = width
                        // This record becomes the input for the next column toward the front of
                        // the list.
                        progress = PreviousProgress(column.index, offsetPercentage, fractionDone, column.currentChar, width)
                    }
                }
                // Column widths may have changed, so layout is checked before redrawing.
                rolling.relayoutIfNeeded()
                rolling.invalidate()
            }
            5 -> (target as ReadyRunDialogFragment).let { fragment ->
                val currentAlpha = animation.animatedValue as Float
                Log.d("TAG", "currentAlpha: $currentAlpha")
                // Skips frames once the fragment is not added or is detached. A binding that is
                // not available throws IllegalStateException, which is logged instead of escaping
                // the animation update.
                if (fragment.isAdded && !fragment.isDetached) {
                    try {
                        fragment.requireBinding().root.setAlpha(currentAlpha)
                    } catch (e: IllegalStateException) {
                        AppLog.logWarn(fragment.logTag, "ViewBinding not ready in animator update", e)
                    }
                }
            }
            6 -> (target as FrameLayout).let { view ->
                val scale = animation.animatedValue as Float
                // Scales both axes by the same value so the view keeps its proportions.
                view.scaleX = scale
                view.scaleY = scale
            }
            7 -> (target as TextView).let { view ->
                view.setTextColor(animation.animatedValue as Int)
            }
            else -> (target as Window).let { window ->
                window.statusBarColor = animation.animatedValue as Int
            }
        }
    }
}
