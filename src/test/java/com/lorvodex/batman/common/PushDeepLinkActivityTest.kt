/*
 * Simulates a tapped push notification. @Before logs a user in on the test backend, stores privacy
 * consent and starts the SDKs. The test launches PushDeepLinkActivity with a payload page and a
 * source, then drives the chain of started activities by hand, because Robolectric records
 * activity starts without launching them. It checks that the system settings page opened and that
 * the backend got exactly one feedback, of callback type "2", for this user. @After clears the
 * feedbacks and the host, consent and account keys.
 */
package com.lorvodex.batman.common

import android.content.Intent
import android.os.Looper
import app.account3.AccountManager
import app.bootstrap2.AppInitializer
import app.storage.KeyValueStore
import com.dorbevo.sigma.StartApp
import com.dorbevo.sigma.applink.FlooEntranceActivity
import com.dorbevo.sigma.home.HomeActivity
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

@RunWith(RobolectricTestRunner::class)
class PushDeepLinkActivityTest {
    private val backend = StartApp.backend

    @Before
    fun logIn() {
        StartApp.createProviders()
        KeyValueStore.create("host_setting").putString("host", backend.url())
        AccountManager.saveAuthInfo(StartApp.logIn(backend, "13800000041"))
        KeyValueStore.create("_app_privacy_key").putBoolean("_app_privacy_agree_info", true)
        AppInitializer.initSdks(RuntimeEnvironment.getApplication())
    }

    @After
    fun forget() {
        backend.pushFeedbacks.clear()
        KeyValueStore.create("host_setting").remove("host")
        KeyValueStore.create("_app_privacy_key").remove("_app_privacy_agree_info")
        KeyValueStore.create("_account_info").remove("_user_auth_info")
        KeyValueStore.create("_account_info").remove("_user_user_info")
    }

    @Test
    fun aTappedPushOpensItsPage() {
        // The payload is the page link to open; the source names the push channel the tap came
        // from.
        val tap = Intent().putExtra("payload", Page.SETTING_SYSTEM).putExtra("source", "xiaomi")
        Robolectric.buildActivity(PushDeepLinkActivity::class.java, tap).setup()
        // In the background, home opens first and the push's link waits until home is ready; the link goes through
        // the link entrance, which opens its page.
        val app = RuntimeEnvironment.getApplication()
        val deadline = System.currentTimeMillis() + 60_000
        var page: Intent? = null
        // Each round idles the main looper and takes the next recorded start. No start means sleep
        // 20 ms and retry. Home is built so the waiting link can proceed. The entrance is built
        // and its own starts are checked for the settings page. A direct settings start ends the
        // loop. Any other started class is dropped.
        while (page == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            val started = shadowOf(app).nextStartedActivity
            when (started?.component?.className) {
                null -> Thread.sleep(20)
                HomeActivity::class.java.name -> Robolectric.buildActivity(HomeActivity::class.java, started).setup()
                FlooEntranceActivity::class.java.name -> {
                    val entrance = Robolectric.buildActivity(FlooEntranceActivity::class.java, started).setup().get()
                    // The entrance's starts are recorded on its own shadow, not the application's;
                    // only a settings intent is kept.
                    shadowOf(entrance).nextStartedActivity?.let { if (it.component?.className == SystemSettingActivity::class.java.name) page = it }
                }
                SystemSettingActivity::class.java.name -> page = started
            }
        }
        assertEquals(SystemSettingActivity::class.java.name, page?.component?.className)
        // The tap is reported (callback type 2) for the user.
        assertEquals(listOf("2"), backend.pushFeedbacks.filter { it["user_id"] == AccountManager.getUserId2() }.map { it["call_back_type"] })
    }
}
