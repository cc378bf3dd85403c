/*
 * Launches EntryActivity under Robolectric and checks what happens before and after the consent
 * dialog. Without agreement nothing starts and no consent is stored. Pressing tv_agree stores the
 * flag and opens login, or opens home when saved auth info exists. startBackend and forgetConsent
 * wrap every test, so each launch begins with the host set and no consent or auth left over from
 * an earlier test.
 */
package com.dorbevo.sigma

import android.content.Intent
import android.widget.TextView
import app.storage.KeyValueStore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import com.dorbevo.sigma.account.login.LoginEntryActivity
import com.dorbevo.sigma.home.HomeActivity
import app.account3.AccountManager
import android.os.Looper
import java.time.Duration
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class EntryActivityTest {
    @Test
    fun firstLaunchAsksForConsentBeforeRouting() {
        val activity = Robolectric.buildActivity(EntryActivity::class.java, Intent(Intent.ACTION_MAIN)).setup().get()
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        assertNotNull(dialog.findViewById<TextView>(R.id.tv_agree))
        // Nothing is routed, and no consent is stored, until the user agrees.
        assertNull(shadowOf(activity).nextStartedActivity)
        assertFalse(KeyValueStore.create("_app_privacy_key").getBoolean("_app_privacy_agree_info", false))
    }

    /**
     * This is StartApp's lazily started backend, one per JVM, so the host setting and logIn both
     * reach the same server.
     */
    private val backend = StartApp.backend

    @Before
    fun startBackend() {
        StartApp.createProviders()
        KeyValueStore.create("host_setting").putString("host", backend.url())
    }

    @After
    fun forgetConsent() {
        KeyValueStore.create("host_setting").remove("host")
        KeyValueStore.create("_app_privacy_key").remove("_app_privacy_agree_info")
        KeyValueStore.create("_account_info").remove("_user_auth_info")
    }

    @Test
    fun agreeingStoresConsentAndOpensLoginWhenLoggedOut() {
        val activity = Robolectric.buildActivity(EntryActivity::class.java, Intent(Intent.ACTION_MAIN)).setup().get()
        // tv_agree is looked up in the dialog's own views, not in the activity's.
        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tv_agree).performClick()
        assertTrue(KeyValueStore.create("_app_privacy_key").getBoolean("_app_privacy_agree_info", false))
        assertEquals(LoginEntryActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun agreeingOpensHomeWhenLoggedIn() {
        // logIn verifies the phone at the backend and returns its session, and saving that session
        // makes this a logged-in launch.
        AccountManager.saveAuthInfo(StartApp.logIn(backend, "13800000000"))
        val activity = Robolectric.buildActivity(EntryActivity::class.java, Intent(Intent.ACTION_MAIN)).setup().get()
        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tv_agree).performClick()
        // No splash is stored, so after the splash decision's timeout the launcher opens home.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertEquals(HomeActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }
}
