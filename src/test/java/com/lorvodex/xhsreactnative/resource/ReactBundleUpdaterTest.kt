package com.lorvodex.xhsreactnative.resource

import app.bootstrap2.AppInitializer
import app.discover.AppContainer
import app.reactnative.bundle.ErrorResult
import app.reactnative.ResourceUpdateListener
import app.reactnative.bundle.BundleManager
import app.storage.KeyValueStore
import com.dorbevo.sigma.StartApp
import com.lorvodex.utils.XYUtilsCenter
import android.os.Environment
import org.junit.After
import org.robolectric.shadows.ShadowEnvironment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stats.UpdateStats
import webresource.BundleInfo
import java.io.File
import kotlin.concurrent.thread

@RunWith(RobolectricTestRunner::class)
class ReactBundleUpdaterTest {
    private val backend = StartApp.backend

    @Before
    fun start() {
        StartApp.createProviders()
        KeyValueStore.create("host_setting").putString("host", backend.url())
        AppInitializer.initSdks(RuntimeEnvironment.getApplication())
        // The downloader asks for mounted storage, as on a device.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        // The device holds snitch-rn 1.0.0; the server has published 1.0.1.
        File(BundleManager.getBusinessBundlePath("snitch-rn")).apply { parentFile!!.mkdirs() }.writeText("// 1.0.0")
        BundleManager.saveBundle(BundleInfo("snitch-rn", version = "1.0.0"))
        backend.rnBundles["snitch-rn"] = "1.0.1" to mapOf("business.android.jsbundle" to "// 1.0.1")
    }

    @After
    fun forget() {
        backend.rnBundles.clear()
        KeyValueStore.create("host_setting").remove("host")
        KeyValueStore.getDefault().remove("need_update_list")
        File(BundleManager.getBundleDir("snitch-rn")).deleteRecursively()
        ReactBundleManager.isInHotUpdate = false
        UpdateStats.registry.clear()
    }

    @Test
    fun goingToTheBackgroundTakesUpTheServersNewerBundle() {
        // The resource listener that the start registered checks the bundles when the app goes to the background.
        XYUtilsCenter.activityTracker.statusListeners.values.filterIsInstance<ResourceUpdateListener>().last().onBackground()
        // The update's record is the registry's current one (the full download replaces the record the check made first);
        // the app stamps its finishTime when the update has ended, unpacked or failed.
        val deadline = System.currentTimeMillis() + 60_000
        while ((UpdateStats.registry["snitch-rn"]?.finishTime ?: 0L) == 0L && System.currentTimeMillis() < deadline) Thread.sleep(50)
        val update = UpdateStats.registry["snitch-rn"]!!
        assertEquals("1.0.0", update.localVersion)
        assertEquals("1.0.1", update.remoteVersion)
        // The package is downloaded to the bundle's temp zip and passes the hash check before it is unpacked.
        assertEquals("", update.errorMessage)
        assertTrue(update.packageSize > 0 && update.unzipEndTime > 0)
    }

    @Test
    fun aDownloadWithNoDownloadServiceEndsAsAFailure() {
        val container = AppContainer.getInstance()
        val service = container.httpService
        container.httpService = null
        try {
            var result: ErrorResult? = null
            thread(isDaemon = true) {
                result = ReactBundleUpdater.downloadFile(backend.url() + "snitch-rn.zip", "", BundleManager.getBundleDir("snitch-rn_temp.zip"))
            }.join(10_000)
            assertNotNull(result?.error)
        } finally {
            container.httpService = service
        }
    }
}
