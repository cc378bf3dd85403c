/*
 * Follows an app upgrade from ApkUpgradeManager.downloadApk to the install prompt. The download
 * starts ApkDownloadService, which fetches the file from the backend, saves it under a name built
 * from the version and records its path in the default store. It then starts a VIEW intent with
 * the package-archive type whose URI uses the app's provider authority. A second test checks that
 * the foreground notification shows a determinate bar with a maximum of 100, and teardown removes
 * the stored path and sets currentDownload back to null.
 */
package com.sellafen.slytherin.biz_common.upgrade.service

import android.app.Notification
import android.content.Intent
import android.os.Looper
import app.bootstrap2.AppInitializer
import app.storage.KeyValueStore
import app.upgrade2.ApkUpgradeManager
import com.dorbevo.sigma.StartApp
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowEnvironment
import java.io.File

@RunWith(RobolectricTestRunner::class)
class ApkDownloadServiceTest {
    private val backend = StartApp.backend
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun start() {
        StartApp.createProviders()
        KeyValueStore.create("host_setting").putString("host", backend.url())
        AppInitializer.initSdks(app)
        // a device's shared storage is mounted
        ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED)
    }

    @After
    fun forget() {
        KeyValueStore.create("host_setting").remove("host")
        KeyValueStore.getDefault().remove("pending_apk_path")
        ApkUpgradeManager.currentDownload = null
    }

    @Test
    fun theNewReleaseIsDownloadedAndHandedToTheInstaller() {
        // any file the stand-in serves stands for the release's APK
        backend.putTemplate("apk_release", "990", mapOf("classes.dex" to "release 9.9.9"))
        // The backend serves the template as a zip at this path, and the same URL is fetched again
        // below so the saved file can be compared byte for byte.
        val url = backend.url() + "dsl/templates/apk_release/990.zip"
        // the upgrade dialog's button
        ApkUpgradeManager.downloadApk(url, "9.9.9")
        // downloadApk only asks for the service. Robolectric records that start, and the test
        // creates the service and delivers one start command from the recorded intent.
        val started = shadowOf(app).nextStartedService
        assertEquals(ApkDownloadService::class.java.name, started?.component?.className)
        Robolectric.buildService(ApkDownloadService::class.java, started).create().startCommand(0, 1)

        var install: Intent? = null
        val deadline = System.currentTimeMillis() + 60_000
        // Sleeps before idling, so work the download posts to the main looper from elsewhere is
        // run in the same round. The loop stops at the first activity start or after 60 s.
        while (install == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
            install = shadowOf(app).nextStartedActivity
        }
        assertEquals(Intent.ACTION_VIEW, install?.action)
        assertEquals("application/vnd.android.package-archive", install?.type)
        val apk = File(KeyValueStore.getDefault().getString("pending_apk_path", null)!!)
        // The file name comes from the version passed to downloadApk, so 9.9.9 gives
        // sigma_v9.9.9.apk.
        assertEquals("sigma_v9.9.9.apk", apk.name)
        // Fetches the URL directly with OkHttp and requires the saved file to match it exactly, so
        // a partial or altered download fails.
        assertArrayEquals(okhttp3.OkHttpClient().newCall(okhttp3.Request.Builder().url(url).build()).execute().body!!.bytes(), apk.readBytes())
        assertEquals("com.dorbevo.sigma.provider", install?.data?.authority)
    }

    @Test
    fun theDownloadNotificationShowsThePercentage() {
        backend.putTemplate("apk_release", "991", mapOf("classes.dex" to "release 9.9.1"))
        ApkUpgradeManager.downloadApk(backend.url() + "dsl/templates/apk_release/991.zip", "9.9.1")
        // get() returns the created service, so its shadow can give the last notification it
        // posted with startForeground.
        val service = Robolectric.buildService(ApkDownloadService::class.java, shadowOf(app).nextStartedService).create().startCommand(0, 1).get()
        // the bar fills with the percentage rather than spinning
        val extras = shadowOf(service).lastForegroundNotification.extras
        assertEquals(100, extras.getInt(Notification.EXTRA_PROGRESS_MAX))
        assertFalse(extras.getBoolean(Notification.EXTRA_PROGRESS_INDETERMINATE))
        // Waits for the installer start before the test ends, so the download does not outlive
        // this test.
        val deadline = System.currentTimeMillis() + 60_000
        while (shadowOf(app).nextStartedActivity == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }
}
