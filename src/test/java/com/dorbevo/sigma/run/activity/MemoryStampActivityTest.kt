/*
 * Checks the memory-stamp sheet. The emoji pack is preloaded from the backend into EmojiManager's
 * cache, and then the sheet opens through the router. A click on one emoji must post an
 * EmojiCheckedEvent on the named LittleBus channel. The grid has to be measured and laid out by
 * hand before any of its rows can be clicked.
 */
package com.dorbevo.sigma.run.activity

import android.content.Intent
import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import app.bootstrap2.AppInitializer
import app.event.EmojiCheckedEvent
import app.router2.FlooRouter
import app.storage.KeyValueStore
import com.dorbevo.sigma.StartApp
import com.dorbevo.sigma.run.R
import com.ixrara.slytherin.core.utils.LittleBus
import com.ixrara.slytherin.data.page.Page
import emoji.EmojiManager
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The memory-stamp sheet (sigma://run/memory/stamp): the server's emoji pack, as home preloads it; picking one
 * tells the run's note which stamp was chosen. */
@RunWith(RobolectricTestRunner::class)
class MemoryStampActivityTest {
    @After
    fun forget() {
        KeyValueStore.create("host_setting").remove("host")
        // Drops the cached pack so the next test loads its own.
        EmojiManager.cachedEmojiPack = null
    }

    private fun idleUntil(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 60_000
        while (!done() && System.currentTimeMillis() < deadline) { Thread.sleep(20); shadowOf(Looper.getMainLooper()).idle() }
    }

    @Test
    fun pickingAStampTellsTheNote() {
        val app = RuntimeEnvironment.getApplication()
        StartApp.createProviders()
        KeyValueStore.create("host_setting").putString("host", StartApp.backend.url())
        AppInitializer.initSdks(app)
        // Blocks until the pack is cached, as home would have done before the sheet opens.
        runBlocking { EmojiManager.preloadEmojiPack() }

        FlooRouter.build(Page.ROUTE_MEMORY_STAMP).navigate(true)
        var started: Intent? = null
        idleUntil { shadowOf(app).nextStartedActivity?.also { started = it } != null }
        val activity = Robolectric.buildActivity(MemoryStampActivity::class.java, started).setup().get()
        val picked = mutableListOf<EmojiCheckedEvent>()
        // The activity owns the registration, and the handler only records each event.
        LittleBus.getEventBus<EmojiCheckedEvent>("event_memory_stamp_emoji_checked").register(activity) { picked += it }
        val grid = activity.findViewById<RecyclerView>(R.id.rcv_emoji)
        // A header per group and its emojis: mood (2), weather (1).
        idleUntil { grid.adapter?.itemCount == 5 }
        assertEquals(5, grid.adapter?.itemCount)
        // Without a measure and layout the RecyclerView binds no rows, and
        // findViewHolderForAdapterPosition returns null.
        grid.measure(0, 0); grid.layout(0, 0, 1080, 1920)
        // Position 2 is the second mood emoji: 0 is the mood header, 1 and 2 are its emojis, 3 is
        // the weather header and 4 is its emoji.
        grid.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        idleUntil { picked.isNotEmpty() }
        assertEquals(listOf("U+1F62B"), picked.map { it.unicode })
    }
}
