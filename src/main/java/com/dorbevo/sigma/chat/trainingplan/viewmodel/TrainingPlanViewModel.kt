/*
 * Loads and holds the training plan screen's data. fetchAllPlanDays requests the full plan and
 * keeps the raw TrainingPlan in plan. It turns the plan into plan days, calendar days, stage
 * progress and stage sections, stores the day lists in swapSnapshot and publishes everything to
 * TrainingPlanState in one setState. Days whose stageIndex is -1 are left out of plan days, stage
 * sections and findDay. They stay in the calendar, marked as outside the plan range. Day swaps and
 * the tab fetch are handed to SwapPlanItemsAction and fetchTabDataContinuation, which receive this
 * view model.
 */
package com.dorbevo.sigma.chat.trainingplan.viewmodel

import app.data.weather.TrainingPlanApiProvider
import app.data.weather.TrainingPlanDetail2Request
import app.log.AppLog
import app.network.toFlow
import app.plan.TrainingDay
import app.plan.TrainingPlan
import app.evnorex.LocationCache
import app.taskstate.TrainingDayVo
import app.training.TrainingPlanUtils
import app.trainingplan.reducer.fetchTabDataContinuation
import app.trainingplan.ui.SwapPlanItemsAction
import com.dorbevo.sigma.chat.trainingplan.state.TrainingPlanState
import com.airbnb.mvrx.MavericksViewModel
import com.airbnb.mvrx.MavericksViewModelFactory
import com.airbnb.mvrx.ViewModelContext
import app.location4.Location2
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.launch
import progress2.StageProgressVo
import progress2.StageSectionVo

class TrainingPlanViewModel (state: TrainingPlanState) :
    MavericksViewModel<TrainingPlanState>(state) {

    /**
     * Set only by a fetch whose response carries data, a plan and a start date; until then findDay
     * returns null.
     */
    @JvmField var plan: TrainingPlan? = null
    /**
     * Replaced on each such fetch and holds the same day lists that are published to state,
     * together with the plan they came from.
     */
    var swapSnapshot: SwapSnapshot? = null
    /**
     * Holds the running tab fetch so that fetchTabData can cancel it before starting another.
     */
    @JvmField var fetchJob: Job? = null

    /** setState for the reducers that run outside this class. */
    fun updateState(reducer: TrainingPlanState.() -> TrainingPlanState) = setState(reducer)

    /**
     * Captures the day lists and the plan from one response, so all three always match each other.
     */
    data class SwapSnapshot(
        val allPlanDays: List<TrainingDayVo>,
        val allCalendarDays: List<TrainingDayVo>,
        val cachedPlan: TrainingPlan?,
    )

    /**
     * startDayIndex is the running count of kept days in earlier stages, counted in the same order
     * and with the same filter as allPlanDays. For example, stages with 3 and 2 kept days get
     * start indices 0 and 3. A stage with no kept days has a null startDate, and a plan with no
     * stages gives an empty list.
     */
    private fun buildStages(trainingPlan: TrainingPlan): List<StageSectionVo> {
        val stages = trainingPlan.stages ?: return emptyList()
        var globalIndex = 0
        return stages.map { stage ->
            val days = stage.days.orEmpty().filter { it.stageIndex != -1 }
            val startIndex = globalIndex
            globalIndex += days.size
            StageSectionVo(
                stageIndex = stage.stageIndex ?: 0,
                label = stage.label ?: "",
                description = stage.description,
                startDayIndex = startIndex,
                startDate = days.firstOrNull()?.date,
                completedSessions = stage.stageCompletedSessions,
                totalSessions = stage.stageTotalSessions,
            )
        }
    }

    /**
     * Searches the kept days of every stage and returns the first whose date matches, or null.
     */
    fun findDay(date: String): TrainingDay? {
        val stages = plan?.stages ?: return null
        return stages.flatMap { it.days.orEmpty() }.find { it.date == date && it.stageIndex != -1 }
    }

    fun selectDate(date: String) {
        AppLog.logDebug("TrainingPlanViewModel", "selectDate: $date")
        setState { copy(selectedDate = date) }
    }

    /** Swaps the counted plan days at from and to; swapMode 0 keeps the swap local. */
    fun moveDay(from: Int, to: Int, swapMode: Int, onDone: () -> Unit, onChanged: () -> Unit) {
        // Passes this view model, the swap mode and both callbacks to SwapPlanItemsAction, which
        // performs the swap.
        SwapPlanItemsAction(this, swapMode, onDone, onChanged).invoke(from, to)
    }

    fun fetchAllPlanDays(goalGroupId: String): Job = viewModelScope.launch {
        // An empty id falls back to the goalGroupId in the current state. The resolved id is
        // written back before the request, so a later call with an empty string reuses it.
        val groupId = if (goalGroupId.isEmpty()) awaitState().goalGroupId else goalGroupId
        // Awaits the location through the continuation handed to LocationCache. A null location is
        // still sent with the request.
        val geoLocation = suspendCoroutineUninterceptedOrReturn<Location2?> { LocationCache.fetchLocation(it) }
        setState { copy(goalGroupId = groupId) }
        AppLog.logDebug("TrainingPlanViewModel", "fetchAllPlanDays 开始请求，goalGroupId=$groupId, geoLocation=${geoLocation?.point?.latitude},${geoLocation?.point?.longitude}")
        try {
            TrainingPlanApiProvider.getApi().getTrainingPlanDetail2(
                TrainingPlanDetail2Request(goalGroupId = groupId, difficulty = 1, geoLocation = geoLocation)
            ).toFlow().catch { e ->
                AppLog.logError("TrainingPlanViewModel", "获取全量训练计划失败", e)
                // The catch operator only handles failures upstream of collect. Exceptions thrown
                // inside the collect block reach the outer catch below, which records them the
                // same way.
                setState { copy(errorMessage = e.message) }
            }.collect { response ->
                val resultData = response.data ?: return@collect
                val trainingPlan = resultData.plan ?: return@collect
                val startDate = trainingPlan.startDate ?: return@collect
                // A missing server date is passed on as an empty string to the day builder and to
                // state.
                val todayDate = resultData.todayDate ?: ""
                plan = trainingPlan
                AppLog.logDebug("TrainingPlanViewModel", "fetchAllPlanDays 成功，planName=${trainingPlan.planName}, stages=${trainingPlan.stages?.size}")
                val allDays = trainingPlan.stages.orEmpty().flatMap { it.days.orEmpty() }
                allDays.take(5).forEachIndexed { i, d -> AppLog.logDebug("TrainingPlanViewModel", "fetchAllPlanDays day[$i] date=${d.date} dayId='${d.dayId}'") }
                val beforeCount = allDays.size
                val removedCount = allDays.count { it.stageIndex == -1 }

                // Each kept day is built with its stage's index, or 0 when that index is missing.
                val planDays = mutableListOf<TrainingDayVo>()
                for (stage in trainingPlan.stages.orEmpty()) {
                    val si = stage.stageIndex ?: 0
                    planDays += stage.days.orEmpty().filter { it.stageIndex != -1 }.map { TrainingPlanUtils.createDayModel(it, si, startDate, todayDate) }
                }

                // Every day goes into the calendar, so it can hold more entries than planDays.
                val calendarDays = mutableListOf<TrainingDayVo>()
                for (stage in trainingPlan.stages.orEmpty()) {
                    val si = stage.stageIndex ?: 0
                    for (day in stage.days.orEmpty()) {
                        val vo = TrainingPlanUtils.createDayModel(day, si, startDate, todayDate)
                        // Days marked -1 stay in the calendar but fall outside the plan range
                        calendarDays.add(if (day.stageIndex == -1) {
                            vo.copy(inPlanRange = false)
                        } else vo)
                    }
                }

                val finalCount = planDays.size
                // planEndDate comes from the last kept day and is null when no day is kept.
                val startDate2 = planDays.firstOrNull()?.date
                val endDate = planDays.lastOrNull()?.date
                AppLog.logDebug("TrainingPlanViewModel",
                    "[fetchAllPlanDays] 原始=$beforeCount 过滤掉-1天=$removedCount 最终=$finalCount 日历总天=${calendarDays.size} 日期范围=$startDate2~$endDate")
                val snapshot = SwapSnapshot(allPlanDays = planDays, allCalendarDays = calendarDays, cachedPlan = trainingPlan)
                swapSnapshot = snapshot

                // A progress of 1.0 or more is completed, above 0 is active, and 0 or missing is
                // upcoming. fillPercent truncates, so 0.355 gives 35.
                val stageProgressList = trainingPlan.stages.orEmpty().map { stage ->
                    val progress = (stage.stageProgress ?: 0f)
                    StageProgressVo(
                        stageIndex = stage.stageIndex ?: 0,
                        label = stage.label ?: "",
                        status = if (progress >= 1f) "completed" else if (progress > 0f) "active" else "upcoming",
                        fillPercent = (progress * 100).toInt(),
                    )
                }
                val stages = buildStages(trainingPlan)
                // A single setState publishes all lists and dates together, so the UI never sees a
                // partial update.
                setState {
                    copy(
                        serverTodayDate = todayDate,
                        planStartDate = startDate,
                        planEndDate = endDate,
                        activityTagUrl = trainingPlan.activityTagUrl,
                        allPlanDays = planDays,
                        allCalendarDays = calendarDays,
                        stageProgress = stageProgressList,
                        stageSections = stages,
                    )
                }
            }
        } catch (e: Exception) {
            AppLog.logError("TrainingPlanViewModel", "获取全量训练计划失败", e)
            setState { copy(errorMessage = e.message) }
        }
    }

    /**
     * Fetches the chat tab's week strip; a newer fetch cancels the one still running.
     */
    fun fetchTabData() {
        // Cancelling first keeps only the newest tab fetch running, so an older one can't write
        // its result after a newer one.
        fetchJob?.cancel()
        fetchJob = viewModelScope.launch { fetchTabDataContinuation() }
    }

    fun launchWithCallback(
        onError: (String) -> Unit,
        onSuccess: () -> Unit,
    ) {
        viewModelScope.launch {
            try {
                // onSuccess runs in viewModelScope, and the message of any Exception it throws is
                // passed to onError (the callers toast it).
                onSuccess()
            } catch (e: Exception) {
                // A null exception message becomes an empty string.
                onError(e.message.orEmpty())
            }
        }
    }

    companion object : MavericksViewModelFactory<TrainingPlanViewModel, TrainingPlanState> {
        /**
         * Returning null leaves the creation of the initial state to Mavericks' default handling.
         */
        override fun initialState(viewModelContext: ViewModelContext): TrainingPlanState? =
            null

        /**
         * Wraps whatever state Mavericks supplies.
         */
        override fun create(
            viewModelContext: ViewModelContext,
            state: TrainingPlanState
        ): TrainingPlanViewModel =
            TrainingPlanViewModel(state)
    }


}
