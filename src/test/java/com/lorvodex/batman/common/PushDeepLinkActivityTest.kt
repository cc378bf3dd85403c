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
        KeyValueStore.create("host_setting").remove("host")
        KeyValueStore.create("_app_privacy_key").remove("_app_privacy_agree_info")
        KeyValueStore.create("_account_info").remove("_user_auth_info")
        KeyValueStore.create("_account_info").remove("_user_user_info")
    }

    /** The next screen of this class that the app starts (home may start others, such as onboarding, on its way). */
    private fun nextStarted(screen: Class<*>): Intent? {
        val deadline = System.currentTimeMillis() + 5000
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            val started = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
            if (started?.component?.className == screen.name) return started
            if (started == null) Thread.sleep(20)
        }
        return null
    }

    @Test
    fun aTappedPushOpensHomeThenItsPage() {
        val tap = Intent().putExtra("payload", Page.SETTING_SYSTEM).putExtra("source", "xiaomi")
        Robolectric.buildActivity(PushDeepLinkActivity::class.java, tap).setup()
        // with the app in the background, home opens first and the push's link waits until home is ready
        val home = nextStarted(HomeActivity::class.java)!!
        Robolectric.buildActivity(HomeActivity::class.java, home).setup()
        val entrance = nextStarted(FlooEntranceActivity::class.java)!!
        val flooActivity = Robolectric.buildActivity(FlooEntranceActivity::class.java, entrance).setup().get()
        val page = shadowOf(flooActivity).nextStartedActivity ?: nextStarted(SystemSettingActivity::class.java)
        assertEquals(SystemSettingActivity::class.java.name, page?.component?.className)
    }
}
