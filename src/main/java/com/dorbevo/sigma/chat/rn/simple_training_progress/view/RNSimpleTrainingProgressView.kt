/*
 * Hosts a Compose progress bar inside an Android FrameLayout so it can be placed as a native view.
 * Progress, height and corner radius live in Compose float state holders. Each setter writes its
 * holder and then resets the ComposeView content, which reads all three. A refresh 100 ms after
 * the view becomes visible sets the content again from the same holders.
 */
package com.dorbevo.sigma.chat.rn.simple_training_progress.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.unit.dp
import app.compose.view.SimpleTrainingProgress

class RNSimpleTrainingProgressView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    var viewId: Int = 0

    /**
     * These are read inside setContent, so a write here can recompose the bar. Until the setters
     * run, the defaults give a 24 dp bar with 12 dp corners.
     */
    private val progress = mutableFloatStateOf(0f)
    private val barHeight = mutableFloatStateOf(24f)
    private val cornerRadius = mutableFloatStateOf(12f)

    private val composeView = ComposeView(context).apply {
        // The composition is disposed when the hosting view-tree lifecycle is destroyed, not on
        // detach, so it survives being detached and reattached.
        setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
        setContent {
            SimpleTrainingProgress(
                progress = progress.floatValue,
                height = barHeight.floatValue.dp,
                cornerRadius = cornerRadius.floatValue.dp
            )
        }
    }

    init {
        addView(composeView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    }


    /**
     * One shared instance lets removeCallbacks find and cancel the pending refresh.
     */
    private val refreshRunnable = Runnable { updateCompose() }

    override fun onVisibilityAggregated(isVisible: Boolean) {
        super.onVisibilityAggregated(isVisible)
        // This cancels any refresh still queued, so rapid visibility changes leave at most one
        // pending, and hiding the view drops it.
        removeCallbacks(refreshRunnable)
        if (isVisible) postDelayed(refreshRunnable, 100)
    }

    /** 设置进度条高度 */
    fun setBarHeight(barHeight: Float) {
        this.barHeight.floatValue = barHeight
        updateCompose()
    }

    /** 设置圆角半径 */
    fun setCornerRadius(cornerRadius: Float) {
        this.cornerRadius.floatValue = cornerRadius
        updateCompose()
    }

    /** 设置进度值 */
    fun setProgress(progress: Float) {
        this.progress.floatValue = progress
        updateCompose()
    }

    /**
     * This rebuilds the content from the current holder values. The floats are raw numbers turned
     * into dp, so 24f becomes 24.dp.
     */
    private fun updateCompose() {
        composeView.setContent {
            SimpleTrainingProgress(
                progress = progress.floatValue,
                height = barHeight.floatValue.dp,
                cornerRadius = cornerRadius.floatValue.dp
            )
        }
    }
}
