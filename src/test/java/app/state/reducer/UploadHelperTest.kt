/*
 * Signs in against the shared backend, starts the SDKs and runs UploadHelper.batchUpload on a
 * four-byte file. The callbacks come back asynchronously, so each outcome goes onto a
 * LinkedBlockingQueue and the test blocks on poll for up to 60 s. forget removes the host and
 * account keys that logIn wrote.
 */
package app.state.reducer

import app.bootstrap2.AppInitializer
import app.storage.KeyValueStore
import com.dorbevo.sigma.StartApp
import com.lorvodex.uploader.api.BatchResult
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class UploadHelperTest {
    private val backend = StartApp.backend

    @Before
    fun logIn() {
        StartApp.createProviders()
        KeyValueStore.create("host_setting").putString("host", backend.url())
        app.account3.AccountManager.saveAuthInfo(StartApp.logIn(backend, "13800000031"))
        AppInitializer.initSdks(RuntimeEnvironment.getApplication())
    }

    @After
    fun forget() {
        KeyValueStore.create("host_setting").remove("host")
        KeyValueStore.create("_account_info").remove("_user_auth_info")
        KeyValueStore.create("_account_info").remove("_user_user_info")
    }

    @Test
    fun aFileIsUploadedWithAPermitFromTheBackend() {
        val app = RuntimeEnvironment.getApplication()
        val photo = File(app.cacheDir, "piece.jpg").apply { writeBytes(byteArrayOf(1, 2, 3, 4)) }
        val outcome = LinkedBlockingQueue<Any>()
        // The first callback queues the done and failed lists as a pair; the second queues a text,
        // which would then fail the Pair cast below.
        UploadHelper.batchUpload(listOf(photo.path), { done: List<BatchResult>, failed: List<BatchResult> -> outcome.add(done to failed); Unit },
            { code: String, message: String -> outcome.add("failed $code $message"); Unit }, { _: Double -> Unit },
            { _: BatchResult -> Unit }, { _: BatchResult -> Unit })
        // poll returns null after 60 s, which also fails the cast.
        val (done, failed) = outcome.poll(60, TimeUnit.SECONDS) as Pair<*, *>
        failed as List<*>; done as List<*>
        assertEquals(0, failed.size)
        // Finds the file under filesDir/cos whose name appears in the done result's text, then
        // compares its bytes with the photo's.
        val stored = File(app.filesDir, "cos").walk().first { it.isFile && done.single().toString().contains(it.name) }
        assertArrayEquals(photo.readBytes(), stored.readBytes())
    }
}
