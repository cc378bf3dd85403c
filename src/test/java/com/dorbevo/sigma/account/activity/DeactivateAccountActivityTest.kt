/*
 * Checks the account-close page against the shared test backend. A confirmed close logs the user
 * out and deletes the backend profile, while a close the backend refuses keeps both the login and
 * the profile. Each test taps the confirm button and then the positive button of the dialog that
 * tap opens.
 */
package com.dorbevo.sigma.account.activity

import android.content.Intent
import android.os.Looper
import app.account3.AccountManager
import app.bootstrap2.AppInitializer
import app.storage.KeyValueStore
import com.dorbevo.sigma.StartApp
import android.view.View
import com.sellafen.slytherin.biz_common.R
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import okhttp3.OkHttpClient
import okhttp3.Request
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
class DeactivateAccountActivityTest {
    private val backend = StartApp.backend

    @Before
    fun logIn() {
        StartApp.createProviders()
        KeyValueStore.create("host_setting").putString("host", backend.url())
        AccountManager.saveAuthInfo(StartApp.logIn(backend, "13800002211"))
        AppInitializer.initSdks(RuntimeEnvironment.getApplication())
    }

    @After
    fun forget() {
        KeyValueStore.create("host_setting").remove("host")
        KeyValueStore.create("_account_info").remove("_user_auth_info")
        KeyValueStore.create("_account_info").remove("_user_user_info")
    }

    @Test
    fun confirmingClosesTheAccountAndLogsOut() {
        // Read before the close, while the login is still stored.
        val userId = AccountManager.getUserId2()
        val activity = Robolectric.buildActivity(DeactivateAccountActivity::class.java, Intent()).setup().get()
        activity.binding.btnConfirmDeactivate.performClick()
        // Confirms in the dialog that the button just opened.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_positive).performClick()
        // Polls until logged out or 60 s of real time pass. Each round sleeps 20 ms for the
        // request thread and runs 100 ms of main-looper time.
        val deadline = System.currentTimeMillis() + 60_000
        while (AccountManager.isLoggedIn() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        }
        assertFalse(AccountManager.isLoggedIn())
        // A null profile means the backend deleted the account, not only the local login.
        assertNull(backend.profile(userId))
    }

    @Test
    fun aRefusedCloseKeepsTheAccountAndTheLogin() {
        val userId = AccountManager.getUserId2()
        // The backend no longer knows this session (ended elsewhere), so it refuses the close.
        OkHttpClient().newCall(Request.Builder().url(backend.url() + "quidd/login/out?sid=" + AccountManager.getSession2()).build()).execute().close()
        val activity = Robolectric.buildActivity(DeactivateAccountActivity::class.java, Intent()).setup().get()
        activity.binding.btnConfirmDeactivate.performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_positive).performClick()
        // Uses a fixed 20 rounds instead of a poll, since nothing is expected to change. That
        // gives about 400 ms of real sleep and 2 s of looper time for the refused request to
        // return.
        for (i in 0 until 20) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        }
        assertTrue(AccountManager.isLoggedIn())
        assertNotNull(backend.profile(userId))
    }
}
