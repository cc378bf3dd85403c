/*
 * Checks that a screen built on the base activity sends a PAGE_VIEW and then a PAGE_END tracking
 * event to the backend configured as the app's host as it is resumed, paused and stopped. Events
 * are picked out by page name from those that arrive after a count taken before start, and the
 * test polls for up to a minute because they arrive asynchronously.
 */
package com.sellafen.slytherin.biz_common.base.activity

import android.content.Intent
import app.bootstrap2.AppInitializer
import app.storage.KeyValueStore
import com.google.gson.JsonObject
import com.dorbevo.sigma.StartApp
import com.dorbevo.sigma.profile.VersionInfoActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class BaseActivityTest {
    private val backend = StartApp.backend

    @Before
    fun start() {
        StartApp.createProviders()
        KeyValueStore.create("host_setting").putString("host", backend.url())
        AppInitializer.initSdks(RuntimeEnvironment.getApplication())
    }

    @After
    fun forget() {
        KeyValueStore.create("host_setting").remove("host")
    }

    @Test
    fun openingAndLeavingAScreenRecordsItsPageViewAndEnd() {
        // The count is taken after create, so only events that arrive from start onward are
        // compared.
        val controller = Robolectric.buildActivity(VersionInfoActivity::class.java, Intent()).create()
        val before = backend.trackedEvents.size
        controller.start().resume().pause().stop()
        // the tracker sends them to the app's host (the backend stand-in)
        val deadline = System.currentTimeMillis() + 60_000
        var pages = emptyList<JsonObject>()
        // Re-reads the events every 50 ms until two for this page are in or a minute has passed;
        // if they never arrive, the assertions report what did come.
        while (pages.size < 2 && System.currentTimeMillis() < deadline) {
            Thread.sleep(50)
            pages = backend.trackedEvents.drop(before).filter { it.get("page")?.asString == "usercenter_app_version" }
        }
        assertEquals(listOf("PAGE_VIEW", "PAGE_END"), pages.map { it.get("type").asString })
        assertEquals(listOf(84433, 84434), pages.map { it.get("id").asInt })
        assertEquals("usercenter_page", pages[0].get("pageId").asString)
        // Only the end event is expected to carry a duration param, and its value is not checked.
        assertNotNull(pages[1].getAsJsonObject("params").get("duration"))
    }
}
