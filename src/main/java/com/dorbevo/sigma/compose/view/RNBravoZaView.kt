/*
 * Hosts the Compose BravoZa view inside an Android FrameLayout so outside code can drive it
 * through setters. Each setter writes one of three snapshot states and then re-sets the
 * ComposeView content, so the next composition passes the latest offsets, labels and icon URL.
 * Visibility changes schedule a delayed task that runs only after the view has become visible.
 */
package com.dorbevo.sigma.compose.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.activity.ObjectActionTask
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import app.compose.view.BravoZa

class RNBravoZaView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    FrameLayout(context, attrs, defStyleAttr) {
    var viewId: Int = 0

    // Compose 状态管理
    val stageProgresses = mutableStateOf(emptyList<Float>())
    val stages = mutableStateOf(emptyList<String>())
    val goalImg = mutableStateOf<String?>(null)

    val composeView = ComposeView(context).apply {
        // The composition is disposed when the lifecycle of the view tree this view is attached to
        // is destroyed, not on every detach.
        setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
        setContent {
            BravoZa(
                offsets = this@RNBravoZaView.stageProgresses.value,
                labels = this@RNBravoZaView.stages.value,
                iconUrl = this@RNBravoZaView.goalImg.value
            )
        }
    }

    init {
        val layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        addView(composeView, layoutParams)
    }

    val visibilityRunnable = ObjectActionTask(this, 13)
    override fun onVisibilityAggregated(isVisible: Boolean) {
        super.onVisibilityAggregated(isVisible)
        // Any pending task is removed first, so rapid visibility changes leave at most one queued
        // run. That run fires only if the view is still visible 100 ms later, because hiding the
        // view removes it again.
        removeCallbacks(this.visibilityRunnable)
        if (isVisible) {
            postDelayed(this.visibilityRunnable, 100)
        }
    }

    fun setGoalImg(goalImg: String?) {
        this.goalImg.value = goalImg
        updateCompose()
    }

    fun setStageProgresses(stageProgresses: List<Float>) {
        this.stageProgresses.value = stageProgresses
        updateCompose()
    }

    fun setStages(stages: List<String>) {
        this.stages.value = stages
        updateCompose()
    }

    // 统一的更新方法，触发 Compose 重组
    fun updateCompose() {
        composeView.setContent {
            BravoZa(
                offsets = stageProgresses.value,
                labels = stages.value,
                iconUrl = goalImg.value
            )
        }
    }
}
