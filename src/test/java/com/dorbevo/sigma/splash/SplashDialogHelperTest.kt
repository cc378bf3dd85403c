/*
 * Tests the splash shown on a cold start. Each test first leaves splash state as other parts of
 * the app would: saved splash info with its image file, or an active material snapshot, its asset
 * file and a backend creative. It then resets AdGlobals to a fresh-process state and launches
 * EntryActivity with ACTION_MAIN. waitFor drives the looper until the splash dialog appears, and
 * the test then skips it, taps it or flings it upward, catching the activities that start.
 * Teardown clears the splash stores and the backend's creatives and timeout config, so a shown
 * flag or snapshot does not reach the next test.
 */
package com.dorbevo.sigma.splash

import android.app.Dialog
import android.content.Intent
import android.graphics.Bitmap
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import app.account3.AccountManager
import app.ads.AdGlobals
import app.bootstrap2.AppInitializer
import app.school.dto.SplashInfo
import app.splash.SplashManager
import app.storage.KeyValueStore
import com.dorbevo.sigma.EntryActivity
import com.dorbevo.sigma.R
import com.dorbevo.sigma.StartApp
import com.dorbevo.sigma.home.HomeActivity
import app.asset.SplashAssetStore
import app.decision.MaterialAsset
import app.decision.MaterialCreative
import app.splash.material.MaterialSnapshot
import com.blankj.utilcode.util.GsonUtils
import com.dorbevo.sigma.setting.SystemSettingActivity
import com.google.gson.JsonObject
import com.sellafen.slytherin.share.dialog.ShareDialogFragment
import com.ixrara.slytherin.data.page.Page
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class SplashDialogHelperTest {
    private val backend = StartApp.backend

    @Before
    fun logIn() {
        StartApp.createProviders()
        KeyValueStore.create("host_setting").putString("host", backend.url())
        // The privacy agreement is stored as accepted before any launch, and teardown removes it.
        KeyValueStore.create("_app_privacy_key").putBoolean("_app_privacy_agree_info", true)
        AccountManager.saveAuthInfo(StartApp.logIn(backend, "13800007102"))
        AppInitializer.initSdks(RuntimeEnvironment.getApplication())
    }

    @After
    fun forget() {
        KeyValueStore.create("host_setting").remove("host")
        KeyValueStore.create("_app_privacy_key").remove("_app_privacy_agree_info")
        KeyValueStore.create("_account_info").remove("_user_auth_info")
        KeyValueStore.create("splash_kv").clearAll()
        KeyValueStore.create("splash_runtime_kv").clearAll()
        backend.splashCreatives.clear()
        backend.configs.remove("aos_splash_decision_timeout_ms")
    }

    /** Runs the main looper (and its delays, [step] of the app's clock each 20 ms) until [found] gives non-null or 60 s of real time pass. */
    private fun <T> waitFor(step: Duration = Duration.ofMillis(100), found: () -> T?): T? {
        val deadline = System.currentTimeMillis() + 60_000
        // found is checked once before any looper run, so a value already present returns without
        // idling.
        var value = found()
        while (value == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            // With a step of zero, only tasks due now run and the app's clock stands still.
            shadowOf(Looper.getMainLooper()).idleFor(step)
            value = found()
        }
        return value
    }

    /**
     * An 8×8 bitmap written as PNG at quality 100; the file only needs to be an image that
     * decodes.
     */
    private fun png(file: File) = file.outputStream().use {
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it)
    }

    @Test
    fun aColdStartShowsTheDownloadedSplashAndSkipOpensHome() {
        val app = RuntimeEnvironment.getApplication()
        val userId = AccountManager.getUserId2()
        // The splash info and image as the home page's download leaves them for this user.
        val info = SplashInfo(allUsersSplashLink = "${backend.url()}splash/all_users.jpg", userId = userId)
        SplashManager.saveSplashInfo(info)
        // The file name comes from the saved info, and the !! fails the test if no name can be
        // built.
        png(File(SplashManager.getSplashDir(app), SplashManager.buildAllUserFileName(info)!!))
        // A new process: nothing launched yet.
        AdGlobals.ready = false
        AdGlobals.adDisplayed = false
        Robolectric.buildActivity(EntryActivity::class.java, Intent(Intent.ACTION_MAIN)).setup()
        // Only a showing dialog counts, since getLatestDialog can return one that has already
        // closed.
        val dialog: Dialog? = waitFor { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing } }
        assertNotNull(dialog)
        // The shown flag is keyed by user id, as splash_shown_ followed by that id.
        assertTrue(KeyValueStore.create("splash_kv").getBoolean("splash_shown_$userId", false))
        dialog!!.findViewById<TextView>(R.id.splash_skip_tv).performClick()
        // The looper keeps running after the click until the next page is recorded.
        val next = waitFor { shadowOf(app).nextStartedActivity }
        assertEquals(HomeActivity::class.java.name, next?.component?.className)
        assertTrue(!dialog.isShowing)
    }

    @Test
    fun aCampaignSplashTheServerDecidesOpensItsLinkWhenTapped() {
        val app = RuntimeEnvironment.getApplication()
        // The creative's image as the material sync leaves it (the active snapshot and its asset file).
        val url = "${backend.url()}splash/creative_7107.png"
        png(SplashAssetStore.assetFile(url))
        val material = MaterialCreative("creative-7107", "1", 1, "STATIC_IMAGE", listOf(MaterialAsset("main", url, true)))
        // Stored as JSON written by GsonUtils' Gson.
        KeyValueStore.create("splash_runtime_kv").putString("gen_a", GsonUtils.getGson().toJson(MaterialSnapshot("v7107", 0L, listOf(material), 0L)))
        // Its campaign id, creative id, version and material type match the material above.
        backend.splashCreatives["creative-7107"] = JsonObject().apply {
            addProperty("campaignId", "campaign-7107"); addProperty("creativeId", "creative-7107"); addProperty("creativeVersion", "1")
            addProperty("materialType", "STATIC_IMAGE"); addProperty("durationMs", 5000); addProperty("skippable", true)
            // The link is the system settings route, so a tap is expected to start
            // SystemSettingActivity, as the set below checks.
            addProperty("deeplink", Page.SETTING_SYSTEM)
        }
        // The decision timeout is given to the backend's config as the string "2000".
        backend.configs["aos_splash_decision_timeout_ms"] = "2000"
        AdGlobals.ready = false
        AdGlobals.adDisplayed = false
        Robolectric.buildActivity(EntryActivity::class.java, Intent(Intent.ACTION_MAIN)).setup()
        // The app's clock stands while the server's decision is on its way: the app's decision timeout runs on that clock, and
        // moving it 100 ms each 20 ms of a busy machine's time ends the timeout before the server's prompt answer arrives.
        val dialog: Dialog? = waitFor(Duration.ZERO) { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing && it.findViewById<View>(R.id.splash_runtime_bg_iv) != null } }
        assertNotNull(dialog)
        val started = ArrayList<String?>()
        dialog!!.findViewById<View>(R.id.splash_runtime_bg_iv).performClick()
        // Collects each started page's class until there are two; their order is not fixed, so
        // they are compared as a set.
        waitFor { shadowOf(app).nextStartedActivity?.let { started += it.component?.className }; started.takeIf { it.size == 2 } }
        // The link's page, and home under it.
        assertEquals(setOf(HomeActivity::class.java.name, SystemSettingActivity::class.java.name), started.toSet())
    }

    @Test
    fun swipingTheSplashUpSharesItsPictureOnHome() {
        val app = RuntimeEnvironment.getApplication()
        val userId = AccountManager.getUserId2()
        val info = SplashInfo(allUsersSplashLink = "${backend.url()}splash/swipe_7103.jpg", userId = userId, schoolName = "Orbit High")
        SplashManager.saveSplashInfo(info)
        // A screen-sized picture, as the splash's download is.
        File(SplashManager.getSplashDir(app), SplashManager.buildAllUserFileName(info)!!).outputStream().use {
            Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it)
        }
        AdGlobals.ready = false
        AdGlobals.adDisplayed = false
        Robolectric.buildActivity(EntryActivity::class.java, Intent(Intent.ACTION_MAIN)).setup()
        val dialog: Dialog? = waitFor { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing } }
        // An upward fling on the splash.
        val root = dialog!!.findViewById<View>(R.id.splash_bg_cl).parent as View
        val t = SystemClock.uptimeMillis()
        // Four events at x = 300, moving from y = 450 to 150 in 10 ms steps: 300 px upward over 30
        // ms.
        listOf(MotionEvent.ACTION_DOWN to 450f, MotionEvent.ACTION_MOVE to 350f, MotionEvent.ACTION_MOVE to 250f, MotionEvent.ACTION_UP to 150f)
            .forEachIndexed { i, (action, y) -> root.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10L, action, 300f, y, 0)) }
        val home = waitFor { shadowOf(app).nextStartedActivity }
        assertEquals(HomeActivity::class.java.name, home?.component?.className)
        // Home gets the splash's picture, saved for sharing, and opens the share dialog with it.
        val image = home!!.getStringExtra("extra_splash_share_image_uri")
        assertTrue(File(image!!.removePrefix("file://")).length() > 0)
        // Home is built from the caught intent, so it receives the share extra.
        val homeScreen = Robolectric.buildActivity(HomeActivity::class.java, home).setup().get()
        val share = waitFor { homeScreen.supportFragmentManager.findFragmentByTag("ShareDialogFragment") }
        assertTrue(share is ShareDialogFragment)
    }
}
