/*
 * Tests the system settings page for a logged-in user: the titles of three rows and the log-out
 * button's label, and the log-out flow. In that flow, the button opens a confirm dialog, its
 * positive button is clicked, and the looper is driven until an activity is started; the login
 * must then be cleared and the login entry page opened.
 */
package com.dorbevo.sigma.setting

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import app.account3.AccountManager
import app.bootstrap2.AppInitializer
import app.storage.KeyValueStore
import com.sellafen.slytherin.biz_common.R
import com.dorbevo.sigma.StartApp
import com.dorbevo.sigma.account.login.LoginEntryActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class SystemSettingActivityTest {
    private val backend = StartApp.backend

    @Before
    fun logIn() {
        StartApp.createProviders()
        KeyValueStore.create("host_setting").putString("host", backend.url())
        AccountManager.saveAuthInfo(StartApp.logIn(backend, "13800000003"))
        AppInitializer.initSdks(RuntimeEnvironment.getApplication())
    }

    /**
     * Removes the host, the login and the user info, so no session carries over to the next test.
     */
    @After
    fun forget() {
        KeyValueStore.create("host_setting").remove("host")
        KeyValueStore.create("_account_info").remove("_user_auth_info")
        KeyValueStore.create("_account_info").remove("_user_user_info")
    }

    @Test
    fun theRowsAndTheLogOutButtonCarryTheirWords() {
        val activity = Robolectric.buildActivity(SystemSettingActivity::class.java, Intent()).setup().get()
        val b = activity.binding
        // Three rows' title views plus the button's text, in the same order as the string ids they
        // are compared with.
        val words = listOf(b.itemAccountSecurity, b.itemLanguage, b.itemPermission).map {
            it.findViewById<TextView>(com.dorbevo.sigma.account.R.id.tv_title).text.toString() } + b.tvLogout.text.toString()
        // The expected words come through activity::getString, so they resolve with the same
        // resources as the page.
        assertEquals(listOf(com.dorbevo.sigma.account.R.string.setting_accountSecurityTitle, com.dorbevo.sigma.account.R.string.setting_language_entry,
            com.dorbevo.sigma.account.R.string.setting_permission_title, com.dorbevo.sigma.account.R.string.setting_logout).map(activity::getString), words)
    }

    @Test
    fun logOutClearsTheSessionAndOpensLogin() {
        val activity = Robolectric.buildActivity(SystemSettingActivity::class.java, Intent()).setup().get()
        activity.binding.tvLogout.performClick()
        // R here is the shared module's, so tv_positive is the confirm dialog's button, while the
        // row ids above come from the account module.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_positive).performClick()
        var next: Intent? = null
        // Each pass sleeps 20 ms of real time and moves the looper's clock 100 ms, so delayed
        // tasks of the log-out flow also run, for at most 60 s.
        val deadline = System.currentTimeMillis() + 60_000
        while (next == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            next = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        }
        // The session is gone once the login page starts.
        assertFalse(AccountManager.isLoggedIn())
        assertEquals(LoginEntryActivity::class.java.name, next?.component?.className)
    }
}
