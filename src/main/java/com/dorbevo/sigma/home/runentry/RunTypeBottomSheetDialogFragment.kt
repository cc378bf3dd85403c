/*
 * Shows a bottom-sheet picker where the user chooses a run type (free, training, distance or
 * duration), adjusts a distance or duration target, and confirms the choice. Everything shown is
 * drawn from one `RunTypeUiSelection` held in `state`. On creation `state` is restored from saved
 * state, then from arguments, and it is written back in `onSaveInstanceState`. Clicks replace
 * `state` and then call `refreshSelection` or `updateTargetText` to redraw the views, while
 * `trackImpressions` logs each impression once the sheet is resumed. Confirming posts the result
 * under `RunTypeSelectorLauncher.RESULT_KEY`, and the plan-creation path posts its query from
 * `onDismiss` under "run_type_plan_creation".
 */
package com.dorbevo.sigma.home.runentry

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import com.blankj.utilcode.util.ClickUtils
import com.blankj.utilcode.util.SizeUtils
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.gson.Gson
import com.dorbevo.sigma.R
import com.dorbevo.sigma.chat.view.trainingplan.TrainingDayNormalCardView
import com.dorbevo.sigma.chat.view.trainingplan.TrainingDayRestCardView
import com.dorbevo.sigma.databinding.DialogRunTypeSelectorBinding
import app.plan.TrainingDay
import app.account3.AccountManager
import app.router2.FlooRouter
import com.ixrara.slytherin.data.page.Page
import app.run3.AnalyticsReporter
import app.run3.Debouncer
import app.run3.HomeCardState
import app.run3.MainHandlerScheduler
import app.run3.RunEntryTrackingEnvironment
import app.run3.RunEntryTypeFormatter
import app.run3.RunType
import app.run3.RunTypeLabels
import app.run3.RunTypeUiSelection
import app.zalnoren.proto.EventType
import java.math.BigDecimal
import java.math.RoundingMode

class RunTypeBottomSheetDialogFragment : BottomSheetDialogFragment() {
    /**
     * Non-null only between `onCreateView` and `onDestroyView`; every method that uses `binding!!`
     * must run inside that window.
     */
    var binding: DialogRunTypeSelectorBinding? = null
    /**
     * Always replaced with a new value, via `copy` or an adjust transform, and never changed in
     * place; every view update reads from it.
     */
    @JvmField var state = RunTypeUiSelection()

    /**
     * Holds the `Debouncer` created by each adjust button, so pending repeats can be consumed on a
     * tab switch or when the view is destroyed.
     */
    val disposables = mutableListOf<Debouncer>()
    var trackingParams = RunEntryTrackingEnvironment()
    /**
     * These impression flags are not written to the saved bundle, so a recreated sheet logs its
     * impressions again.
     */
    var panelImpressionLogged = false
    val tabImpressions = mutableSetOf<RunType>()
    var planCardImpressionLogged = false

    /** 弹窗关闭后需要跳转创建计划时暂存 query_content，由 onDismiss 回传给 Fragment。 */
    @JvmField var pendingQueryContent: String? = null

    override fun getTheme(): Int = R.style.RunTypeBottomSheetTheme

    /**
     * Saved state wins over arguments, and arguments win over a default selection; tracking values
     * come only from arguments.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        state = savedInstanceState?.let(StateBundleCodec::fromBundle)
            ?: arguments?.let(StateBundleCodec::fromBundle)
            ?: RunTypeUiSelection()
        trackingParams = arguments?.let { args ->
            val source = args.getString("tracking_source").orEmpty()
                .ifBlank { "tab" }
            RunEntryTrackingEnvironment(
                source = source,
                hasRoute = args.getBoolean("tracking_has_route"),
                hasShoe = args.getBoolean("tracking_has_shoe"),
                hasActivity = args.getBoolean("tracking_has_activity"),
            )
        } ?: RunEntryTrackingEnvironment()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = BottomSheetDialog(requireContext(), R.style.RunTypeBottomSheetTheme)
        // Once shown, the sheet opens fully expanded; `skipCollapsed` makes a hide go straight
        // from expanded to hidden, with no collapsed stop.
        dialog.setOnShowListener {
            val sheet = dialog.findViewById<FrameLayout>(com.dorbevo.sigma.R.id.design_bottom_sheet)
            sheet?.let {
                val behavior = BottomSheetBehavior.from(it)
                behavior.state = BottomSheetBehavior.STATE_EXPANDED
                behavior.skipCollapsed = true
                behavior.isHideable = true
            }
        }
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View = DialogRunTypeSelectorBinding.inflate(inflater, container, false).also { binding = it }.root

    /**
     * Pending triggers are consumed and the list is cleared before `binding` is nulled; the
     * debouncer callback's own `binding` check covers anything that still fires.
     */
    override fun onDestroyView() {
        disposables.forEach(Debouncer::consumePending)
        disposables.clear()
        super.onDestroyView()
        binding = null
    }

    /**
     * Posts only when `openPlanCreation` stored a query; clearing it first means a second dismiss
     * posts nothing.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        val queryContent = pendingQueryContent ?: return
        pendingQueryContent = null
        parentFragmentManager.setFragmentResult(
            "run_type_plan_creation",
            bundleOf("query_content" to queryContent),
        )
    }

    /**
     * `trackImpressions` does nothing until resumed, so the `refreshSelection` call in
     * `onViewCreated` logs nothing and the first impressions come from here.
     */
    override fun onResume() {
        super.onResume()
        trackImpressions()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The selection's keys are merged into the fragment's own saved bundle, where `onCreate`
        // reads them back through `StateBundleCodec.fromBundle`.
        outState.putAll(StateBundleCodec.toBundle(state))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        dialog?.window?.apply {
            setDimAmount(0.5f)
            addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        }
        ClickUtils.applySingleDebouncing(binding!!.runTypeClose, 300L) { dismissAllowingStateLoss() }
        ClickUtils.applySingleDebouncing(binding!!.runTypeFree, 200L) { selectTab(RunType.FREE) }
        ClickUtils.applySingleDebouncing(binding!!.runTypeTraining, 200L) { selectTab(RunType.TRAINING) }
        ClickUtils.applySingleDebouncing(binding!!.runTypeDistance, 200L) { selectTab(RunType.DISTANCE) }
        ClickUtils.applySingleDebouncing(binding!!.runTypeDuration, 200L) { selectTab(RunType.DURATION) }
        ClickUtils.applySingleDebouncing(binding!!.runTypeTrainingEmptyAction, 300L) { openPlanCreation() }
        // Retry only redraws the card from the current `state`; it does not change any loading
        // flag itself.
        ClickUtils.applySingleDebouncing(binding!!.runTypeTrainingRetry, 300L) { updateContentCard() }
        bindAdjustButton(binding!!.runTargetDecrease, { step -> state.decrementTarget(step) }, "decrease")
        bindAdjustButton(binding!!.runTargetIncrease, { step -> state.incrementTarget(step) }, "increase")
        ClickUtils.applySingleDebouncing(binding!!.runTypeConfirm, 300L) { confirm() }
        refreshSelection()
    }

    /**
     * Gives a button two ways to work: a tap applies one step through the click listener, and a
     * held press applies repeated steps through the debouncer. `longPressed` lets the click that
     * follows a held press be swallowed, so the held press does not add an extra step.
     */
    fun bindAdjustButton(
        view: View,
        transform: (Int) -> RunTypeUiSelection,
        triggerType: String,
    ) {
        var debouncer: Debouncer? = null
        var longPressed = false

        // Applies one step in the button's direction; a repeated step marks the press as a long press.
        val applyStep: (Boolean) -> Boolean = { repeated ->
            val canAdjust = if (triggerType == "decrease") state.isBelowMinimum() else state.isBelowMaximum()
            if (canAdjust) {
                if (repeated) longPressed = true
                state = transform(1)
                updateTargetText()
            } else {
                debouncer?.consumePending()
            }
            canAdjust
        }

        // The callback ignores its arguments and skips the step once the view has been destroyed.
        val created = Debouncer(MainHandlerScheduler()) { _, _ ->
            if (binding != null) applyStep(true)
        }
        debouncer = created
        disposables += created

        // Example: hold increase long enough for one callback, and `longPressed` becomes true.
        // ACTION_UP then tracks once, and the click that arrives afterwards only resets the flag.
        view.setOnClickListener {
            if (longPressed) {
                longPressed = false
            } else {
                setupTargetAdjustClickView(triggerType, applyStep(false))
            }
        }
        view.setOnTouchListener { _, event ->
            when (event.actionMasked) {
                MotionEvent.ACTION_DOWN -> {
                    longPressed = false
                    // The step value 1 is passed to the debouncer; the press itself applies
                    // nothing until the callback fires.
                    debouncer?.onTrigger(1)
                }

                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    debouncer?.consumePending()
                    if (longPressed) setupTargetAdjustClickView(triggerType, true)
                }
            }
            // Returning false leaves the event unconsumed, so the click listener still receives
            // the tap.
            false
        }
    }

    fun selectTab(type: RunType) {
        // Pending adjust repeats are consumed first, so no held-press step lands after the mode
        // switch.
        disposables.forEach(Debouncer::consumePending)
        state = state.copy(mode = type)
        AnalyticsReporter.reportTabPage(
            115644,
            "running_type_tab",
            trackingParams,
            state,
            EventType.CLICK,
            mapOf("run_type_tab" to RunTypeLabels.label(type)),
        )
        refreshSelection()
    }

    /**
     * Recomputes every tab, panel, label and card from `state`, then logs any impressions not yet
     * logged.
     */
    fun refreshSelection() {
        val b = binding!!
        b.runTypeFree.isSelected = state.mode == RunType.FREE
        b.runTypeTraining.isSelected = state.mode == RunType.TRAINING
        b.runTypeDistance.isSelected = state.mode == RunType.DISTANCE
        b.runTypeDuration.isSelected = state.mode == RunType.DURATION
        b.runTypeFreeContent.isVisible = state.mode == RunType.FREE
        b.runTypeTrainingContent.isVisible = state.mode == RunType.TRAINING
        b.runTypeTargetContent.isVisible = state.mode == RunType.DISTANCE || state.mode == RunType.DURATION
        val day = state.trainingDay
        // In training mode with a day for which `isRunnableEntry` is false, the button reads
        // confirm-selection; in training mode otherwise it reads go-for-free-run; every other mode
        // reads confirm-selection.
        b.runTypeConfirm.text = when {
            state.mode == RunType.TRAINING && day != null && !RunEntryTypeFormatter.isRunnableEntry(
                day,
            ) -> getString(R.string.run_entry_confirm_selection)

            state.mode == RunType.TRAINING -> getString(R.string.run_entry_go_for_free_run)
            else -> getString(R.string.run_entry_confirm_selection)
        }
        b.runTypeFreeHint.text = getString(R.string.run_entry_free_run_start_now)
        // A blank hint is shown as null.
        b.runTypeTrainingUpcomingHint.text = state.trainingPlanHint?.takeIf { it.isNotBlank() }

        updateTargetText()
        updateContentCard()
        trackImpressions()
    }

    fun updateTargetText() {
        // Returns early for free and training modes, since `refreshSelection` hides the target
        // panel for them before calling this.
        if (!binding!!.runTypeTargetContent.isVisible) return
        val actionText = getString(
            if (state.mode == RunType.DISTANCE) R.string.run_entry_target_distance else R.string.run_entry_target_duration,
        )
        val b = binding!!
        b.runTargetValue.text = when (state.mode) {
            // Meters become kilometres with one decimal, rounded HALF_UP: 5000 gives "5.0" and
            // 5250 gives "5.3".
            RunType.DISTANCE -> BigDecimal.valueOf(state.targetDistanceMeters)
                .divide(BigDecimal.valueOf(1000L), 1, RoundingMode.HALF_UP)
                .toPlainString()

            // Leftover seconds are dropped by integer division. Example: 1800 gives "30", and 5400
            // gives 90 minutes, shown as "01:30".
            RunType.DURATION -> state.targetDurationSeconds.let { seconds ->
                val totalMinutes = seconds / 60
                if (totalMinutes < 60) {
                    totalMinutes.toString()
                } else {
                    val hours = totalMinutes / 60
                    val minutes = totalMinutes % 60
                    String.format("%02d:%02d", hours, minutes)
                }
            }

            else -> ""
        }
        val valueView = b.runTargetValue
        // Posted so the text has been laid out; if the widest line is over 175dp the size drops
        // from 40 to 30, and nothing changes while the layout is null.
        valueView.post {
            valueView.layout?.let { layout ->
                val width = (0 until layout.lineCount).maxOfOrNull(layout::getLineWidth) ?: return@post
                valueView.textSize = if (width > SizeUtils.dp2px(175f)) 30f else 40f
            }
        }
        b.runTargetUnit.text = when (state.mode) {
            RunType.DISTANCE -> getString(R.string.common_km)
            // The 3600-second threshold matches the hours:minutes switch above, since 3600 / 60 is
            // exactly 60 minutes.
            RunType.DURATION -> if (state.targetDurationSeconds >= 3600L) {
                "${getString(R.string.post_hours)} : ${getString(R.string.post_minutes)}"
            } else {
                getString(R.string.post_minutes)
            }

            else -> ""
        }
        b.runTargetDecrease.contentDescription = "\u2212 $actionText"
        b.runTargetIncrease.contentDescription = "+ $actionText"
        // These use the same checks as `applyStep`, so a disabled button and a refused step always
        // agree.
        b.runTargetDecrease.isEnabled = state.isBelowMinimum()
        b.runTargetIncrease.isEnabled = state.isBelowMaximum()
    }

    fun updateContentCard() {
        val b = binding!!
        b.runTypeTrainingCard.removeAllViews()
        val loading = state.isTrainingPlanLoading
        val loadFailed = state.trainingPlanLoadFailed
        val day = state.trainingDay
        // The checks run in priority order: a present day shows the card even while loading or
        // failed, and loading outranks an error.
        val cardState = when {
            day != null -> HomeCardState.CARD
            loading -> HomeCardState.LOADING
            loadFailed -> HomeCardState.LOAD_ERROR
            state.hasActiveTrainingPlan == false -> HomeCardState.PLAN_CREATION
            !state.trainingPlanHint.isNullOrBlank() -> HomeCardState.UPCOMING
            else -> HomeCardState.UNAVAILABLE
        }
        val showTrainingContent = cardState in setOf(
            HomeCardState.PLAN_CREATION,
            HomeCardState.UNAVAILABLE,
        )
        b.runTypeTrainingEmpty.isVisible = showTrainingContent
        b.runTypeTrainingUpcoming.isVisible = cardState == HomeCardState.UPCOMING
        b.runTypeTrainingSkeleton.isVisible = cardState == HomeCardState.LOADING
        b.runTypeTrainingError.isVisible = cardState == HomeCardState.LOAD_ERROR
        b.runTypeTrainingRetry.isEnabled = true
        b.runTypeTrainingCard.isVisible = cardState == HomeCardState.CARD
        // Enabled only when a query is visible; `openPlanCreation` checks this again before
        // acting.
        b.runTypeTrainingEmptyAction.isEnabled = state.getVisibleTrainingPlanQuery() != null
        // The container was emptied above, so with no day it stays empty.
        if (day == null) return
        // When `isRunnableEntry` is true the rest card is shown; otherwise the normal card is
        // bound to a copy of the day.
        val view = if (RunEntryTypeFormatter.isRunnableEntry(day)) {
            TrainingDayRestCardView(requireContext()).apply {
                bind(
                    trainingDay = day,
                    onClickTrainDetail = ::openPlanDetail,
                )
            }
        } else {
            TrainingDayNormalCardView(requireContext()).apply {
                bind(
                    trainingDay = day.copy(),
                    onClickTrainDetail = ::openPlanDetail,
                )
            }
        }
        b.runTypeTrainingCard.addView(view, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
    }

    fun setupTargetAdjustClickView(direction: String, shouldTrack: Boolean) {
        // The click path passes whether a step was applied, and the end of a held press passes
        // true, so one held press reports once.
        if (!shouldTrack) return
        AnalyticsReporter.reportTabPage(
            115645,
            "running_target_value_adjust",
            trackingParams,
            state,
            EventType.CLICK,
            mapOf("adjust_direction" to direction),
        )
    }

    private fun confirm() {
        val day = state.trainingDay
        // The training title and day JSON are filled only for training mode with a day for which
        // `isRunnableEntry` is false; otherwise both are empty strings. Both targets are sent
        // whatever the mode.
        val runnableTrainingDay = state.mode == RunType.TRAINING && day != null &&
            !RunEntryTypeFormatter.isRunnableEntry(day)
        val result = Bundle().apply {
            putString(RunTypeSelectorLauncher.RESULT_MODE, state.mode.name)
            putLong(RunTypeSelectorLauncher.RESULT_TARGET_DISTANCE, state.targetDistanceMeters)
            putLong(RunTypeSelectorLauncher.RESULT_TARGET_DURATION, state.targetDurationSeconds)
            putString(
                RunTypeSelectorLauncher.RESULT_TRAINING_TITLE,
                if (runnableTrainingDay) state.trainingTitle else "",
            )
            putString(
                RunTypeSelectorLauncher.RESULT_TRAINING_DAY_JSON,
                if (runnableTrainingDay) gson.toJson(day) else "",
            )
        }
        AnalyticsReporter.reportTabPage(
            115643,
            "running_type_confirm_start",
            trackingParams,
            state,
            EventType.CLICK,
            mapOf("bottom_sheet_confirm_start" to "true"),
        )
        // The result is posted before dismissing, so the parent receives it even as the sheet
        // closes.
        parentFragmentManager.setFragmentResult(RunTypeSelectorLauncher.RESULT_KEY, result)
        dismissAllowingStateLoss()
    }

    private fun openPlanCreation() {
        val query = state.getVisibleTrainingPlanQuery() ?: return
        // When no login (auth info) is stored, the login entry opens and the sheet stays open with no
        // query stored.
        if (!AccountManager.isLoggedIn()) {
            FlooRouter.build(Page.LOGIN_ENTRY).navigate(requireContext(), null)
            return
        }
        // The stored query is posted by `onDismiss` once the sheet has gone.
        pendingQueryContent = query
        dismissAllowingStateLoss()
    }

    private fun openPlanDetail(weeklyPlanId: String) {
        // An empty id opens nothing.
        if (weeklyPlanId.isEmpty()) return
        FlooRouter.build(Page.TRAINING_PLAN_DETAIL_RN).withString("plan_id", weeklyPlanId).withString("page_from", "run_tab").navigate(false)
    }

    fun trackImpressions() {
        // Logs up to three impressions: the panel once per instance, each tab once per mode it is
        // shown in, and the plan card once, when the training tab first shows a day.
        if (!isResumed) return
        if (!panelImpressionLogged) {
            panelImpressionLogged = true
            AnalyticsReporter.reportTabPage(
                115640,
                "running_type_panel",
                trackingParams,
                state,
                EventType.IMPRESSION,
                emptyMap(),
            )
        }
        if (tabImpressions.add(state.mode)) {
            AnalyticsReporter.reportTabPage(
                115641,
                "running_type_tab",
                trackingParams,
                state,
                EventType.IMPRESSION,
                buildMap {
                    put("run_type_tab", RunTypeLabels.label(state.mode))
                    // `has_today_plan` is left out while the plan is loading or failed to load,
                    // because no day says nothing then.
                    if (!state.isTrainingPlanLoading && !state.trainingPlanLoadFailed) put(
                        "has_today_plan",
                        (state.trainingDay != null).toString(),
                    )
                },
            )
        }
        if (state.mode == RunType.TRAINING && state.trainingDay != null && !planCardImpressionLogged) {
            planCardImpressionLogged = true
            AnalyticsReporter.reportTabPage(
                115642,
                "running_plan_card",
                trackingParams,
                state,
                EventType.IMPRESSION,
                emptyMap(),
            )
        }
    }

    /**
     * Maps a selection to bundle keys and back; the training day travels as Gson JSON.
     */
    object StateBundleCodec {
        fun toBundle(value: RunTypeUiSelection) = bundleOf(
            "mode" to value.mode.name,
            "distance" to value.targetDistanceMeters,
            "duration" to value.targetDurationSeconds,
            "training_title" to value.trainingTitle,
            "training_day" to value.trainingDay?.let(gson::toJson),
            "training_plan_hint" to value.trainingPlanHint,
            "training_plan_query" to value.trainingPlanQueryContent,
            "training_plan_loading" to value.isTrainingPlanLoading,
            "training_plan_load_failed" to value.trainingPlanLoadFailed,
        ).apply {
            // Written only when non-null, so `fromBundle` can tell "unknown" (key absent, giving
            // null) from false.
            value.hasActiveTrainingPlan?.let { putBoolean("has_active_training_plan", it) }
        }

        /**
         * Missing or unreadable values fall back: an unknown mode gives FREE, distance defaults to
         * 5000, duration to 1800, and JSON that fails to parse gives a null day.
         */
        fun fromBundle(bundle: Bundle) = RunTypeUiSelection(
            mode = bundle.getString("mode")?.let { runCatching { RunType.valueOf(it) }.getOrNull() } ?: RunType.FREE,
            targetDistanceMeters = bundle.getLong("distance", 5000L),
            targetDurationSeconds = bundle.getLong("duration", 1800L),
            trainingTitle = bundle.getString("training_title"),
            trainingDay = bundle.getString("training_day")?.let { runCatching { gson.fromJson(it, TrainingDay::class.java) }.getOrNull() },
            trainingPlanHint = bundle.getString("training_plan_hint"),
            hasActiveTrainingPlan = if (bundle.containsKey("has_active_training_plan")) {
                bundle.getBoolean("has_active_training_plan")
            } else {
                null
            },
            trainingPlanQueryContent = bundle.getString("training_plan_query"),
            isTrainingPlanLoading = bundle.getBoolean("training_plan_loading"),
            trainingPlanLoadFailed = bundle.getBoolean("training_plan_load_failed"),
        )
    }

    companion object {
        /**
         * One shared `Gson` is used by the codec and by `confirm`.
         */
        val gson = Gson()
    }
}
