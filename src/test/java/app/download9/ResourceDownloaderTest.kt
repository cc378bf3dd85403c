/*
 * Checks that a template zip served by the in-process test backend is downloaded to a file whose
 * bytes match what the backend serves. The test first points the stored host at the backend and
 * initializes the SDKs. It then runs the download on an IO coroutine and keeps idling the main
 * looper, since the download's callbacks come on the main thread. Finally it fetches the same URL
 * again with a plain OkHttp client and compares the two byte arrays.
 */
package app.download9

import app.bootstrap2.AppInitializer
import app.storage.KeyValueStore
import com.dorbevo.sigma.StartApp
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import android.os.Looper
import org.robolectric.Shadows.shadowOf
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowEnvironment

@OptIn(kotlinx.coroutines.DelicateCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
class ResourceDownloaderTest {
    private val backend = StartApp.backend

    @After
    fun forget() {
        // Removes the host override after the test, so the stored host does not keep pointing at
        // this test's backend.
        KeyValueStore.create("host_setting").remove("host")
    }

    @Test
    fun aResourceIsDownloadedToTheCacheFolder() {
        StartApp.createProviders()
        // The host is stored before initSdks runs, so it is already in place when the SDKs start.
        KeyValueStore.create("host_setting").putString("host", backend.url())
        AppInitializer.initSdks(RuntimeEnvironment.getApplication())
        // a device's shared storage is mounted
        ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED)
        backend.putTemplate("download_probe", "7302", mapOf("index.json" to "{\"n\":7302}"))
        val url = backend.url() + "dsl/templates/download_probe/7302.zip"
        val result = GlobalScope.async(Dispatchers.IO) { ResourceDownloader.download(url, StorageType.PERSISTENT) }
        // the download's callbacks come on the main thread
        val deadline = System.currentTimeMillis() + 60_000
        // The loop ends when the download completes or after 60 s. Each pass runs the tasks queued
        // on Robolectric's main looper, which is where the download's callbacks land.
        while (!result.isCompleted && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        // If the deadline passed before the download finished, await blocks here until the
        // download ends or throws.
        val file = runBlocking { result.await() }
        assertNotNull(file)
        // A fresh client fetches the expected bytes straight from the backend. body!! fails the
        // test if the response has no body.
        val served = OkHttpClient().newCall(Request.Builder().url(url).build()).execute().body!!.bytes()
        assertArrayEquals(served, file!!.readBytes())
    }
}
