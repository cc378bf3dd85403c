/*
 * Drives the finished run's note page under Robolectric through its publish and stamp paths.
 * openNote points the app at the test backend, asks the launcher to open the page, captures the
 * intent that call starts and builds the activity from it. One test listens on the cross-platform
 * bridge while publish is tapped, then posts the success event on the app bus and waits for the
 * page to finish. The other posts an emoji-checked event and expects both the glyph view and the
 * view model's emoji code to change.
 */
package com.dorbevo.sigma.run.fragment

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import app.event.EmojiCheckedEvent
import com.airbnb.mvrx.withState
import kotlinx.coroutines.runBlocking
import org.robolectric.android.controller.ActivityController
import app.download7.CrossPlatformEventBridge
import app.download7.BridgeEventListener
import app.publish.RunNotePublishLauncher
import app.bootstrap2.AppInitializer
import app.storage.KeyValueStore
import com.dorbevo.sigma.StartApp
import com.dorbevo.sigma.run.R
import com.dorbevo.sigma.run.activity.RunningNotePublishActivity
import com.ixrara.slytherin.core.utils.LittleBus
import com.sellafen.slytherin.biz_common.router.args.SportMetricsArgs
import java.util.concurrent.CopyOnWriteArrayList
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** A finished run's note page, opened as the AI coach's publish action opens it: publish hands the note to the
 * publishing page (the cross-platform "publish_note" event with the run's note id), whose success closes the page. */
@RunWith(RobolectricTestRunner::class)
class RunningNotePublishFragmentTest {
    /**
     * Drops the stored host so a later test in the same JVM does not reach this test's backend
     * through a leftover setting.
     */
    @After
    fun forget() = KeyValueStore.create("host_setting").remove("host")

    /**
     * Polls for up to 60 seconds, sleeping 20 ms between drains of the main looper so work on
     * other threads can post back to it. On timeout it returns without failing, so the assertion
     * that follows is what reports the failure.
     */
    private fun idleUntil(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 60_000
        while (!done() && System.currentTimeMillis() < deadline) { Thread.sleep(20); shadowOf(Looper.getMainLooper()).idle() }
    }

    /** The run's end page, in the foreground, opens the note page (a link opened in the background waits for home). */
    private fun openNote(noteId: String, endPage: ActivityController<*>): RunningNotePublishActivity {
        val app = RuntimeEnvironment.getApplication()
        StartApp.createProviders()
        // Stores the test backend's address as the host setting before the SDKs start.
        KeyValueStore.create("host_setting").putString("host", StartApp.backend.url())
        AppInitializer.initSdks(app)
        // Opens the page with code "U+1F600" and glyph "😀" as its mood, and with note id noteId,
        // which the publish test later looks for in the bridge event.
        RunNotePublishLauncher.openRunNotePublish(app, "U+1F600", "😀", "Morning run", "", noteId, emptyList<Any>(), null, 0,
            SportMetricsArgs(distance = 5000), null, null, null, null, null, null, null, 15552)
        var started: Intent? = null
        // nextStartedActivity removes the intent from the queue as it reads it, so the intent is
        // kept in started on the poll that finds it.
        idleUntil { shadowOf(app).nextStartedActivity?.also { started = it } != null }
        // The page is built from the launcher's own intent, so it gets exactly the extras the
        // launcher put there.
        val activity = Robolectric.buildActivity(RunningNotePublishActivity::class.java, started).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    @Test
    fun publishSendsTheNoteAndSuccessClosesThePage() {
        val endPage = Robolectric.buildActivity(android.app.Activity::class.java).setup()
        val activity = openNote("note-publish-1", endPage)

        // The bridge may call the listener off the test thread while idleUntil reads the list, so
        // the list is one that can be read during concurrent writes.
        val events = CopyOnWriteArrayList<String>()
        val listener = object : BridgeEventListener { override fun onEvent2(jsonStr: String) { events += jsonStr } }
        // The listener is removed in the finally block so that the bridge instance keeps no
        // listener from this test, even when the assertion fails.
        CrossPlatformEventBridge.instance.registerListener(listener)
        try {
            activity.findViewById<View>(R.id.tv_publish_note).performClick()
            idleUntil { events.any { it.contains("publish_note") } }
            assertTrue(events.toString(), events.any { it.contains("publish_note") && it.contains("note-publish-1") })
        } finally {
            CrossPlatformEventBridge.instance.unregisterListener(listener)
        }
        // Simulates the publishing page reporting success; post is called from inside runBlocking,
        // and the page is expected to finish once it receives the event.
        kotlinx.coroutines.runBlocking { LittleBus.getEventBus<Boolean>("event_publish_note_success").post(true) }
        idleUntil { activity.isFinishing }
        assertTrue(activity.isFinishing)
        endPage.pause().stop().destroy()
    }

    /** The note shows its mood's glyph; a stamp picked on the stamp sheet (its emoji-checked event) becomes the mood. */
    @Test
    fun aPickedStampBecomesTheNotesMood() {
        val endPage = Robolectric.buildActivity(android.app.Activity::class.java).setup()
        val activity = openNote("note-publish-2", endPage)
        val emoji = activity.findViewById<TextView>(R.id.tv_emoji)
        assertEquals("😀", emoji.text.toString())
        // Simulates the stamp sheet's pick, posted on the same bus key the page listens to for
        // picked stamps.
        runBlocking { LittleBus.getEventBus<EmojiCheckedEvent>("event_memory_stamp_emoji_checked").post(EmojiCheckedEvent("火", "U+1F525", "🔥")) }
        idleUntil { emoji.text.toString() == "🔥" }
        assertEquals("🔥", emoji.text.toString())
        // single() also fails the test unless exactly one note fragment is attached.
        val page = activity.supportFragmentManager.fragments.filterIsInstance<RunningNotePublishFragment>().single()
        assertEquals("U+1F525", withState(page.viewModel) { it.emojiUnicode })
        activity.finish()
        endPage.pause().stop().destroy()
    }
}
