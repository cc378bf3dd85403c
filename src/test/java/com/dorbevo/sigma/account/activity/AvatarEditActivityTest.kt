/*
 * Drives the avatar and nickname edit page under Robolectric against the shared test backend.
 * logIn stores the backend's address and a fresh login before every test, and forget removes them
 * and the cached user info afterwards. One test saves a nickname and a cropped picture, checks the
 * backend, lets home refresh the cached profile and reopens the page to see both. The other test
 * checks which nickname characters the field drops.
 */
package com.dorbevo.sigma.account.activity

import android.content.Intent
import android.os.Looper
import analytics.events.ClipAvatarTracker
import app.account3.AccountManager
import app.bootstrap2.AppInitializer
import app.storage.KeyValueStore
import com.dorbevo.sigma.StartApp
import com.dorbevo.sigma.account.fragment.AvatarEditFragment
import com.dorbevo.sigma.home.HomeActivity
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class AvatarEditActivityTest {
    private val backend = StartApp.backend

    @Before
    fun logIn() {
        StartApp.createProviders()
        KeyValueStore.create("host_setting").putString("host", backend.url())
        // Logs in with a number no other test class here uses, and saves the returned auth info as
        // the current login.
        AccountManager.saveAuthInfo(StartApp.logIn(backend, "13800002214"))
        // The application was created before any of this was stored, so the SDKs are started by
        // hand, after the login exists.
        AppInitializer.initSdks(RuntimeEnvironment.getApplication())
    }

    @After
    fun forget() {
        KeyValueStore.create("host_setting").remove("host")
        KeyValueStore.create("_account_info").remove("_user_auth_info")
        KeyValueStore.create("_account_info").remove("_user_user_info")
    }

    /**
     * Each round sleeps 20 ms so background threads can move on, then runs main-looper tasks due
     * in the next 100 ms. It returns quietly when done() holds or 60 s of real time pass, and the
     * assertion that follows reports a timeout.
     */
    private fun idleUntil(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 60_000
        while (!done() && System.currentTimeMillis() < deadline) { Thread.sleep(20); shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)) }
    }

    /** A new nickname and a cropped picture are saved; after a relaunch (home refreshes the profile) the page shows both,
     * the picture at the address the backend serves it from. */
    @Test
    fun savingANewNicknameAndPictureShowsThemOnTheRelaunchedPage() {
        // Four bytes are enough, since the served picture is later compared with them byte for
        // byte.
        val picture = File(RuntimeEnvironment.getApplication().cacheDir, "clip.jpg").apply { writeBytes(byteArrayOf(1, 2, 3, 4)) }
        val page = Robolectric.buildActivity(AvatarEditActivity::class.java, Intent()).setup()
        shadowOf(Looper.getMainLooper()).idle()
        val fragment = page.get().supportFragmentManager.fragments.filterIsInstance<AvatarEditFragment>().single()
        // The crop screen's confirm hands the picture to the page (MaterialSelectActivityTest).
        ClipAvatarTracker.events.tryEmit(ClipAvatarTracker.ClipEvent("clip_avatar_ok", picture.path, false))
        fragment.viewBinding.edtOnboardNickname.setText("Runner221")
        fragment.viewBinding.tvSaveMessageinfo.performClick()
        val profile = { backend.profile(AccountManager.getUserId2()) }
        // A non-null avatar means the upload reached the backend, so the nickname is checked only
        // after this wait.
        idleUntil { profile()?.get("avatar") != null }
        assertEquals("Runner221", profile()?.get("nickname")?.asString)
        page.pause().stop().destroy()
        // A relaunch: home refreshes the profile, then the page opens again.
        val home = Robolectric.buildActivity(HomeActivity::class.java, Intent()).setup()
        // Waits until home has stored a profile with an avatar in AccountManager before the page
        // is opened again.
        idleUntil { AccountManager.getUserInfo()?.avatar != null }
        home.pause().stop().destroy()
        val again = Robolectric.buildActivity(AvatarEditActivity::class.java, Intent()).setup()
        val shown = again.get().supportFragmentManager.fragments.filterIsInstance<AvatarEditFragment>().single()
        assertEquals("Runner221", shown.viewBinding.edtOnboardNickname.text.toString())
        val avatar = shown.viewModel.userInfo!!.avatar!!
        // Downloads the address the reopened page holds with a plain client. Equal bytes show that
        // the page points at the stored upload.
        assertArrayEquals(picture.readBytes(), OkHttpClient().newCall(Request.Builder().url(avatar).build()).execute().body!!.bytes())
        again.pause().stop().destroy()
    }

    @Test
    fun theNicknameDropsTheCharactersItMayNotHold() {
        val activity = Robolectric.buildActivity(AvatarEditActivity::class.java, Intent()).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val fragment = activity.supportFragmentManager.fragments.filterIsInstance<AvatarEditFragment>().single()
        fragment.viewBinding.edtOnboardNickname.setText("<Run@ner>/'2\"")
        // No looper run follows setText, so the dropping happens during setText itself. Of <, @,
        // >, /, ' and " none is kept, which leaves Runner2.
        assertEquals("Runner2", fragment.viewBinding.edtOnboardNickname.text.toString())
    }
}
