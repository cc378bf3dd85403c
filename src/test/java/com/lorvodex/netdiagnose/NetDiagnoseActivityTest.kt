/*
 * Runs NetDiagnoseActivity under Robolectric against StartApp.backend and checks what its
 * diagnosis reports. The backend URL is stored as the host setting, a connected Wi-Fi network is
 * installed, the activity is started, and the test polls, advancing the main looper, until the
 * result list gets an adapter. Rows are then read as label-to-value pairs, and the log text is
 * checked for the backend's host.
 */
package com.lorvodex.netdiagnose

import com.dorbevo.sigma.StartApp
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Looper
import app.storage.KeyValueStore
import okhttp3.HttpUrl.Companion.toHttpUrl
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkInfo
import org.robolectric.util.ReflectionHelpers
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class NetDiagnoseActivityTest {
    private val backend = StartApp.backend

    @After
    fun stop() {
        // The stored host would steer later tests in the same process, so it is removed.
        KeyValueStore.create("host_setting").remove("host")
    }

    @Test
    fun diagnosisReportsTheBackendHostReachable() {
        KeyValueStore.create("host_setting").putString("host", backend.url())
        // A device's active network has a type name; Robolectric's default has none.
        val network = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED)
        // The name is written straight into the private field, as the shadow factory takes no type
        // name.
        ReflectionHelpers.setField(network, "mTypeName", "WIFI")
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(network)
        // setup() runs create, start and resume, after which the diagnosis is expected to run.
        val activity = Robolectric.buildActivity(NetDiagnoseActivity::class.java, Intent()).setup().get()
        val deadline = System.currentTimeMillis() + 60_000
        // Each pass sleeps 20 ms for work off the main thread, then runs 100 ms of main-looper
        // time so posted UI updates land; the 60-second deadline ends the loop if no adapter
        // appears.
        while (activity.edithRecyclerView.adapter == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        }
        // Each item's first element becomes the key, so the TCP row is found as "TCP " plus the
        // backend's port.
        val rows = (activity.edithRecyclerView.adapter as NetDiagnoseViewAdapter).items.associate { it.first to it.second }
        val url = backend.url().toHttpUrl()
        // The backend's host is reached: a TCP connect to its port.
        assertTrue(rows.toString(), rows["TCP ${url.port}"]!!.startsWith("connected"))
        assertTrue(activity.logTextView!!.text.contains("diagnose ${url.host}"))
        // Only the backend's host is probed: the www list stays empty.
        assertEquals(null, activity.wwwRecyclerView.adapter)
    }
}
