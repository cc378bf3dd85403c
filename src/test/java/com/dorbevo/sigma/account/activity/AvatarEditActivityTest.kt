package com.dorbevo.sigma.account.activity

import android.content.Intent
import android.os.Looper
import app.account3.AccountManager
import app.bootstrap2.AppInitializer
import app.storage.KeyValueStore
import com.dorbevo.sigma.StartApp
import com.dorbevo.sigma.account.fragment.AvatarEditFragment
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
class AvatarEditActivityTest {
    private val backend = StartApp.backend

    @Before
    fun logIn() {
        StartApp.createProviders()
        KeyValueStore.create("host_setting").putString("host", backend.url())
        AccountManager.saveAuthInfo(StartApp.logIn(backend, "13800002214"))
        AppInitializer.initSdks(RuntimeEnvironment.getApplication())
    }

    @After
    fun forget() {
        KeyValueStore.create("host_setting").remove("host")
        KeyValueStore.create("_account_info").remove("_user_auth_info")
        KeyValueStore.create("_account_info").remove("_user_user_info")
    }

    @Test
    fun savingANewNicknameStoresItOnTheProfile() {
        val activity = Robolectric.buildActivity(AvatarEditActivity::class.java, Intent()).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val fragment = activity.supportFragmentManager.fragments.filterIsInstance<AvatarEditFragment>().single()
        fragment.viewBinding.edtOnboardNickname.setText("Runner221")
        fragment.viewBinding.tvSaveMessageinfo.performClick()
        val profile = { backend.profile(AccountManager.getUserId2())?.get("nickname")?.asString }
        val deadline = System.currentTimeMillis() + 10_000
        while (profile() != "Runner221" && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        }
        assertEquals("Runner221", profile())
    }

    @Test
    fun theNicknameDropsTheCharactersItMayNotHold() {
        val activity = Robolectric.buildActivity(AvatarEditActivity::class.java, Intent()).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val fragment = activity.supportFragmentManager.fragments.filterIsInstance<AvatarEditFragment>().single()
        fragment.viewBinding.edtOnboardNickname.setText("<Run@ner>/'2\"")
        assertEquals("Runner2", fragment.viewBinding.edtOnboardNickname.text.toString())
    }
}
