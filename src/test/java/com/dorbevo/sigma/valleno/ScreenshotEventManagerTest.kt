package com.dorbevo.sigma.valleno

import android.content.Intent
import android.os.Looper
import app.account3.AccountManager
import app.bootstrap2.AppInitializer
import app.config4.ConfigSyncManager
import app.storage.KeyValueStore
import com.dorbevo.sigma.StartApp
import com.dorbevo.sigma.home.HomeActivity
import com.lorvodex.longlink.ShadowLongLink
import com.sellafen.slytherin.biz_common.router.args.ValleNoPageArgs
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import screenshot.ScreenshotSwitch
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ScreenshotEventManagerTest {
    private val backend = StartApp.backend

    @After
    fun forget() {
        backend.configs.remove("use_push_take_pic")
        KeyValueStore.create("host_setting").remove("host")
        KeyValueStore.create("_account_info").remove("_user_auth_info")
        KeyValueStore.create("_account_info").remove("_user_user_info")
    }

    @Test
    fun aRunThatThePushNamesGetsItsTrackMapTaken() {
        backend.configs["use_push_take_pic"] = "true"
        StartApp.createProviders()
        KeyValueStore.create("host_setting").putString("host", backend.url())
        AccountManager.saveAuthInfo(StartApp.logIn(backend, "13800009601"))
        AppInitializer.initSdks(RuntimeEnvironment.getApplication())
        for (i in 0 until 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            if (ConfigSyncManager.isUsePushTakePic()) break
        }
        ScreenshotSwitch.sync()
        // an earlier test's home screen, never destroyed in this JVM, may still be the bound one
        GlobalScreenshotTaskManager.currentActivity = null
        GlobalScreenshotTaskManager.isProcessing = false
        val home = Robolectric.buildActivity(HomeActivity::class.java, Intent()).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // The long link pushes to the screenshot client's tunnel: one imported run to draw.
        val text = """{"eventType":1,"index":0,"messageBody":"[{\"noteId\":\"push-note-9601\",\"startTime\":1700000000000,\"userId\":\"u\",\"source\":3}]"}"""
        val deadline = System.currentTimeMillis() + 10_000
        while (!ShadowLongLink.push("sigma_client_gen_pic_notify", text.toByteArray()) && System.currentTimeMillis() < deadline) Thread.sleep(50)
        var fragment: PersonTrackValleNoFragment? = null
        for (i in 0 until 50) {
            Thread.sleep(100)
            shadowOf(Looper.getMainLooper()).idle()
            fragment = home.supportFragmentManager.findFragmentByTag("person_track_ghost_map_fragment") as PersonTrackValleNoFragment? ?: continue
            break
        }
        val tasks = fragment!!.requireArguments().getParcelableArrayList<ValleNoPageArgs>("key_args_list")!!
        assertEquals(listOf("push-note-9601" to "third_import"), tasks.map { it.noteId to it.source })
    }
}
