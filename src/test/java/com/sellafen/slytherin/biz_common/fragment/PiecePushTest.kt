/*
 * Checks the push path for a piece. A user logged in through the backend opens HomeActivity, the
 * backend lists piece 605 with a media URL, and a long-link message naming fragmentId 605 is fed
 * to the hub client's receiver. The test then waits for a PieceFragment tagged "PieceFragment"
 * whose arguments hold that piece's DTO and the local video path stored under
 * "fragment_local_video_path", and whose saved file has the same bytes the URL serves. Teardown
 * removes the host, auth, user and fragment keys, empties the backend pieces and resets
 * RnViewUtils.initialized.
 */
package com.sellafen.slytherin.biz_common.fragment

import android.content.Intent
import android.os.Looper
import app.account3.AccountManager
import app.bootstrap2.AppInitializer
import app.storage.KeyValueStore
import com.dorbevo.sigma.StartApp
import com.dorbevo.sigma.home.HomeActivity
import app.longlink.event.LongLinkHub
import com.lorvodex.longlink.message.DownMessage
import com.sellafen.slytherin.biz_common.fragment.bean.FragmentDto
import evvinia.RnViewUtils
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
import org.robolectric.shadows.ShadowEnvironment
import java.io.File

@RunWith(RobolectricTestRunner::class)
class PiecePushTest {
    private val backend = StartApp.backend
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun logIn() {
        StartApp.createProviders()
        KeyValueStore.create("host_setting").putString("host", backend.url())
        // The auth info is saved before the SDKs start, so the SDKs start with a logged-in user.
        AccountManager.saveAuthInfo(StartApp.logIn(backend, "13800006604"))
        AppInitializer.initSdks(app)
        // a device's shared storage is mounted
        ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED)
    }

    @After
    fun forget() {
        KeyValueStore.create("host_setting").remove("host")
        KeyValueStore.create("_account_info").remove("_user_auth_info")
        KeyValueStore.create("_account_info").remove("_user_user_info")
        KeyValueStore.create("fragment").remove("fragment_dto")
        KeyValueStore.create("fragment").remove("fragment_local_video_path")
        backend.pieces = emptyList()
        // The flag is set back to false after each test.
        RnViewUtils.initialized = false
    }

    @Test
    fun aPushedPieceIsDownloadedAndPopsUpOverTheHomeScreen() {
        // any file the stand-in serves stands for the piece's video
        backend.putTemplate("piece_video", "605", mapOf("frame.txt" to "piece 605"))
        val video = backend.url() + "dsl/templates/piece_video/605.zip"
        // The fragmentId is a Long, so it compares equal with the 605L in the assertion below.
        backend.pieces = listOf(mapOf("fragmentId" to 605L, "name" to "River Bend", "mediaAnimationUrl" to video))
        val home = Robolectric.buildActivity(HomeActivity::class.java, Intent()).setup()
        // messageBody is JSON held as a string inside the outer JSON, hence the escaped quotes;
        // payload is an empty object.
        val body = """{"eventType":6,"payload":"{}","messageBody":"{\"fragmentId\":605}"}""".toByteArray()
        // the server pushes the piece down the hub's tunnel: the tunnel hands it to the hub's client (its tunnel may have
        // started under an earlier test of this JVM, so the message goes to the client's receiver as the tunnel passes it on)
        LongLinkHub.client!!.messageReceiver.onMessage(mutableListOf(DownMessage().apply { messageId = "push-605"; this.body = body }))

        var popup: PieceFragment? = null
        val deadline = System.currentTimeMillis() + 60_000
        // Each pass sleeps 20 ms so background work can proceed, runs pending main-looper tasks so
        // a fragment transaction can commit, and then looks for the tag; after a minute popup
        // stays null and the assertion reports it.
        while (popup == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
            popup = home.get().supportFragmentManager.findFragmentByTag("PieceFragment") as PieceFragment?
        }
        @Suppress("DEPRECATION")
        assertEquals(605L, popup?.arguments?.getParcelable<FragmentDto>("arg_dto")?.fragmentId)
        val saved = File(KeyValueStore.create("fragment").getString("fragment_local_video_path", null)!!)
        // the popup plays the downloaded copy
        assertEquals(saved.path, popup!!.arguments!!.getString("arg_local_video_path"))
        // The URL is fetched again with a new OkHttpClient and byte-compared with the saved file,
        // so the saved copy must be the whole download.
        assertArrayEquals(okhttp3.OkHttpClient().newCall(okhttp3.Request.Builder().url(video).build()).execute().body!!.bytes(), saved.readBytes())
        // The home activity is taken down to destroyed at the end.
        home.pause().stop().destroy()
    }
}
