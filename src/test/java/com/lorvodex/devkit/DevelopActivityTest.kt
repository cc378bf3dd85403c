/*
 * Starts the SDKs against the test backend, then initialises DevkitActionRegistry the way React
 * Native's start does. It opens DevelopActivity and waits up to 60 s for its mDynamicView list to
 * get a child. Exactly one group must appear, with the expected title text as its first child and
 * six children in all: the title plus the five entries listed in the comment above the count.
 */
package com.lorvodex.devkit

import android.os.Looper
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import app.bootstrap2.AppInitializer
import app.devkit.DevkitActionRegistry
import app.storage.KeyValueStore
import com.dorbevo.sigma.StartApp
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DevelopActivityTest {
    @After
    fun forget() {
        KeyValueStore.create("host_setting").remove("host")
    }

    @Test
    fun developerOptionsListTheRegisteredDevkitConfigs() {
        StartApp.createProviders()
        KeyValueStore.create("host_setting").putString("host", StartApp.backend.url())
        val app = RuntimeEnvironment.getApplication()
        AppInitializer.initSdks(app)
        // as React Native's start does (XhsRnSpiImpl.initRn)
        DevkitActionRegistry.init(app, false, 2)
        val activity = Robolectric.buildActivity(DevelopActivity::class.java).setup().get()
        val list = activity.findViewById<LinearLayout>(R.id.mDynamicView)!!
        val deadline = System.currentTimeMillis() + 60_000
        // Each round sleeps 20 ms of real time, then runs whatever the main looper has queued, so
        // results posted from other threads get applied. The loop ends as soon as the first child
        // appears.
        while (list.childCount == 0 && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertEquals(1, list.childCount)
        val group = list.getChildAt(0) as ViewGroup
        assertEquals("调试Hybrid", (group.getChildAt(0) as TextView).text.toString())
        // RNDevelopTools, dark mode, base URL, the two offline-resource switches
        assertEquals(6, group.childCount)
    }
}
