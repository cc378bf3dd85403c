/*
 * Checks that starting the SDKs leads to a PowerConnectionReceiver being registered on the
 * application. Robolectric's shadow application records that registration, and the test reads it
 * as the sign that the dispatched push task ran.
 */
package app.bootstrap2

import app.receiver.PowerConnectionReceiver
import app.storage.KeyValueStore
import com.dorbevo.sigma.StartApp
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class StartupTasksTest {
    @After
    fun forget() {
        // Drops the host written during the test.
        KeyValueStore.create("host_setting").remove("host")
    }

    @Test
    fun theDispatchedPushTaskRunsAfterStart() {
        StartApp.createProviders()
        KeyValueStore.create("host_setting").putString("host", StartApp.backend.url())
        val app = RuntimeEnvironment.getApplication()
        AppInitializer.initSdks(app)
        // "initPush" runs on the task dispatcher, off the start-up thread
        val deadline = System.currentTimeMillis() + 60_000
        var registered = false
        // The registration happens on another thread, so the receiver list is polled every 50 ms
        // until a match appears or 60 s pass.
        while (!registered && System.currentTimeMillis() < deadline) {
            registered = shadowOf(app).registeredReceivers.any { it.broadcastReceiver is PowerConnectionReceiver }
            if (!registered) Thread.sleep(50)
        }
        assertTrue(registered)
    }
}
