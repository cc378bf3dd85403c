package com.dorbevo.sigma.chat.trainingplan

import app.plan.Stage
import app.plan.TrainingDay
import app.plan.TrainingPlan
import app.taskstate.SyncStatus
import app.taskstate.TrainingDayVo
import com.airbnb.mvrx.Mavericks
import com.airbnb.mvrx.MavericksViewModelConfigFactory
import com.airbnb.mvrx.withState
import com.dorbevo.sigma.chat.trainingplan.state.TrainingPlanState
import com.dorbevo.sigma.chat.trainingplan.viewmodel.TrainingPlanViewModel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TrainingPlanSwapTest {
    @Test
    fun draggingOneDayOntoAnotherSwapsTheirTrainings() {
        // As the app's SDK start does.
        Mavericks.viewModelConfigFactory = MavericksViewModelConfigFactory(false)
        val run = TrainingDayVo("2026-12-14", "d1", 1, 14, false, SyncStatus.PENDING, "Easy", title = "Easy run", distanceKm = 5f)
        val rest = TrainingDayVo("2026-12-15", "d2", 2, 15, false, SyncStatus.REST, "Rest", isRest = true)
        val viewModel = TrainingPlanViewModel(TrainingPlanState(allPlanDays = listOf(run, rest), allCalendarDays = listOf(run, rest)))
        viewModel.plan = TrainingPlan(stages = listOf(Stage(stageIndex = 0, days = listOf(
            TrainingDay(dayId = "d1", title = "Easy run", isRest = false), TrainingDay(dayId = "d2", isRest = true)))))
        var done = false
        // What the week screen's drag end calls (onMove), locally (swap mode 0).
        viewModel.moveDay(0, 1, 0, { done = true }, {})

        // Mavericks applies the state change on its own thread.
        val end = System.currentTimeMillis() + 3_000
        while (withState(viewModel) { it.allPlanDays[0].isRest.not() } && System.currentTimeMillis() < end) Thread.sleep(20)
        withState(viewModel) { state ->
            assertEquals(listOf("Rest", "Easy run"), state.allPlanDays.map { it.title ?: it.typeLabel })
            assertEquals(listOf("2026-12-14", "2026-12-15"), state.allPlanDays.map { it.date })
            assertEquals(listOf(SyncStatus.REST, SyncStatus.PENDING), state.allCalendarDays.map { it.sessionStatus })
        }
        assertEquals(listOf("d2", "d1"), viewModel.plan!!.stages!!.single().days!!.map { it.dayId })
        assertEquals(true, done)
    }
}
