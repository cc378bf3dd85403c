/*
 * Tests TrainingPlanViewModel's day swap without any UI. A two-day plan, a run d1 followed by a
 * rest d2, is placed into the state, the plan field and the swap snapshot, and then moveDay is
 * called. The test checks that the success callback runs and that the plan's day order flips. It
 * then polls the main looper until the snapshot no longer holds the original plan object, and
 * reads the snapshot and the state for the result. Login and SDK start come first because the save
 * goes to StartApp's backend.
 */
package com.dorbevo.sigma.chat.trainingplan

import android.os.Looper
import app.account3.AccountManager
import app.bootstrap2.AppInitializer
import app.plan.Stage
import app.plan.TrainingDay
import app.plan.TrainingPlan
import app.storage.KeyValueStore
import app.taskstate.SyncStatus
import app.taskstate.TrainingDayVo
import com.airbnb.mvrx.withState
import com.dorbevo.sigma.StartApp
import com.dorbevo.sigma.chat.trainingplan.state.TrainingPlanState
import com.dorbevo.sigma.chat.trainingplan.viewmodel.TrainingPlanViewModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class TrainingPlanSwapTest {
    /**
     * The same shared backend as in the other tests, reached through StartApp.
     */
    private val backend = StartApp.backend

    @Before
    fun startBackend() {
        StartApp.createProviders()
        KeyValueStore.create("host_setting").putString("host", backend.url())
        AccountManager.saveAuthInfo(StartApp.logIn(backend, "13800000002"))
        // As after the consent on a device: the SDKs start (the API's client, Mavericks).
        AppInitializer.initSdks(RuntimeEnvironment.getApplication())
    }

    @After
    fun forgetSettings() {
        KeyValueStore.create("host_setting").remove("host")
        KeyValueStore.create("_account_info").remove("_user_auth_info")
    }

    @Test
    fun draggingOneDayOntoAnotherSwapsTheirTrainings() {
        val run = TrainingDayVo("2026-12-14", "d1", 1, 14, false, SyncStatus.PENDING, "Easy", title = "Easy run", distanceKm = 5f)
        val rest = TrainingDayVo("2026-12-15", "d2", 2, 15, false, SyncStatus.REST, "Rest", isRest = true)
        val days = listOf(run, rest)
        val plan = TrainingPlan(planId = "p1", stages = listOf(Stage(stageIndex = 0, days = listOf(
            TrainingDay(dayId = "d1", title = "Easy run", isRest = false), TrainingDay(dayId = "d2", isRest = true)))))
        val viewModel = TrainingPlanViewModel(TrainingPlanState(allPlanDays = days, allCalendarDays = days))
        viewModel.plan = plan
        // The snapshot starts out holding this very plan object, which the loop below compares by
        // identity.
        viewModel.swapSnapshot = TrainingPlanViewModel.SwapSnapshot(days, days, plan)
        var done = false
        // What the week screen's drag end calls (onMove), in the calendar's default mode 1: the swap is saved.
        viewModel.moveDay(0, 1, 1, { done = true }, {})

        // done is already set before any looper idling, so the success callback doesn't wait for
        // the backend's reply.
        assertTrue(done)
        assertEquals(listOf("d2", "d1"), viewModel.plan!!.stages!!.single().days!!.map { it.dayId })
        // Once the backend took the edit, the swapped days are the ones a later failure rolls back to.
        val end = System.currentTimeMillis() + 60_000
        // The check is by identity (===): the loop ends once the snapshot holds a different plan
        // object, or after 60 seconds.
        while (viewModel.swapSnapshot?.cachedPlan === plan && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
        // The titles have swapped places; the rest day has no title, so its typeLabel "Rest" is
        // read instead.
        assertEquals(listOf("Rest", "Easy run"), viewModel.swapSnapshot!!.allPlanDays.map { it.title ?: it.typeLabel })
        // The dates stay in order while the trainings move between them, and the statuses move
        // with the trainings, so the first date now shows REST.
        withState(viewModel) { state ->
            assertEquals(listOf("2026-12-14", "2026-12-15"), state.allPlanDays.map { it.date })
            assertEquals(listOf(SyncStatus.REST, SyncStatus.PENDING), state.allCalendarDays.map { it.sessionStatus })
        }
    }
}
