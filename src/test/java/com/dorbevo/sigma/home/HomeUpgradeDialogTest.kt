/*
 * Checks HomeActivity's upgrade prompt against a release offered by the test backend. A release
 * with the installed version code shows no dialog, and one a version higher does. Pressing the
 * positive button starts ApkDownloadService with the release's file URL and the manager's current
 * download path. Helpers build the release JSON and poll Robolectric's shown dialogs for one whose
 * visible views carry the release title. Teardown clears the stored tip time, the offered release
 * and ApkUpgradeManager's process-wide state, so each case starts without an earlier check.
 */
package com.dorbevo.sigma.home

import android.app.Dialog
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.account3.AccountManager
import app.bootstrap2.AppInitializer
import app.storage.KeyValueStore
import app.upgrade2.ApkUpgradeManager
import com.blankj.utilcode.util.AppUtils
import com.dorbevo.sigma.R
import com.dorbevo.sigma.StartApp
import com.sellafen.slytherin.biz_common.upgrade.service.ApkDownloadService
import com.google.gson.JsonObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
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
class HomeUpgradeDialogTest {
    private val backend = StartApp.backend

    @Before
    fun logIn() {
        StartApp.createProviders()
        KeyValueStore.create("host_setting").putString("host", backend.url())
        AccountManager.saveAuthInfo(StartApp.logIn(backend, "13800000006"))
        AppInitializer.initSdks(RuntimeEnvironment.getApplication())
    }

    @After
    fun forget() {
        KeyValueStore.create("host_setting").remove("host")
        KeyValueStore.create("_account_info").remove("_user_auth_info")
        KeyValueStore.create("_account_info").remove("_user_user_info")
        KeyValueStore.create("app_upgrade").remove("app_upgrade_tip_time")
        backend.releasedVersion = null
        // The upgrade manager keeps the last check and the waiting callbacks for the process.
        ApkUpgradeManager.cachedConfig = null
        ApkUpgradeManager.pendingCallbacks.clear()
        ApkUpgradeManager.currentDownload = null
    }

    /**
     * Release fields as the backend serves them. Only versionCode differs between cases, and the
     * title is the text the dialog search looks for.
     */
    private fun release(versionCode: Int) = JsonObject().apply {
        addProperty("versionCode", versionCode)
        addProperty("fileVersion", "9.9.9")
        addProperty("remindType", "1")
        addProperty("title", "Sigma 9.9.9")
        addProperty("content", "Faster maps")
    }

    /**
     * True when the view is shown and is a TextView with exactly this text, or is a ViewGroup with
     * such a descendant. A hidden parent hides its whole subtree.
     */
    private fun shows(view: View, text: String): Boolean = view.isShown &&
        (view is TextView && view.text.toString() == text || view is ViewGroup && (0 until view.childCount).any { shows(view.getChildAt(it), text) })

    /** The showing dialog that offers the stored release, after up to [seconds] of real time. */
    private fun upgradeDialog(seconds: Int): Dialog? {
        // seconds is widened to Long before the multiply; for example, 60 gives 60000 ms.
        val deadline = System.currentTimeMillis() + seconds * 1000L
        while (System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            // Each pass sleeps 20 ms of real time for network replies and advances 200 ms of
            // main-looper time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
            // The first dialog that is still showing with the release title is returned; a dialog
            // that was shown and then dismissed is passed over.
            ShadowDialog.getShownDialogs().firstOrNull { it.isShowing && shows(it.window!!.decorView, "Sigma 9.9.9") }?.let { return it }
        }
        return null
    }

    @Test
    fun onlyANewerReleaseShowsTheUpgradeDialog() {
        // Same version code as the installed app, so no dialog may appear within 3 s.
        backend.releasedVersion = release(AppUtils.getAppVersionCode())
        Robolectric.buildActivity(HomeActivity::class.java, Intent()).setup()
        assertNull(upgradeDialog(3))
        // A second activity, started after the offered version is raised by one, must show the
        // dialog within 60 s.
        backend.releasedVersion = release(AppUtils.getAppVersionCode() + 1)
        Robolectric.buildActivity(HomeActivity::class.java, Intent()).setup()
        assertNotNull(upgradeDialog(60))
    }

    @Test
    fun goingToUpdateStartsTheReleasesDownload() {
        // The download URL points at the backend. It is added as fileUrl and must reach the
        // service intent unchanged.
        val apk = "${backend.url()}download/sigma_9.9.9.apk"
        backend.releasedVersion = release(AppUtils.getAppVersionCode() + 1).apply { addProperty("fileUrl", apk) }
        Robolectric.buildActivity(HomeActivity::class.java, Intent()).setup()
        val dialog = upgradeDialog(60)!!
        // The service is read without idling the looper, so the start is expected to happen within
        // the click itself.
        dialog.findViewById<View>(R.id.tv_positive).performClick()
        // The download service (part base's) gets the release's package, to be saved and installed.
        val download = shadowOf(RuntimeEnvironment.getApplication()).nextStartedService
        assertEquals(ApkDownloadService::class.java.name, download?.component?.className)
        assertEquals(apk, download!!.getStringExtra("apk_url"))
        // The file path the service receives must be the one ApkUpgradeManager records as its
        // current download.
        assertEquals(ApkUpgradeManager.currentDownload, download.getStringExtra("file_path"))
    }
}
