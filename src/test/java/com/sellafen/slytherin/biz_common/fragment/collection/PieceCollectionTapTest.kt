/*
 * Drives the piece collection screen end to end: a logged-in user with one unlocked and one locked
 * piece opens the collection through the router and taps each item. Only the unlocked item may
 * start PieceActivity, and that activity's fragment must show the piece's name. The setup pauses
 * the choreographer, stores the backend's URL as host, logs in and starts the SDKs, and forget
 * undoes each of these. waitFor is the single polling loop: it idles the main looper, returns the
 * first non-null value and gives null on timeout.
 */
package com.sellafen.slytherin.biz_common.fragment.collection

import android.content.Intent
import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import app.account3.AccountManager
import app.bootstrap2.AppInitializer
import app.router2.FlooRouter
import app.storage.KeyValueStore
import com.dorbevo.sigma.StartApp
import com.ixrara.slytherin.data.page.Page
import com.sellafen.slytherin.biz_common.R
import com.sellafen.slytherin.biz_common.fragment.PieceActivity
import com.sellafen.slytherin.biz_common.fragment.PieceFragment
import evvinia.RnViewUtils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer

@RunWith(RobolectricTestRunner::class)
class PieceCollectionTapTest {
    private val backend = StartApp.backend
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun logIn() {
        // The pieces' physics runs a frame callback each frame: frames come only as the test's clock moves.
        ShadowChoreographer.setPaused(true)
        StartApp.createProviders()
        KeyValueStore.create("host_setting").putString("host", backend.url())
        // saveAuthInfo stores the session that StartApp.logIn returns, and forget clears the
        // _account_info keys afterwards.
        AccountManager.saveAuthInfo(StartApp.logIn(backend, "13800006603"))
        AppInitializer.initSdks(app)
    }

    @After
    fun forget() {
        ShadowChoreographer.setPaused(false)
        KeyValueStore.create("host_setting").remove("host")
        KeyValueStore.create("_account_info").remove("_user_auth_info")
        KeyValueStore.create("_account_info").remove("_user_user_info")
        // Empties the backend's piece list and sets RnViewUtils.initialized back to false, so the
        // next test's setup starts without this test's pieces or flag.
        backend.pieces = emptyList()
        RnViewUtils.initialized = false
    }

    /**
     * Builds one piece as the backend serves it. templateNo comes from the id, so 603 gives
     * "T603", and locked is the flag the adapter shows inverted as unlocked, as the assertion on
     * items shows.
     */
    private fun piece(id: Long, name: String, locked: Boolean) = mapOf("fragmentId" to id, "name" to name, "templateNo" to "T$id",
        "obtainedSourceTitle" to "10 km run", "content" to "$name, found on a run", "locked" to locked)

    /**
     * Polls for up to seconds, which is 60 by default and 2 for the negative check, in 20 ms
     * steps. Each round runs the main looper's queued work first, so posted results land before
     * value() reads them. Returning null on timeout lets a caller assert that nothing happened.
     */
    private fun <T> waitFor(seconds: Int = 60, value: () -> T?): T? {
        val deadline = System.currentTimeMillis() + seconds * 1000L
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            value()?.let { return it }
            Thread.sleep(20)
        }
        return null
    }

    @Test
    fun aTapOnAnUnlockedPieceOpensItAndOnALockedOneOpensNothing() {
        backend.pieces = listOf(piece(603L, "Lakeside Dawn", false), piece(604L, "Hill Sprint", true))

        FlooRouter.build(Page.PIECE_COLLECTION).navigate(true)
        // The router's start is only recorded on the shadow application, so the test reads it back
        // and builds the activity itself from that same intent.
        val opened = waitFor { shadowOf(app).nextStartedActivity }
        assertEquals(PieceCollectionActivity::class.java.name, opened?.component?.className)
        val album = Robolectric.buildActivity(PieceCollectionActivity::class.java, opened).setup().get()
        val recycler = album.findViewById<RecyclerView>(R.id.piece_collection_recycler)
        // Waits until the adapter holds both pieces, then copies the list so the indexes that tap
        // looks up stay fixed.
        val items = waitFor { (recycler.adapter as PieceCollectionAdapter).items.takeIf { it.size == 2 }?.toList() }!!
        assertEquals(mapOf("Lakeside Dawn" to true, "Hill Sprint" to false), items.associate { it.name to it.unlocked })

        fun tap(name: String) {
            // Measuring and laying out at 1080x1920 before each tap makes the RecyclerView bind
            // its holders; without a layout, findViewHolderForAdapterPosition returns null and the
            // !! throws.
            recycler.measure(1080, 1920); recycler.layout(0, 0, 1080, 1920)
            recycler.findViewHolderForAdapterPosition(items.indexOfFirst { it.name == name })!!.itemView.performClick()
        }
        // a locked piece opens nothing
        tap("Hill Sprint")
        // nextStartedActivity consumes each start it returns, so a 2 s wait that stays null shows
        // the locked tap started nothing, and the next start read belongs to the unlocked tap.
        assertNull(waitFor(2) { shadowOf(app).nextStartedActivity })
        tap("Lakeside Dawn")
        val pieceIntent = waitFor { shadowOf(app).nextStartedActivity }
        assertEquals(PieceActivity::class.java.name, pieceIntent?.component?.className)
        val pieceScreen = Robolectric.buildActivity(PieceActivity::class.java, pieceIntent).setup().get()
        // The fragment fills the name after the piece loads, so the wait accepts only a non-empty
        // text.
        val shown = waitFor { (pieceScreen.supportFragmentManager.findFragmentByTag("PieceFragment") as PieceFragment?)
            ?.binding?.pieceName?.text?.toString()?.takeIf { it.isNotEmpty() } }
        assertEquals("Lakeside Dawn", shown)
    }
}
