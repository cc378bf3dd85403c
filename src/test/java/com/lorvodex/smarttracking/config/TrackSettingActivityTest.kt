/*
 * Two checks on tracking settings: TrackSettingActivity's mDynamicView fills with two groups, each
 * a ViewGroup whose first child is its title, and TrackerContentProvider answers a
 * "getTrackerStub" call with its own tracker binder. Provider creation, the stored backend host
 * and SDK init run before each test, and the host is removed after.
 */
package com.lorvodex.smarttracking.config

import android.net.Uri
import android.os.Looper
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import app.bootstrap2.AppInitializer
import app.storage.KeyValueStore
import com.dorbevo.sigma.StartApp
import com.lorvodex.smarttracking.R
import com.lorvodex.smarttracking.process.TrackerContentProvider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class TrackSettingActivityTest {
    @Before
    fun start() {
        StartApp.createProviders()
        KeyValueStore.create("host_setting").putString("host", StartApp.backend.url())
        AppInitializer.initSdks(RuntimeEnvironment.getApplication())
    }

    @After
    fun forget() {
        KeyValueStore.create("host_setting").remove("host")
    }

    @Test
    fun trackSettingsShowTheUbtAndApmGroups() {
        val activity = Robolectric.buildActivity(TrackSettingActivity::class.java).setup().get()
        val groups = activity.findViewById<LinearLayout>(R.id.mDynamicView)!!
        val deadline = System.currentTimeMillis() + 60_000
        // The groups may appear after setup() returns, so the loop sleeps and idles the main
        // looper until two exist or 60 seconds pass.
        while (groups.childCount < 2 && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        // Each group's title is read from its first child, in view order.
        val titles = (0 until groups.childCount).map { ((groups.getChildAt(it) as ViewGroup).getChildAt(0) as TextView).text.toString() }
        // The APM group is expected first.
        assertEquals(listOf("APM埋点", "UBT埋点"), titles)
        // a title and three rows each: log switch, verbosity, test link
        assertEquals(4, (groups.getChildAt(1) as ViewGroup).childCount)
    }

    @Test
    fun otherProcessesGetTheTrackerBinderFromTheProvider() {
        // Registered under the authority the call URI below uses.
        val provider = Robolectric.setupContentProvider(TrackerContentProvider::class.java, "com.dorbevo.sigma.tracker")
        val answer = RuntimeEnvironment.getApplication().contentResolver
            .call(Uri.parse("content://com.dorbevo.sigma.tracker"), "getTrackerStub", null, null)
        // assertSame: the binder under "tracker_stub" must be the provider's trackerStub object
        // itself.
        assertSame(provider.trackerStub, answer!!.getBinder("tracker_stub"))
    }
}
