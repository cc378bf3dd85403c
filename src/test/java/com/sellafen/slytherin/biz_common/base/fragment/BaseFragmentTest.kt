/*
 * Checks the view and end events a BaseFragment page sends over a run of lifecycle moves. The
 * fragment is first capped at STARTED across an activity stop and restart, and is then allowed to
 * resume through the activity's resume and pause cycles. The nested Page supplies the name that
 * events are filtered by. After a count taken before the fragment is added, the test polls for
 * that page's events and expects them to be exactly one view followed by one end.
 */
package com.sellafen.slytherin.biz_common.base.fragment

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import app.bootstrap2.AppInitializer
import app.storage.KeyValueStore
import com.dorbevo.sigma.StartApp
import com.google.gson.JsonObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class BaseFragmentTest {
    private val backend = StartApp.backend

    class Page : BaseFragment() {
        override fun getPageId() = "base_fragment_test"
        override fun getPageName() = "base_fragment_test_page"
        override fun getPageIndex() = 7
    }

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

    /** A page started and stopped unseen (as a pager keeps its side pages) records nothing; one paused and resumed records one view and one end. */
    @Test
    fun eachStayInViewRecordsOneViewAndOneEnd() {
        val controller = Robolectric.buildActivity(FragmentActivity::class.java).create().start()
        val manager = controller.get().supportFragmentManager
        val page = Page()
        val before = backend.trackedEvents.size
        // The STARTED cap holds the fragment below RESUMED, as a pager does with its side pages,
        // so the stop and restart that follow happen while it is unseen.
        manager.beginTransaction().add(page, "page").setMaxLifecycle(page, Lifecycle.State.STARTED).commitNow()
        controller.stop().restart()
        // Raising the cap to RESUMED lets the fragment resume together with the activity's next
        // resume.
        manager.beginTransaction().setMaxLifecycle(page, Lifecycle.State.RESUMED).commitNow()
        controller.resume().pause().resume().pause().stop().destroy()
        // the tracker sends them in order, so once the last end is in, all before it are
        val deadline = System.currentTimeMillis() + 60_000
        var pages = emptyList<JsonObject>()
        // pages.last() is reached only after any() has found an element, because &&
        // short-circuits, so an empty list never throws; the loop stops once a view is in and the
        // last event is an end, or after a minute.
        while (!(pages.any { it.get("type").asString == "PAGE_VIEW" } && pages.last().get("type").asString == "PAGE_END") && System.currentTimeMillis() < deadline) {
            Thread.sleep(50)
            pages = backend.trackedEvents.drop(before).filter { it.get("page")?.asString == "base_fragment_test_page" }
        }
        assertEquals(listOf("PAGE_VIEW", "PAGE_END"), pages.map { it.get("type").asString })
    }
}
