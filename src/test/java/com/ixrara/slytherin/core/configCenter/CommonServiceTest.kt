package com.ixrara.slytherin.core.configCenter

import android.os.Looper
import app.bootstrap2.AppInitializer
import app.config4.ConfigSyncManager
import app.config5.ConfigHolder
import app.storage.KeyValueStore
import com.dorbevo.sigma.StartApp
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class CommonServiceTest {
    private val backend = StartApp.backend

    @Before
    fun startBackend() {
        // The config SDK stays process-wide (an earlier test's start-up may have started it): start it afresh.
        ConfigSyncManager.initialized = false
        ConfigSyncManager.lastSyncTime = 0L
        StartApp.createProviders()
        KeyValueStore.create("host_setting").putString("host", backend.url())
    }

    // Later tests read the config unset again.
    @After
    fun forget() {
        backend.configs.remove("aos_run_permission_enable")
        KeyValueStore.create("host_setting").remove("host")
        ConfigHolder.instance.initialized = false
    }

    @Test
    fun aValueTheServerHoldsIsReadAfterStartUp() {
        // The default is true; the server turns the run permission switch off.
        backend.configs["aos_run_permission_enable"] = "false"
        AppInitializer.initSdks(RuntimeEnvironment.getApplication())
        val end = System.currentTimeMillis() + 60_000; while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            if (!ConfigSyncManager.isRunPermissionEnabled()) break
        }
        assertFalse(ConfigSyncManager.isRunPermissionEnabled())
    }
}
