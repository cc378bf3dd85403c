package com.dorbevo.sigma.home

import android.content.Intent
import android.os.Looper
import app.account3.AccountManager
import app.bootstrap2.AppInitializer
import app.storage.KeyValueStore
import com.dorbevo.sigma.StartApp
import com.dorbevo.sigma.chat.page.ChatFragment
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
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class HomeActivityTest {
    private val backend = StartApp.backend

    @Before
    fun logIn() {
        StartApp.createProviders()
        KeyValueStore.create("host_setting").putString("host", backend.url())
        AccountManager.saveAuthInfo(StartApp.logIn(backend, "13800000002"))
        AppInitializer.initSdks(RuntimeEnvironment.getApplication())
    }

    @After
    fun forget() {
        KeyValueStore.create("host_setting").remove("host")
        KeyValueStore.create("_account_info").remove("_user_auth_info")
        KeyValueStore.create("_account_info").remove("_user_user_info")
    }

    @Test
    fun eachTabShowsItsFragment() {
        val home = Robolectric.buildActivity(HomeActivity::class.java, Intent()).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        val tabs = home.binding!!.bottomTabWidget.binding
        for ((view, type) in listOf(tabs.tabSigLayout to ChatFragment::class.java,
                tabs.tvStartRun to HomeFragment::class.java, tabs.tvProfile to ProfileFragment::class.java)) {
            view.performClick()
            shadowOf(Looper.getMainLooper()).idle()
            val shown = home.tabFragmentSwitcher.getCurrentFragment()
            assertEquals(type, shown?.javaClass)
            assertTrue(shown!!.isVisible)
        }
    }
}
