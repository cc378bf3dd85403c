/*
 * Starts the SDKs against the test backend and reports one APM event. It then polls the tracker's
 * DAO for up to 60 s until a row appears with the same event name whose data contains the
 * page_name field as JSON text. The host is stored before initSdks so the start reads the
 * backend's address.
 */
package com.lorvodex.android.apm_core

import app.bootstrap2.AppInitializer
import app.storage.KeyValueStore
import com.dorbevo.sigma.StartApp
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ApmTrackerTest {
    @After
    fun forget() {
        KeyValueStore.create("host_setting").remove("host")
    }

    @Test
    fun anApmEventIsStoredForUpload() {
        StartApp.createProviders()
        KeyValueStore.create("host_setting").putString("host", StartApp.backend.url())
        AppInitializer.initSdks(RuntimeEnvironment.getApplication())
        val detail = TrackerEventDetail.Builder()
        detail.eventName = "apm_probe_7304"
        detail.putString("page_name", "probe")
        ApmTracker.instance.report(detail)
        val dao = TrackerManager.tracker.appInfo!!.dao
        val deadline = System.currentTimeMillis() + 60_000
        var stored = false
        while (!stored && System.currentTimeMillis() < deadline) {
            // orEmpty turns a null query result into no rows. The data bytes are decoded with the
            // default charset and matched as raw JSON text, so the key/value must appear without
            // spaces.
            stored = dao.query().orEmpty().any { it.eventName == "apm_probe_7304" && String(it.data).contains("\"page_name\":\"probe\"") }
            if (!stored) Thread.sleep(50)
        }
        assertTrue(stored)
    }
}
