/*
 * Loads the school calendar through SchoolCalendarViewModel against the shared backend, signed in
 * as a test account, with each test setting the days the backend returns. load polls the view
 * model's state until it holds either calendar data or an error, idling the main looper between
 * polls so posted work can finish. forget resets the backend's calendar and removes the host and
 * account keys.
 */
package app.school4

import android.os.Looper
import app.account3.AccountManager
import app.bootstrap2.AppInitializer
import app.storage.KeyValueStore
import com.airbnb.mvrx.Mavericks
import com.airbnb.mvrx.MavericksViewModelConfigFactory
import com.dorbevo.sigma.StartApp
import com.dorbevo.sigma.run.pk.state.SchoolCalendarState
import com.dorbevo.sigma.run.pk.viewmodel.SchoolCalendarViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The campus league's run calendar: the first of a month shows with its month; an empty calendar is an error. */
@RunWith(RobolectricTestRunner::class)
class SchoolCalendarFetchTest {
    private val backend = StartApp.backend

    @Before
    fun logIn() {
        // The Unconfined context lets the view model's work start on the calling thread.
        Mavericks.viewModelConfigFactory = MavericksViewModelConfigFactory(false, Dispatchers.Unconfined)
        StartApp.createProviders()
        KeyValueStore.create("host_setting").putString("host", backend.url())
        AccountManager.saveAuthInfo(StartApp.logIn(backend, "13800000515"))
        AppInitializer.initSdks(RuntimeEnvironment.getApplication())
    }

    @After
    fun forget() {
        backend.schoolCalendar = emptyList()
        KeyValueStore.create("host_setting").remove("host")
        KeyValueStore.create("_account_info").remove("_user_auth_info")
        KeyValueStore.create("_account_info").remove("_user_user_info")
    }

    private fun load(): SchoolCalendarState {
        val viewModel = SchoolCalendarViewModel(SchoolCalendarState())
        viewModel.loadCalendar(true)
        // Up to 60 s; past that, load returns whatever state it has and the assertions fail on it.
        val deadline = System.currentTimeMillis() + 60_000
        var state = runBlocking { viewModel.awaitState() }
        // A state counts as settled once either calendarData or errorMessage is non-null.
        while (state.calendarData == null && state.errorMessage == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
            state = runBlocking { viewModel.awaitState() }
        }
        return state
    }

    @Test
    fun calendarDaysLoadAndAnEmptyCalendarFails() {
        // Builds one day as the backend sends it; only month, date and dayOfMonth change from day
        // to day.
        fun day(month: String, dayOfMonth: String) = mapOf("dayOfWeek" to "一", "month" to month, "date" to "2026-$month-$dayOfMonth",
            "dayOfMonth" to dayOfMonth, "isToday" to false, "type" to 1, "luckyNum" to 0, "isLuckySchool" to false)
        backend.schoolCalendar = listOf(day("11", "30"), day("12", "1"), day("12", "2"))

        val loaded = load()
        // The first of a month carries its month: day("12", "1") shows as "12月1", while 30 and 2
        // keep their bare numbers.
        assertEquals(listOf("30", "12月1", "2"), loaded.calendarData!!.calendarList!!.map { it.dayOfMonth })
        assertEquals(null, loaded.errorMessage)

        backend.schoolCalendar = emptyList()
        val empty = load()
        assertEquals(null, empty.calendarData)
        // An empty list gives no calendar data and an errorMessage of "", not null, so load's loop
        // still ends.
        assertEquals("", empty.errorMessage)
    }
}
