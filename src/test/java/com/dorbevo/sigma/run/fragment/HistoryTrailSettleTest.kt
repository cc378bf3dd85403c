package com.dorbevo.sigma.run.fragment

import android.os.Looper
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import app.calladapter.FlowCallAdapterFactory
import app.config.AppConfigHolder
import backend.BackendStandIn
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
import java.time.Duration

// An unsettled run on the trail page: its settle dialog offers settle and continue.
@RunWith(RobolectricTestRunner::class)
class HistoryTrailSettleTest {
    private val backend = BackendStandIn()

    @Before
    fun startBackend() {
        backend.start()
        val retrofit = Retrofit.Builder().baseUrl(backend.url())
            .addConverterFactory(GsonConverterFactory(Gson())).addCallAdapterFactory(FlowCallAdapterFactory(0)).build()
        AppConfigHolder.serviceCreators["edith"] = ServiceCreator(retrofit)
    }

    @After
    fun stopBackend() = backend.stop()

    private fun openUnsettledRun(): Pair<FragmentActivity, HistoryTrailFragment> {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = HistoryTrailFragment.newInstance(null, null, null)
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment, "HistoryTrailFragment").commitNow()
        ViewModelProvider(activity)[HistoryTrailViewModel::class.java]._sportData.value =
            SportInitData(emptyList(), duration = 600, distance = 1500.0, calories = 90, noteId = "note-1",
                centerLat = 31.2, centerLng = 121.5, startLat = 31.2, startLng = 121.5)
        shadowOf(Looper.getMainLooper()).idle()
        return activity to fragment
    }

    private fun settleDialog(activity: FragmentActivity) =
        activity.supportFragmentManager.findFragmentByTag("RunSettleDialogFragment") as RunSettleDialogFragment

    @Test
    fun settleEndsTheRunAtTheServerAndClosesThePage() {
        val (activity, fragment) = openUnsettledRun()
        settleDialog(activity).dialog!!.findViewById<View>(R.id.btnSettle).performClick()
        for (i in 0 until 50) { if (backend.endedRun("note-1") != null) break; Thread.sleep(100); shadowOf(Looper.getMainLooper()).idle() }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(1500, backend.endedRun("note-1")!!.get("distance").asInt)
        assertFalse(fragment.isAdded)
    }
}
