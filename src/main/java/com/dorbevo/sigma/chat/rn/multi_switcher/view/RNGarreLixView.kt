/*
 * Hosts a Compose UI inside a FrameLayout so React Native can place it, and holds the selected
 * level and the label list as Compose state. The initial content reads level and levels and
 * renders TrainingLevelEditor. Its onChange writes the new level back to state and calls
 * onLevelChanged. setLevels and setSelectedLevel update that state and then replace the content
 * with GarreLixContent, passing this view. While the view is visible, a runnable invalidates it
 * about every 16 ms.
 */
package com.dorbevo.sigma.chat.rn.multi_switcher.view

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.widget.FrameLayout
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import app.compose.view.TrainingLevelEditor
import garrelix.GarreLixContent

class RNGarreLixView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    val composeView: ComposeView
    /**
     * Compose state: writing to it recomposes any content that reads it.
     */
    @JvmField internal val level = mutableIntStateOf(0)
    /**
     * Default labels, used until setLevels supplies others.
     */
    @JvmField internal val levels = mutableStateOf(listOf("Easy", "Normal", "Hard"))

    var viewId: Int = 0

    var onLevelChanged: ((Int) -> Unit)? = null

    init {
        composeView = ComposeView(context).apply {
            // The composition is disposed when the view tree's lifecycle is destroyed, not when
            // the view detaches.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)

            setContent {
                val currentLevel = level.intValue
                val currentLevels = levels.value

                // Keyed on the view, so one lambda survives recompositions. It updates local
                // state and calls onLevelChanged.
                val onChange: (Int) -> Unit = remember(this@RNGarreLixView) {
                    { newLevel ->
                        level.intValue = newLevel
                        onLevelChanged?.invoke(newLevel)
                    }
                }

                TrainingLevelEditor(
                    level = currentLevel,
                    labels = currentLevels,
                    onChange = onChange,
                )
            }
        }

        addView(
            composeView,
            LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT
            )
        )

        val heightInDp = 56
        // Converts 56 dp to pixels using the display density; for example, at density 2 this gives
        // 112 px.
        val heightInPx = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            heightInDp.toFloat(),
            context.resources.displayMetrics
        ).toInt()

        // Runs only if layout params already exist; otherwise the 56 dp height is not applied
        // here.
        layoutParams?.let {
            it.height = heightInPx
            layoutParams = it
            requestLayout()
        }
    }

    private val granularBubbleUpdater = object : Runnable {
        override fun run() {
            invalidate()
            // 1000 / 60 is integer 16, so the runnable reposts itself on the animation timer about
            // every 16 ms until it is removed.
            postOnAnimationDelayed(this, 1000 / 60)
        }
    }

    override fun onVisibilityAggregated(isVisible: Boolean) {
        super.onVisibilityAggregated(isVisible)
        // Removing first means a repeated visible call does not start a second loop.
        removeCallbacks(granularBubbleUpdater)
        if (isVisible) {
            // Restarts the loop after 100 ms, and only when the view is visible.
            postDelayed(granularBubbleUpdater, 100)
        }
    }

    fun setLevels(newLevels: List<String>) {
        levels.value = newLevels

        composeView.setContent {
            GarreLixContent(this@RNGarreLixView);
        }
    }

    fun setSelectedLevel(newSelectedLevel: Int) {
        level.intValue = newSelectedLevel

        composeView.setContent {
            GarreLixContent(this@RNGarreLixView);
        }
    }
}
