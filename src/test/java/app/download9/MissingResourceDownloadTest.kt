/*
 * Tests ResourceDownloader.download against StartApp.backend. A template zip the backend does not
 * hold gives null. A downloaded file is reused while it has content, and once emptied it is
 * downloaded again with the same bytes as the first time. Each test marks external storage as
 * mounted before downloading.
 */
package app.download9

import android.os.Looper
import app.bootstrap2.AppInitializer
import app.storage.KeyValueStore
import com.dorbevo.sigma.StartApp
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowEnvironment

@OptIn(kotlinx.coroutines.DelicateCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
class MissingResourceDownloadTest {
    private val backend = StartApp.backend

    @After
    fun forget() {
        KeyValueStore.create("host_setting").remove("host")
    }

    @Test
    fun aMissingResourceGivesNoFile() {
        StartApp.createProviders()
        KeyValueStore.create("host_setting").putString("host", backend.url())
        AppInitializer.initSdks(RuntimeEnvironment.getApplication())
        // External storage is marked as mounted before any download.
        ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED)
        // the backend stand-in answers HTTP 404 for a template zip it does not hold
        val url = backend.url() + "dsl/templates/no_such_template/7311.zip"
        assertNull(download(url))
    }

    @Test
    fun aCachedFileIsReusedAndAnEmptyOneIsFetchedAgain() {
        StartApp.createProviders()
        KeyValueStore.create("host_setting").putString("host", backend.url())
        AppInitializer.initSdks(RuntimeEnvironment.getApplication())
        ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED)
        // The template cache_probe with one index.json entry is registered so its zip url can be
        // served.
        backend.putTemplate("cache_probe", "7313", mapOf("index.json" to "{\"n\":7313}"))
        val url = backend.url() + "dsl/templates/cache_probe/7313.zip"
        // The first download fetches from the backend, and its bytes are kept for the last check.
        val file = download(url)!!
        val served = file.readBytes()
        // what the cache holds is handed back without asking the server
        file.writeText("cached")
        // Overwritten but non-empty content comes back unchanged, so the cached file is returned
        // without a new fetch.
        assertEquals("cached", download(url)!!.readText())
        // an empty cache file counts as missing
        file.writeText("")
        // An empty file is fetched again, and the bytes match the first download.
        assertArrayEquals(served, download(url)!!.readBytes())
    }

    /**
     * The download runs on Dispatchers.IO while this thread idles the main looper every 20 ms for
     * up to 60 s, so any work posted to the main thread can run.
     */
    private fun download(url: String): File? {
        val result = GlobalScope.async(Dispatchers.IO) { ResourceDownloader.download(url, StorageType.TEMPORARY) }
        val deadline = System.currentTimeMillis() + 60_000
        while (!result.isCompleted && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        // await returns the file or null, or rethrows the download's exception, and it waits on if
        // the deadline passed first.
        return runBlocking { result.await() }
    }
}
