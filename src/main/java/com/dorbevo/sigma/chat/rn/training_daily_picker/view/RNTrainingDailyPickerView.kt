/*
 * Wraps the Compose TrainingDailyPicker in a FrameLayout so React Native can host it. Selected
 * days and the maximum are Compose state holders. Each setter writes its holder and resets the
 * content, as does a refresh 100 ms after the view becomes visible. User changes leave through
 * onSelectionChanged.
 */
package com.dorbevo.sigma.chat.rn.training_daily_picker.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import app.compose.view.TrainingDailyPicker

class RNTrainingDailyPickerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    var viewId: Int = 0

    /**
     * These are exposed as plain fields so callers reach the state holders directly. Until set,
     * the list is empty and the maximum is 7.
     */
    @JvmField val selectedDays = mutableStateOf<List<Int>>(emptyList())
    @JvmField val maxSelection = mutableIntStateOf(7)

    // 选择变化回调
    var onSelectionChanged: ((List<Int>) -> Unit)? = null

    private val composeView = ComposeView(context).apply {
        setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
        setContent {
            // onChange looks up onSelectionChanged only when invoked, so a callback assigned later
            // is still used, and a null callback drops the change.
            TrainingDailyPicker(
                selectedDays = selectedDays.value,
                maxDays = maxSelection.intValue,
                onChange = { days -> onSelectionChanged?.invoke(days) }
            )
        }
    }

    init {
        addView(composeView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    }


    private val refreshRunnable = Runnable {
        composeView.setContent {
            TrainingDailyPicker(
                selectedDays = selectedDays.value,
                maxDays = maxSelection.intValue,
                onChange = { days -> onSelectionChanged?.invoke(days) }
            )
        }
    }

    override fun onVisibilityAggregated(isVisible: Boolean) {
        super.onVisibilityAggregated(isVisible)
        // A pending refresh is cancelled first, so only the latest visibility change schedules
        // one, and hiding cancels it.
        removeCallbacks(refreshRunnable)
        if (isVisible) postDelayed(refreshRunnable, 100)
    }

    fun setMaxSelection(max: Int) {
        maxSelection.intValue = max
        composeView.setContent {
            TrainingDailyPicker(
                selectedDays = selectedDays.value,
                maxDays = maxSelection.intValue,
                onChange = { days -> onSelectionChanged?.invoke(days) }
            )
        }
    }

    fun setSelectedDays(days: List<Int>) {
        // The state is written before the content is reset, so the new content reads the new list.
        selectedDays.value = days
        composeView.setContent {
            TrainingDailyPicker(
                selectedDays = selectedDays.value,
                maxDays = maxSelection.intValue,
                onChange = { days -> onSelectionChanged?.invoke(days) }
            )
        }
    }
}
