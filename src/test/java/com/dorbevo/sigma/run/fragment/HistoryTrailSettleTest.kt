/*
 * Drives the settle dialog of HistoryTrailFragment inside a bare FragmentActivity. Before each
 * test the Retrofit service is pointed at the in-process backend. A run is then put into the
 * activity-scoped HistoryTrailViewModel, and the dialog that appears for it is found by tag and
 * pressed. Settling must record the run's end at the backend and remove the page, even after the
 * activity is recreated. Continuing must cache the run for the run page, remove the trail page and
 * record no end at the backend.
 */
package com.dorbevo.sigma.run.fragment

import com.dorbevo.sigma.StartApp
import android.Manifest
import android.location.LocationManager
import android.os.Looper
import app.cache2.SportDataCacheManager
import org.robolectric.RuntimeEnvironment
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import app.calladapter.FlowCallAdapterFactory
import app.config.AppConfigHolder
import com.dorbevo.sigma.run.R
import com.dorbevo.sigma.run.dialog.RunSettleDialogFragment
import com.dorbevo.sigma.trail.model.SportInitData
import com.dorbevo.sigma.trail.viewmodel.HistoryTrailViewModel
import com.google.gson.Gson
import httpclient.ServiceCreator
import network.gson.GsonConverterFactory
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import retrofit2.Retrofit

// An unsettled run on the trail page: its settle dialog offers settle and continue.
@RunWith(RobolectricTestRunner::class)
class HistoryTrailSettleTest {
    private val backend = StartApp.backend

    @Before
    fun startBackend() {
        com.dorbevo.sigma.StartApp.createProviders()
        // Builds a Retrofit client aimed at the backend, with Gson for bodies and
        // FlowCallAdapterFactory for flow-returning calls. It is stored under "edith" in
        // AppConfigHolder, so services made through that creator reach the test backend.
        val retrofit = Retrofit.Builder().baseUrl(backend.url())
            .addConverterFactory(GsonConverterFactory(Gson())).addCallAdapterFactory(FlowCallAdapterFactory(0)).build()
        AppConfigHolder.serviceCreators["edith"] = ServiceCreator(retrofit)
    }


    /**
     * The view model is taken from the activity, so the fragment shares that instance when it
     * scopes its view model to the activity. Setting _sportData and then draining the looper is
     * what the tests rely on to bring up the settle dialog.
     */
    private fun openUnsettledRun(noteId: String): Pair<FragmentActivity, HistoryTrailFragment> {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = HistoryTrailFragment.newInstance(null, null, null)
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment, "HistoryTrailFragment").commitNow()
        ViewModelProvider(activity)[HistoryTrailViewModel::class.java]._sportData.value =
            SportInitData(emptyList(), duration = 600, distance = 1500.0, calories = 90, noteId = noteId,
                centerLat = 31.2, centerLng = 121.5, startLat = 31.2, startLng = 121.5)
        shadowOf(Looper.getMainLooper()).idle()
        return activity to fragment
    }

    /**
     * Throws if no fragment with that tag is present, because the cast is to a non-null type.
     */
    private fun settleDialog(activity: FragmentActivity) =
        activity.supportFragmentManager.findFragmentByTag("RunSettleDialogFragment") as RunSettleDialogFragment

    @Test
    fun settleEndsTheRunAtTheServerAndClosesThePage() {
        val (activity, fragment) = openUnsettledRun("note-1")
        settleDialog(activity).dialog!!.findViewById<View>(R.id.btnSettle).performClick()
        // The end goes over HTTP; its answer comes back to the main looper.
        for (i in 0 until 1200) { if (!fragment.isAdded) break; Thread.sleep(50); shadowOf(Looper.getMainLooper()).idle() }
        // The 1500.0 m set in SportInitData arrives at the backend as the integer 1500.
        assertEquals(1500, backend.endedRun("note-1")!!.get("distance").asInt)
        assertFalse(fragment.isAdded)
    }

    // Rotation or a process restore re-creates the shown settle dialog along with the page.
    @Test
    fun afterTheScreenIsRecreatedSettleStillEndsTheRun() {
        // The controller is kept so the activity can be recreated below.
        val controller = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        controller.get().supportFragmentManager.beginTransaction()
            .add(android.R.id.content, HistoryTrailFragment.newInstance(null, null, null), "HistoryTrailFragment").commitNow()
        ViewModelProvider(controller.get())[HistoryTrailViewModel::class.java]._sportData.value =
            SportInitData(emptyList(), duration = 600, distance = 1500.0, calories = 90, noteId = "note-3",
                centerLat = 31.2, centerLng = 121.5, startLat = 31.2, startLng = 121.5)
        shadowOf(Looper.getMainLooper()).idle()
        // Recreation brings back the fragment and its dialog as new instances, so both are looked
        // up again by tag afterwards.
        controller.recreate()
        shadowOf(Looper.getMainLooper()).idle()
        val activity = controller.get()
        val fragment = activity.supportFragmentManager.findFragmentByTag("HistoryTrailFragment")!!
        settleDialog(activity).dialog!!.findViewById<View>(R.id.btnSettle).performClick()
        for (i in 0 until 1200) { if (!fragment.isAdded) break; Thread.sleep(50); shadowOf(Looper.getMainLooper()).idle() }
        assertEquals(1500, backend.endedRun("note-3")!!.get("distance").asInt)
        assertFalse(fragment.isAdded)
    }

    // The run page itself opens through TheRouter's route table, which only the app's start-up loads: here the
    // continue is seen in the run handed to that page (its cached sport data) and the trail page closing.
    @Test
    fun continueHandsTheRunToTheRunPage() {
        val app = RuntimeEnvironment.getApplication()
        // Grants location permission and turns the location provider on, so the continue path runs
        // with location available.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        shadowOf(app.getSystemService(LocationManager::class.java)).setLocationEnabled(true)
        val (activity, fragment) = openUnsettledRun("note-2")
        settleDialog(activity).dialog!!.findViewById<View>(R.id.btnContinueRun).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The cache key is "sport_data_" plus the note id, and the cached distance must be the
        // 1500.0 m handed in.
        assertEquals(1500.0, SportDataCacheManager.getCachedSportData("sport_data_note-2")!!.distance, 0.0)
        assertFalse(fragment.isAdded)
        // Continuing must record no end for this run at the server.
        assertEquals(null, backend.endedRun("note-2"))
    }
}
