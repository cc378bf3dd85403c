package com.sellafen.slytherin.biz_common.base.activity

import android.content.Intent
import app.bootstrap2.AppInitializer
import app.storage.KeyValueStore
import app.tracking.TrackerFactory
import app.zalnoren.proto.EventType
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
        val controller = Robolectric.buildActivity(VersionInfoActivity::class.java, Intent()).create()
        TrackerFactory.getTracker().drainPending()
        controller.start().resume().pause().stop()
        val pages = TrackerFactory.getTracker().drainPending().filter { it.pageName == "usercenter_app_version" }
        assertEquals(listOf(EventType.PAGE_VIEW, EventType.PAGE_END), pages.map { it.eventType })
        assertEquals(listOf(84433, 84434), pages.map { it.eventId })
        assertEquals("usercenter_page", pages[0].pageId)
        assertNotNull(pages[1].attributes["duration"])
    }
}
