package com.dorbevo.sigma.valleno

import android.content.Intent
import android.os.Looper
import app.account3.AccountManager
import app.bootstrap2.AppInitializer
import app.storage.KeyValueStore
import com.dorbevo.sigma.StartApp
import com.dorbevo.sigma.home.HomeActivity
import org.junit.After
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.time.Duration

// The map diary's cover: home opens the hidden diary map when the diary asked for a new cover, takes its
// snapshot, puts it in the object store and hands its key to the server as the memory map.
@RunWith(RobolectricTestRunner::class)
class HomeValleNoGaoDeFragmentTest {
    private val backend = StartApp.backend

    @After
    fun forget() {
        KeyValueStore.create("map_diary_cover").remove("need_generate_cover")
        KeyValueStore.create("host_setting").remove("host")
        KeyValueStore.create("_account_info").remove("_user_auth_info")
        KeyValueStore.create("_account_info").remove("_user_user_info")
    }

    @Test
    fun theDiaryMapsSnapshotGoesUpAsTheMemoryMap() {
        StartApp.createProviders()
        KeyValueStore.create("host_setting").putString("host", backend.url())
        val auth = StartApp.logIn(backend, "13800009611")
        AccountManager.saveAuthInfo(auth)
        // The diary's last load said its cover must be made again (FetchCallaRenTotalDataAction stores it).
        KeyValueStore.create("map_diary_cover").putBoolean2("need_generate_cover", true)
        val before = backend.memoryMapPics.values.toSet()
        AppInitializer.initSdks(RuntimeEnvironment.getApplication())
        val home = Robolectric.buildActivity(HomeActivity::class.java, Intent()).setup().get()
        var key: String? = null
        for (i in 0 until 1200) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            key = backend.memoryMapPics.values.firstOrNull { it !in before }
            if (key != null) break
            Thread.sleep(50)
        }
        assertNotNull(home.supportFragmentManager.findFragmentByTag("ghost_map_fragment"))
        assertNotNull(key)
        assertTrue(File(RuntimeEnvironment.getApplication().filesDir, "cos").walk().any { it.path.endsWith(key!!) })
    }
}
