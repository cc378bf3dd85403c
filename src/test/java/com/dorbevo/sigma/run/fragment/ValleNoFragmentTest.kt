/*
 * Checks the tracked cost of the note's hidden track snapshot. The test signs in and records a
 * short run at the test backend over HTTP, then adds the fragment with the run's note id to a
 * plain host activity. It waits until the fragment has track sections and notes the time. It then
 * posts an emoji pick on the app bus and waits for the backend to receive tracked event 89873
 * stamped no earlier than that time, whose duration must fit within the time that has passed since
 * then.
 */
package com.dorbevo.sigma.run.fragment

import android.os.Looper
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import app.account3.AccountManager
import app.bootstrap2.AppInitializer
import app.event.EmojiCheckedEvent
import app.storage.KeyValueStore
import com.airbnb.mvrx.asMavericksArgs
import com.dorbevo.sigma.StartApp
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.ixrara.slytherin.core.utils.LittleBus
import com.sellafen.slytherin.biz_common.router.args.ValleNoPageArgs
import kotlinx.coroutines.launch
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The note's hidden track map: a picked emoji takes its snapshot and tracks how long the snapshot took. */
@RunWith(RobolectricTestRunner::class)
class ValleNoFragmentTest {
    private val backend = StartApp.backend

    /**
     * Clears the stored host and auth so they do not carry over to later tests.
     */
    @After
    fun forget() {
        KeyValueStore.create("host_setting").remove("host")
        KeyValueStore.create("_account_info").remove("_user_auth_info")
    }

    /**
     * Blocking JSON POST to the backend, signed with sid as a query parameter; returns the
     * response body as text.
     */
    private fun post(path: String, sid: String, body: String) = OkHttpClient().newCall(Request.Builder()
        .url(backend.url() + path + "?sid=" + sid).post(body.toRequestBody("application/json".toMediaType())).build()).execute().body!!.string()

    private fun idleUntil(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 60_000
        while (!done() && System.currentTimeMillis() < deadline) { Thread.sleep(20); shadowOf(Looper.getMainLooper()).idle() }
    }

    @Test
    fun theSnapshotCostIsTheTimeTheSnapshotTook() {
        val app = RuntimeEnvironment.getApplication()
        StartApp.createProviders()
        KeyValueStore.create("host_setting").putString("host", backend.url())
        val sid = StartApp.logIn(backend, "13800000717").also { AccountManager.saveAuthInfo(it) }.session
        AppInitializer.initSdks(app)
        val noteId = JsonParser.parseString(post("quidd/v2/sport/start", sid, "{}")).asJsonObject["data"].asJsonObject["noteId"].asString
        fun point(i: Int) = """{"latitude":${31.2 + i * 0.001},"longitude":121.47,"locatetime":${1000 * i}}"""
        // One batch in section 0 with two points, enough for the fragment to have a non-empty
        // track.
        post("quidd/sport/moving/report", sid, """{"batchPoints":[{"trackId":"$noteId","batchId":0,"section":0,"points":[${point(0)},${point(1)}]}]}""")
        post("quidd/sport/end", sid, """{"noteId":"$noteId","exerciseMetrics":{"distance":2350,"displayDistance":2350,"runTime":720,"caloriesConsumed":150}}""")

        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = ValleNoFragment().apply { arguments = ValleNoPageArgs(noteId).asMavericksArgs() }
        // commitNow attaches the fragment synchronously, so its arguments are in place before the
        // first poll.
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        // The emoji is posted only after the track has loaded, so the snapshot it starts has a
        // track to draw.
        idleUntil { fragment.trackSections.isNotEmpty() }
        // Taken just before the pick, so any matching event stamped at or after it belongs to this
        // pick.
        val since = System.currentTimeMillis()
        // the memory stamp's emoji picker posts the picked emoji
        host.lifecycleScope.launch {
            LittleBus.getEventBus<EmojiCheckedEvent>("event_memory_stamp_emoji_checked").post(EmojiCheckedEvent(name = "跑步", emojiText = "\uD83C\uDFC3"))
        }
        var cost: JsonObject? = null
        // Only the event with id 89873 and a timestamp no earlier than since is kept in cost.
        idleUntil { backend.trackedEvents.firstOrNull { it.get("id")?.asInt == 89873 && it.get("timestamp").asLong >= since }.also { cost = it } != null }
        val duration = cost!!.getAsJsonObject("params").get("duration").asString.toLong()
        // The duration arrives as a string and must lie between 0 and the time elapsed: if the
        // check runs 400 ms after since, any value from 0 to 400 passes.
        assertTrue("duration $duration", duration in 0..System.currentTimeMillis() - since)
    }
}
