/*
 * Hosts a Compose DragDropList inside a FrameLayout so React Native can place it as an ordinary
 * Android view. The item list, the editable flag and the today string live in Compose mutable
 * state; the manager's setters write one of them and then call updateCompose, which sets new
 * content on the same ComposeView. The lambdas handed to DragDropList are built from objects that
 * wrap this view and are remembered per view. A delayed runnable is posted each time the view
 * becomes visible.
 */
@file:Suppress("UNCHECKED_CAST")

package com.dorbevo.sigma.chat.rn.training_day_list.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.camera.core.PostedSingleTask
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import com.sellafen.slytherin.biz_common.fragment.collection.IndexedCallback
import com.sellafen.slytherin.biz_common.fragment.collection.CollectionActionLambda
import com.sellafen.slytherin.biz_common.fragment.collection.CollectionBiAction
import com.sellafen.slytherin.biz_common.fragment.collection.PieceCollectionActions
import app.drag.DragDropList
import pd.ChipPalette
import app.plan.TrainingDay
import app.animation4.SwitchCallback

class RNTrainingDayListView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Set by the manager to the key of this view's registry entry; stays 0 until then.
     */
    var viewId: Int = 0
    var onSwap: ((from: Int, to: Int) -> Unit)? = null
    var onItemClick: ((index: Int) -> Unit)? = null
    var onDropLocked: ((locked: Boolean) -> Unit)? = null
    /**
     * Assigned at the end of init and read by onVisibilityAggregated.
     */
    private val visibilityRunnable: Runnable

    /**
     * These defaults hold until the first transaction: an empty list, editing on and an empty
     * today string.
     */
    private val items = mutableStateOf<List<TrainingDay>>(emptyList())
    private val editable = mutableStateOf(true)
    private val today = mutableStateOf("")

    @JvmField
    val composeView: ComposeView

    init {
        composeView = ComposeView(context).apply {
            // The composition is disposed when the lifecycle of the view tree this view belongs to
            // is destroyed, not when the view is merely detached.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                val view = this@RNTrainingDayListView
                DragDropList(
                    Modifier
                        .fillMaxSize()
                        .background(Color.Transparent),
                    view.items.value,
                    view.editable.value,
                    view.today.value,
                    remember(view) { CollectionActionLambda(view, 2) as (Int, Int) -> Unit },
                    remember(view) { IndexedCallback(view, 9) as (Boolean) -> Unit },
                    remember(view) { PieceCollectionActions(view, 2) as (Int, TrainingDay) -> Unit }
                )
            }
        }

        // MATCH_PARENT in both directions, so the Compose content fills the whole area that React
        // gives this layout.
        addView(composeView, LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.MATCH_PARENT
        ))
        visibilityRunnable = PostedSingleTask(this@RNTrainingDayListView, 15)
    }

    override fun onVisibilityAggregated(isVisible: Boolean) {
        super.onVisibilityAggregated(isVisible)
        // Removing first leaves at most one pending run. If the view is shown at 0 ms and again at
        // 50 ms, the task runs once, about 100 ms after the last show; hiding the view cancels the
        // task outright.
        removeCallbacks(visibilityRunnable)
        if (isVisible) {
            postDelayed(visibilityRunnable, 100)
        }
    }
    fun setEditable(value: Boolean) {
        editable.value = value
        updateCompose()
    }

    fun setItems(value: List<TrainingDay>) {
        items.value = value
        updateCompose()
    }

    fun setToday(value: String) {
        today.value = value
        updateCompose()
    }

    // Replaces the Compose content so it reflects the current state
    private fun updateCompose() {
        // This replaces the content set in init, with different callbacks. After any setter has
        // run, the list uses CollectionBiAction, SwitchCallback and ChipPalette in place of the
        // init ones.
        composeView.setContent {
            val view = this@RNTrainingDayListView
            DragDropList(
                Modifier
                    .fillMaxSize()
                    .background(Color.Transparent),
                view.items.value,
                view.editable.value,
                view.today.value,
                remember(view) { CollectionBiAction(view, 2) as (Int, Int) -> Unit },
                remember(view) { SwitchCallback(view, 8) as (Boolean) -> Unit },
                remember(view) { ChipPalette(view, 1) }
            )
        }
    }
}
