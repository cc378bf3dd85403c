/*
 * Checks that HomeActivity, once focused, finds a share code between two ¥ signs on the clipboard,
 * asks the backend which page the code names, and opens that page. Setup logs a user in against
 * the test backend. Teardown clears the shared-page table, the host and the account.
 */
package com.dorbevo.sigma.home

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Looper
import app.account3.AccountManager
import app.bootstrap2.AppInitializer
import app.storage.KeyValueStore
import com.dorbevo.sigma.StartApp
import com.dorbevo.sigma.setting.SystemSettingActivity
import com.ixrara.slytherin.data.page.Page
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ShareKeyClipboardTest {
    private val backend = StartApp.backend

    @Before
    fun logIn() {
        StartApp.createProviders()
        KeyValueStore.create("host_setting").putString("host", backend.url())
        AccountManager.saveAuthInfo(StartApp.logIn(backend, "13800000007"))
        AppInitializer.initSdks(RuntimeEnvironment.getApplication())
    }

    @After
    fun forget() {
        KeyValueStore.create("host_setting").remove("host")
        backend.sharedPages.clear()
        KeyValueStore.create("_account_info").remove("_user_auth_info")
        KeyValueStore.create("_account_info").remove("_user_user_info")
    }

    @Test
    fun aShareCodeOnTheClipboardOpensItsPage() {
        // The backend maps the code to the system settings page id, so the activity that starts
        // must be SystemSettingActivity.
        backend.sharedPages["Ab3dE5g7"] = Page.SETTING_SYSTEM
        val app = RuntimeEnvironment.getApplication()
        (app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager)
            .setPrimaryClip(ClipData.newPlainText("share", "Come run with me ¥Ab3dE5g7¥ open Sigma"))
        // Focus is given only after the clipboard holds the text.
        Robolectric.buildActivity(HomeActivity::class.java, Intent()).setup().windowFocusChanged(true)
        var next: Intent? = null
        val deadline = System.currentTimeMillis() + 60_000
        // Up to 60 s of wall time: each pass sleeps 20 ms, then advances 200 ms of looper time.
        // The intent from an earlier pass is kept when nextStartedActivity returns null, since
        // each call takes the intent off the queue.
        while (next?.component?.className != SystemSettingActivity::class.java.name && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
            next = shadowOf(app).nextStartedActivity ?: next
        }
        // Fails with the last activity seen if the settings page never opened.
        assertEquals(SystemSettingActivity::class.java.name, next?.component?.className)
    }
}
