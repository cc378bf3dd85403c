/*
 * Checks how FlooEntranceActivity handles an external VIEW link to the system settings page when
 * consent is given, when consent is missing, and when no session is stored. Before each test, a
 * backend session is saved and the host setting points at the test backend. After each test, the
 * host, the consent flag and the account entries are removed, so KeyValueStore state does not
 * carry between tests. nextStarted pops the application's started-activity queue, so successive
 * calls see screens in the order they were started.
 */
package com.dorbevo.sigma.applink

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import app.account3.AccountManager
import app.bootstrap2.AppInitializer
import app.storage.KeyValueStore
import com.dorbevo.sigma.EntryActivity
import com.dorbevo.sigma.StartApp
import com.dorbevo.sigma.account.activity.OnboardingActivity
import com.dorbevo.sigma.account.login.LoginEntryActivity
import com.dorbevo.sigma.home.HomeActivity
import com.dorbevo.sigma.setting.SystemSettingActivity
import com.ixrara.slytherin.data.page.Page
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class FlooEntranceActivityTest {
    private val backend = StartApp.backend
    /**
     * Holds the privacy consent flag; tests write "_app_privacy_agree_info" to stand for the user
     * having agreed.
     */
    private val consent = KeyValueStore.create("_app_privacy_key")

    @Before
    fun logIn() {
        StartApp.createProviders()
        KeyValueStore.create("host_setting").putString("host", backend.url())
        AccountManager.saveAuthInfo(StartApp.logIn(backend, "13800005301"))
    }

    @After
    fun forget() {
        KeyValueStore.create("host_setting").remove("host")
        consent.remove("_app_privacy_agree_info")
        KeyValueStore.create("_account_info").remove("_user_auth_info")
        KeyValueStore.create("_account_info").remove("_user_user_info")
    }

    /** The next screen started anywhere in the app (TheRouter loads its table on its own thread first). */
    private fun nextStarted(): Intent? {
        // Polls for up to 5 s, idling the main looper and sleeping 20 ms per round. It returns
        // null on timeout, which the consent test uses to show that nothing else started.
        val deadline = System.currentTimeMillis() + 5000
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity?.let { return it }
            Thread.sleep(20)
        }
        return null
    }

    @Test
    fun aLinkFromAnotherAppOpensItsPageMarkedUntrusted() {
        consent.putBoolean("_app_privacy_agree_info", true)
        Robolectric.buildActivity(FlooEntranceActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse(Page.SETTING_SYSTEM))).setup()
        val page = nextStarted()
        assertEquals(SystemSettingActivity::class.java.name, page?.component?.className)
        // No referrer names this app, so the page is told the link is untrusted.
        assertTrue(page!!.getBooleanExtra("extra_deeplink_untrusted", false))
    }

    @Test
    fun withoutConsentTheLinkWaitsForThePrivacyGateThenOpens() {
        val entrance = Robolectric.buildActivity(FlooEntranceActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse(Page.SETTING_SYSTEM))).setup().get()
        val gate = nextStarted()
        assertEquals(EntryActivity::class.java.name, gate?.component?.className)
        assertTrue(gate!!.getBooleanExtra("extra_privacy_gate_only", false))
        // A null here means no further screen started within 5 s, so the link is held while the
        // gate is open.
        assertEquals(null, nextStarted())
        consent.putBoolean("_app_privacy_agree_info", true)
        // Delivering RESULT_OK for the gate intent, after consent is stored, is what lets the held
        // link proceed.
        shadowOf(entrance).receiveResult(gate, Activity.RESULT_OK, null)
        assertEquals(SystemSettingActivity::class.java.name, nextStarted()?.component?.className)
    }

    @Test
    fun aSignedOutUserLogsInFirstAndTheLinkOpensOnceHomeIsReady() {
        consent.putBoolean("_app_privacy_agree_info", true)
        // The stored session is kept aside so it can be put back after the login screen has been
        // shown.
        val session = KeyValueStore.create("_account_info").getString("_user_auth_info", null)
        KeyValueStore.create("_account_info").remove("_user_auth_info")
        AppInitializer.initSdks(RuntimeEnvironment.getApplication())
        Robolectric.buildActivity(FlooEntranceActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse(Page.SETTING_SYSTEM))).setup()
        assertEquals(LoginEntryActivity::class.java.name, nextStarted()?.component?.className)
        // Logged in, home opens (and asks a new user for the profile); the link waits for home.
        KeyValueStore.create("_account_info").putString("_user_auth_info", session)
        Robolectric.buildActivity(HomeActivity::class.java, Intent()).setup()
        var page = nextStarted()
        // Home and onboarding may start in either order, and more than once. They are skipped
        // until a different screen arrives, which must be the settings page.
        while (page?.component?.className in setOf(HomeActivity::class.java.name, OnboardingActivity::class.java.name)) page = nextStarted()
        assertEquals(SystemSettingActivity::class.java.name, page?.component?.className)
    }
}
