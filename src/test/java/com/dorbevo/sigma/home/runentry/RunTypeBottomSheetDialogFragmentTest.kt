/*
 * Tests RunTypeBottomSheetDialogFragment. One case goes from home's run tab through the sheet to a
 * distance target, then checks HomeFragment's run plan and the StartRunActivity intent. The other
 * hosts the sheet alone with a duration target and checks its lower limit and its hour format.
 * Setup resets ConfigSyncManager, turns on the multi-entry switch at the backend, logs in and
 * waits until the switch reads as enabled. Teardown removes the switch and resets ConfigHolder.
 */
package com.dorbevo.sigma.home.runentry

import android.Manifest
import android.content.Intent
import android.provider.Settings
import com.dorbevo.sigma.run.activity.StartRunActivity
import android.os.Looper
import app.account3.AccountManager
import app.bootstrap2.AppInitializer
import app.config4.ConfigSyncManager
import app.config5.ConfigHolder
import app.run3.RunType
import app.run3.RunTypeUiSelection
import androidx.fragment.app.FragmentActivity
import app.storage.KeyValueStore
import com.dorbevo.sigma.StartApp
import com.dorbevo.sigma.home.HomeActivity
import com.dorbevo.sigma.home.HomeFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class RunTypeBottomSheetDialogFragmentTest {
    private val backend = StartApp.backend

    @Before
    fun logIn() {
        // ConfigSyncManager keeps these fields for the whole process, so they are reset before
        // each case.
        ConfigSyncManager.initialized = false
        ConfigSyncManager.lastSyncTime = 0L
        backend.configs["running_multi_entry_switch"] = "true"
        StartApp.createProviders()
        KeyValueStore.create("host_setting").putString("host", backend.url())
        AccountManager.saveAuthInfo(StartApp.logIn(backend, "13800002215"))
        AppInitializer.initSdks(RuntimeEnvironment.getApplication())
        // Waits up to 60 s, with 100 ms of looper time per pass, until the switch reads as
        // enabled. Nothing fails here if it never does.
        val end = System.currentTimeMillis() + 60_000; while (System.currentTimeMillis() < end) {
            if (ConfigSyncManager.isRunningMultiEntryEnabled()) break
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        }
    }

    @After
    fun forget() {
        backend.configs.remove("running_multi_entry_switch")
        ConfigHolder.instance.initialized = false
        KeyValueStore.create("host_setting").remove("host")
        KeyValueStore.create("_account_info").remove("_user_auth_info")
        KeyValueStore.create("_account_info").remove("_user_user_info")
    }

    /**
     * Half a second of main-looper time after each tap, so posted transactions and callbacks run.
     */
    private fun settle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))

    @Test
    fun theChosenTargetBecomesTheHomeRunPlanThatTheRunTabStarts() {
        val app = RuntimeEnvironment.getApplication()
        // Location permissions are granted and location mode is set to high accuracy before home
        // starts.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        Settings.Secure.putInt(app.contentResolver, Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_HIGH_ACCURACY)
        val home = Robolectric.buildActivity(HomeActivity::class.java, Intent()).setup().get()
        settle()
        home.binding!!.bottomTabWidget.binding.tvStartRun.performClick()
        settle()
        // The run tab is current after the tap; its bottom bar opens the sheet as a child
        // fragment.
        val tab = home.tabFragmentSwitcher.getCurrentFragment() as HomeFragment
        tab.binding.bottomBar.performClick()
        settle()
        val sheet = tab.childFragmentManager.fragments.filterIsInstance<RunTypeBottomSheetDialogFragment>().single()
        // Distance mode, then one increase step. The resulting target is asserted as 5100 m below.
        sheet.binding!!.runTypeDistance.performClick()
        settle()
        sheet.binding!!.runTargetIncrease.performClick()
        settle()
        sheet.binding!!.runTypeConfirm.performClick()
        settle()
        assertEquals(RunType.DISTANCE, tab.runPlan.mode)
        assertEquals(5100L, tab.runPlan.targetDistanceMeters)
        // Confirming dismisses the sheet.
        assertTrue(tab.childFragmentManager.fragments.none { it is RunTypeBottomSheetDialogFragment })
        // The run tab, now reading "Run!", starts the run with that plan.
        Thread.sleep(1000) // the tab takes one tap per second of real time
        // Earlier starts are cleared, so the next started activity comes from this tap.
        shadowOf(app).clearNextStartedActivities()
        home.binding!!.bottomTabWidget.binding.tvStartRun.performClick()
        settle()
        val run = shadowOf(app).nextStartedActivity
        assertEquals(StartRunActivity::class.java.name, run?.component?.className)
        // The target travels in the intent as a string extra, not as a long.
        assertEquals("5100", run.getStringExtra("target_distance_meters"))
    }

    @Test
    fun aDurationTargetStopsAtFiveMinutesAndShowsHoursFromAnHour() {
        // A bare FragmentActivity hosts the sheet, so the sheet is tested without home.
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val sheet = RunTypeBottomSheetDialogFragment().apply {
            // The starting selection reaches the sheet only through its arguments bundle, built by
            // StateBundleCodec: duration mode at 600 s.
            arguments = RunTypeBottomSheetDialogFragment.StateBundleCodec.toBundle(RunTypeUiSelection(mode = RunType.DURATION, targetDurationSeconds = 600L))
        }
        sheet.show(host.supportFragmentManager, "sheet")
        settle()
        val b = sheet.binding!!
        // Two decreases from 600 s end at 300 s, where the decrease button is disabled. The value
        // reads "5", in minutes.
        b.runTargetDecrease.performClick()
        b.runTargetDecrease.performClick()
        assertEquals(300L, sheet.state.targetDurationSeconds)
        assertEquals("5", b.runTargetValue.text.toString())
        assertFalse(b.runTargetDecrease.isEnabled)
        // Eleven increases from 300 s reach an hour, which is shown as "01:00" rather than in
        // minutes.
        repeat(11) { b.runTargetIncrease.performClick() }
        assertEquals("01:00", b.runTargetValue.text.toString())
    }
}
