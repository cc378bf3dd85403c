/*
 * Shows a compact run dashboard. Its data comes from two view models: ColInsViewModel belongs to
 * this fragment, and StartRunViewModel is shared with the host activity. Each flow is collected
 * only while the view is at least STARTED, and its values are written into the binding. The
 * instrument container is shown only when a run has started and pageMode equals 1. Whenever the
 * visible flag of ColInsViewModel changes, the location button is re-anchored with a
 * ConstraintSet. The GPS message on that button is rechecked on resume, on each run-state change
 * and on each accepted tap. Both public update methods return early when the fragment is not
 * added, is detached or is being removed, and they log failures instead of throwing.
 */
package com.dorbevo.sigma.run.fragment

import android.os.Bundle
import android.view.View
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import by.kirich1409.viewbindingdelegate.viewBinding
import com.airbnb.mvrx.MavericksView
import com.airbnb.mvrx.fragmentViewModel
import com.airbnb.mvrx.withState
import com.sellafen.slytherin.biz_common.base.fragment.BaseFragment
import com.dorbevo.sigma.run.R
import com.dorbevo.sigma.run.databinding.FragmentCollapseInstrumentationBinding
import com.dorbevo.sigma.run.viewmodel.ColInsViewModel
import com.dorbevo.sigma.run.viewmodel.StartRunViewModel
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import app.log.AppLog
import settings.SystemSettings
import com.dorbevo.sigma.run.notification.RunUiHooks

class CollapseInstrumentationFragment : BaseFragment(R.layout.fragment_collapse_instrumentation),
    MavericksView {

    val viewModel: ColInsViewModel by fragmentViewModel(ColInsViewModel::class)
    /**
     * activityViewModels returns the instance owned by the host activity, so this fragment reads
     * the same run and metrics state as other screens of that activity.
     */
    val startRunViewModel: StartRunViewModel by activityViewModels()
    val viewBinding: FragmentCollapseInstrumentationBinding by viewBinding(FragmentCollapseInstrumentationBinding::bind)

    override fun invalidate() = withState(viewModel) { state ->

    }

    override fun onResume() {
        super.onResume()
        // Location can be switched off in system settings while the screen is paused, so the
        // message is recomputed every time the fragment resumes.
        updateLocationButtonMessageVisible()
    }

    /**
     * 动态更新 location_button 的位置
     * @param isShowCollapseInstru 是否显示 CollapseInstrumentationFragment
     */
    fun updateLocationButton(isShowCollapseInstru: Boolean) {
        // 检查 Fragment 是否还在生命周期中
        if (!isAdded || isDetached || isRemoving) {
            AppLog.logDebug("CollapseInstrumentationFragment",
                "updateLocationButton: Fragment not in safe state, skip update")
            return
        }
        try {
            // Cloning the root's current constraints and applying them back leaves every other
            // view as it was and rewrites only the vertical anchor of location_button.
            val constraintSet = ConstraintSet()
            constraintSet.clone(viewBinding.root) // 将 ConstraintLayout 的布局克隆到 ConstraintSet 中

            if (isShowCollapseInstru) {
                // 显示 CollapseInstrumentationFragment 时，位于 instrument_container 的下方
                constraintSet.clear(R.id.location_button, ConstraintSet.BOTTOM)
                // The opposite side is cleared first because a view constrained at both TOP and
                // BOTTOM is centred between the two anchors rather than pinned to one.
                constraintSet.connect(
                    R.id.location_button, ConstraintSet.TOP,
                    R.id.instrument_container, ConstraintSet.BOTTOM
                )
            } else {
                // 隐藏 CollapseInstrumentationFragment 时，放到整个布局的底部
                constraintSet.clear(R.id.location_button, ConstraintSet.TOP)
                // dp2px converts by screen density; for example, 95dp at density 3.0 becomes 285px
                // above the parent's bottom.
                constraintSet.connect(
                    R.id.location_button, ConstraintSet.BOTTOM,
                    ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM,
                    com.blankj.utilcode.util.SizeUtils.dp2px(95f) // 设置底部边距
                )
            }

            constraintSet.applyTo(viewBinding.root)
        } catch (e: Exception) {
            // On failure the button keeps whatever constraints it had before.
            AppLog.logWarn("CollapseInstrumentationFragment", "updateLocationButton failed: " + e.message)
        }
    }

    /**
     * 更新 LocationButtonView 消息的显示状态
     * @param showGpsMessage 是否显示GPS相关消息，如果为null则根据定位状态自动判断
     */
    fun updateLocationButtonMessageVisible(showGpsMessage: Boolean? = null) {
        // 检查 Fragment 是否还在生命周期中
        if (!isAdded || isDetached || isRemoving) {
            AppLog.logDebug("CollapseInstrumentationFragment",
                "updateLocationButtonMessageVisible: Fragment not in safe state, skip update")
            return
        }

        try {
            val context = context ?: return
            // Without an argument, the message shows exactly when location is off: null with
            // location disabled gives true. Passing false hides it whatever the setting is.
            val shouldShowGpsMessage = showGpsMessage ?: !SystemSettings.isLocationEnabled(context)
            viewBinding.locationButton.setMessageVisible(shouldShowGpsMessage)
        } catch (e: Exception) {
            AppLog.logWarn("CollapseInstrumentationFragment", "updateLocationButtonMessageVisible failed: " + e.message)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewLifecycleOwner.lifecycleScope.launch {
            // repeatOnLifecycle cancels collection when the view drops below STARTED and restarts
            // it on return, so no view is touched while stopped; every collector below follows
            // this pattern.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                // distinctUntilChanged reapplies constraints only when the visible flag itself
                // flips, not on every other state change.
                viewModel.stateFlow.map { it.visible }.distinctUntilChanged().collect {
                    updateLocationButton(it)
                }
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Pairing both values before distinctUntilChanged makes this fire when either one
                // changes. For example, (true, true) shows the container and (true, false) hides
                // it.
                startRunViewModel.runState.map { Pair(it.hasStartRun, it.pageMode == 1) }.distinctUntilChanged().collect { (isStart, isOutdoor) ->
                    val isShow = isStart && isOutdoor
                    viewBinding.instrumentContainer.isVisible = isShow
                    // Called after every change of the pair, even when the container's visibility
                    // ends up the same.
                    updateLocationButtonMessageVisible()
                }
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                // No distinctUntilChanged here, so every emission rewrites all three text fields.
                startRunViewModel.metricsState.collect { state ->
                    viewBinding.tvExerciseDuration.text = RunUiHooks.formatDuration(state.exerciseDuration, true)
                    viewBinding.tvDistance.text = state.distance.toString()
                    viewBinding.tvCaloriesCost.text = state.calories.toString()
                }
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                startRunViewModel.metricsState.map { it.gpsAccuracy }.distinctUntilChanged().collect { gpsState ->
                    viewBinding.gpsStatusView.setGpsStatus(gpsState)
                }
            }
        }

        // Taps closer than 500 ms to an accepted one are dropped, and each accepted tap only
        // rechecks the GPS message.
        com.blankj.utilcode.util.ClickUtils.applySingleDebouncing(viewBinding.locationButton, 500L) {
            updateLocationButtonMessageVisible()
        }

        viewLifecycleOwner.lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                startRunViewModel.metricsState.map { it.speed }.distinctUntilChanged().collect { speed ->
                    viewBinding.tvRealtimeSpeed.text = speed.toString()
                }
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.stateFlow.map { it.distanceUnit }.distinctUntilChanged().collect { unit ->
                    viewBinding.tvDistanceUnit.text = unit
                }
            }
        }

        viewBinding.ivSettings.setOnClickListener { }
    }

    override fun getPageName(): String = ""

    override fun getPageId(): String = ""

    override fun getPageIndex(): Int = 0
}
