/*
 * Covers log salvage. An "upload_log" instruct handler registered at SDK start saves the request
 * under its token and acknowledges it to StartApp.backend. An upload run calls the strategy's
 * onStart and onFinish, and the first three pipeline steps of a business-file upload leave the
 * token as the response body. Tests share the key-value store, so the host setting and the saved
 * token are removed after each one.
 */
package app.bootstrap

import app.bootstrap2.AppInitializer
import app.callback3.ProgressCallback
import app.log.AppLog
import app.payload.UploadConfig2
import app.payload.UploadRequest
import app.storage.KeyValueStore
import com.dorbevo.sigma.StartApp
import instruct.InstructRegistry
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import popup.PopupAssets
import java.io.File

@RunWith(RobolectricTestRunner::class)
class LogSalvageTest {
    @After
    fun forget() {
        // Removing both keys keeps a later test from seeing this test's host or saved token.
        KeyValueStore.create("host_setting").remove("host")
        KeyValueStore.create("XYSalvage").remove("token-7301")
    }

    @Test
    fun uploadLogInstructIsKeptForUploadAndAcknowledged() {
        StartApp.createProviders()
        // The host is set before initSdks, so requests from the started SDKs go to the backend's
        // url.
        KeyValueStore.create("host_setting").putString("host", StartApp.backend.url())
        AppInitializer.initSdks(RuntimeEnvironment.getApplication())
        // The handlers map is read while holding it as a lock.
        val handler = synchronized(InstructRegistry.handlers) { InstructRegistry.handlers["upload_log"] }
        // The payload names token-7301 and one day.
        handler!!.onInstruct("{\"token\":\"token-7301\",\"days\":1}")
        val store = KeyValueStore.create("XYSalvage")
        val deadline = System.currentTimeMillis() + 60_000
        // The saved entry can appear after onInstruct returns, so the test polls every 50 ms for
        // up to 60 s. It then checks that the entry keeps "days":1 from the payload.
        while (store.getString("token-7301", "").isEmpty() && System.currentTimeMillis() < deadline) Thread.sleep(50)
        assertTrue(store.getString("token-7301", ""), store.getString("token-7301", "").contains("\"days\":1"))
        // and acknowledged to the app's host (the backend stand-in)
        while (!StartApp.backend.ackedLogRequests.contains("token-7301") && System.currentTimeMillis() < deadline) Thread.sleep(50)
        // The wait for the acknowledgment shares the same 60 s deadline as the save.
        assertTrue(StartApp.backend.ackedLogRequests.contains("token-7301"))
    }

    @Test
    fun anUploadRunClosesWithTheStrategyFinishHook() {
        val calls = mutableListOf<String>()
        // The global strategy is swapped out and restored in finally, so later tests get the
        // original one back.
        val strategy = UploadConfig2.logStrategy
        UploadConfig2.logStrategy = object : ProgressCallback {
            override fun onStart() { calls.add("start") }
            override fun onFinish() { calls.add("finish") }
        }
        try {
            val source = UploadRequest.UploadSource.SEND_KV
            // The request has the SEND_KV source and its tag, an empty path and callbacks that do
            // nothing. execute runs the whole upload.
            UploadRequest(source, source.tag, "token-7302", "", AppLog.SalvageStrategy(), 1, "", "", false,
                ArrayList(), ArrayList(), ArrayList(), "", PopupAssets.INSTANCE,
                object : UploadRequest.UploadCallback {
                    override fun onSuccess() {}
                    override fun onFailure() {}
                }).execute()
        } finally {
            UploadConfig2.logStrategy = strategy
        }
        // Each hook is called exactly once, start before finish.
        assertEquals(listOf("start", "finish"), calls)
    }

    @Test
    fun aZippedBusinessFileKeepsItsTokenForTheLink() {
        // A small file in the cache directory serves as the business file.
        val file = File(RuntimeEnvironment.getApplication().cacheDir, "route.log").apply { writeText("run") }
        val source = UploadRequest.UploadSource.BusinessFile
        val request = UploadRequest(source, "route", "token-7303", file.path, AppLog.SalvageStrategy(), 1, "", "", false,
            ArrayList(), ArrayList(), ArrayList(), "", PopupAssets.INSTANCE,
            object : UploadRequest.UploadCallback {
                override fun onSuccess() {}
                override fun onFailure() {}
            })
        // The steps before the upload: the zip (named by buildZipName), the source save, the link's token.
        request.pipeline.take(3).forEach { it.upload(request) }
        // After the zip, source-save and token steps, responseBody holds the request's token,
        // token-7303.
        assertEquals("token-7303", request.responseBody)
    }
}
