/*
 * Checks that SDK start-up launches the memory monitor. Its first sample fills
 * RuntimeInfo.memoryState with a non-zero maxMemory, and a later RUNNING_CRITICAL trim callback
 * sets the plugin's water level to CRITICAL. The plugin is looked up in PluginConfig under the
 * Memory thread type's name.
 */
package app.memory

import android.content.ComponentCallbacks2
import app.bootstrap2.AppInitializer
import app.monitor.ThreadType
import app.storage.KeyValueStore
import com.dorbevo.sigma.StartApp
import monitor.PluginConfig
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import threadpool.WaterLevel

@RunWith(RobolectricTestRunner::class)
class MemoryMonitorStartTest {
    @After
    fun forget() {
        KeyValueStore.create("host_setting").remove("host")
    }

    @Test
    fun startUpSamplesMemoryAndTheSystemsTrimLevelReachesTheMonitor() {
        StartApp.createProviders()
        KeyValueStore.create("host_setting").putString("host", StartApp.backend.url())
        val app = RuntimeEnvironment.getApplication()
        AppInitializer.initSdks(app)
        // the monitor the RN page looks up by name
        val monitor = PluginConfig.findPlugin(ThreadType.Memory.name) as MemoryMonitorPlugin
        // its first sample runs on the serial queue
        val deadline = System.currentTimeMillis() + 60_000
        // maxMemory stays 0 until the first sample is written, so it is polled every 20 ms for up
        // to 60 s.
        while (RuntimeInfo.memoryState.maxMemory == 0L && System.currentTimeMillis() < deadline) Thread.sleep(20)
        assertTrue(RuntimeInfo.memoryState.maxMemory > 0L)
        Thread.sleep(300)
        // Calls the application's own trim callback, as the system would. The level is then read
        // straight away with no wait, so the monitor must update it during this call.
        app.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL)
        assertEquals(WaterLevel.WATER_LEVEL_CRITICAL, monitor.state.waterLevel)
    }
}
