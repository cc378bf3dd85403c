package app.download9

import app.bootstrap2.AppInitializer
import app.storage.KeyValueStore
import com.dorbevo.sigma.StartApp
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ResourceDownloaderTest {
    private val backend = StartApp.backend

    @After
    fun forget() {
        KeyValueStore.create("host_setting").remove("host")
    }

    @Test
    fun aResourceIsDownloadedToTheCacheFolder() {
        StartApp.createProviders()
        KeyValueStore.create("host_setting").putString("host", backend.url())
        AppInitializer.initSdks(RuntimeEnvironment.getApplication())
        backend.putTemplate("download_probe", "7302", mapOf("index.json" to "{\"n\":7302}"))
        val url = backend.url() + "dsl/templates/download_probe/7302.zip"
        val file = runBlocking { withTimeout(20_000) { ResourceDownloader.download(url, StorageType.PERSISTENT) } }
        assertNotNull(file)
        val served = OkHttpClient().newCall(Request.Builder().url(url).build()).execute().body!!.bytes()
        assertArrayEquals(served, file!!.readBytes())
    }
}
