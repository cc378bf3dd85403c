package com.sellafen.slytherin.biz_common.fragment.collection

import android.content.Intent
import android.os.Looper
import android.widget.TextView
import app.account3.AccountManager
import app.bootstrap2.AppInitializer
import app.router2.FlooRouter
import app.storage.KeyValueStore
import com.dorbevo.sigma.StartApp
import com.ixrara.slytherin.data.page.Page
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import java.time.Duration

/** The piece collection (sigma://fragment/collection): the user's collected pieces drop into the scene as tiles,
 * with the collection's message. */
@RunWith(RobolectricTestRunner::class)
class PieceCollectionActivityTest {
    /**
     * The backend object shared across tests, set per test as the app's host.
     */
    private val backend = StartApp.backend

    @After
    fun forget() {
        // Runs after every test, even one that failed, so the Choreographer is never left paused
        // for the tests that follow in the JVM.
        ShadowChoreographer.setPaused(false)
        backend.pieces = emptyList()
        backend.shareTemplates.clear()
        KeyValueStore.create("host_setting").remove("host")
        KeyValueStore.create("_account_info").remove("_user_auth_info")
    }

    private fun idleUntil(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 60_000
        // Each pass sleeps 20 ms of real time and then moves the main looper 16 ms, about one
        // frame, so a paused Choreographer gives frame callbacks one frame per pass; the loop
        // gives up after a minute.
        while (!done() && System.currentTimeMillis() < deadline) { Thread.sleep(20); shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16)) }
    }

    @Test
    fun collectedPiecesDropIntoTheScene() {
        val app = RuntimeEnvironment.getApplication()
        // The pieces' physics runs a frame callback each frame: frames come only as the test's clock moves.
        ShadowChoreographer.setPaused(true)
        // Setup is done inside each test; in this one the Choreographer is paused before the
        // providers and SDKs start.
        StartApp.createProviders()
        KeyValueStore.create("host_setting").putString("host", backend.url())
        AccountManager.saveAuthInfo(StartApp.logIn(backend, "13800000913"))
        AppInitializer.initSdks(app)
        // Pieces 1 to 3 each get a distinct obtainedAt, one millisecond apart.
        backend.pieces = (1..3).map { mapOf("fragmentId" to it, "name" to "Piece $it", "obtainedAt" to 1_700_000_000_000L + it) }
        backend.shareTemplates["fragment_text_less"] = mapOf("title" to "My pieces", "content" to "A first handful of pieces")

        FlooRouter.build(Page.PIECE_COLLECTION).navigate(true)
        var started: Intent? = null
        // The first intent found is kept, because nextStartedActivity removes what it returns and
        // a later read would give null.
        idleUntil { started = started ?: shadowOf(app).nextStartedActivity; started != null }
        assertEquals(PieceCollectionActivity::class.java.name, started?.component?.className)
        val activity = Robolectric.buildActivity(PieceCollectionActivity::class.java, started).setup().get()
        val fragment = activity.supportFragmentManager.fragments.filterIsInstance<PieceCollectionFragment>().single()
        // Waits until four children are in: the three tiles and the label.
        idleUntil { fragment.sceneContainer.childCount >= 4 }

        // Three numbered tiles, then the label with the server's share text for up to ten pieces, dropped in 80 ms apart.
        val scene = (0 until fragment.sceneContainer.childCount).map { fragment.sceneContainer.getChildAt(it) }
        // This list requires PieceLabelView not to be a TextView, or its text would appear here
        // next to the tile numbers.
        assertEquals(listOf("1", "2", "3"), scene.filterIsInstance<TextView>().map { it.text.toString() })
        assertEquals(4, scene.size)
        // The label shows the content of the "fragment_text_less" template, not its title.
        assertEquals("A first handful of pieces", scene.filterIsInstance<PieceLabelView>().single().label.text.toString())
    }

    @Test
    fun theCollectionStaysOnThePageWhenItIsRecreated() {
        // No Choreographer pause here; the test only checks where the restored fragment's view
        // sits.
        StartApp.createProviders()
        KeyValueStore.create("host_setting").putString("host", backend.url())
        AccountManager.saveAuthInfo(StartApp.logIn(backend, "13800098300"))
        AppInitializer.initSdks(RuntimeEnvironment.getApplication())

        // A rotation recreates the page: the restored collection goes back into the page's container.
        val page = Robolectric.buildActivity(PieceCollectionActivity::class.java).setup().recreate()
        val fragment = page.get().supportFragmentManager.fragments.filterIsInstance<PieceCollectionFragment>().single()
        // The safe cast yields null when the parent is not a View, which fails the comparison with
        // the container id.
        assertEquals(page.get().fragmentContainerId, (fragment.view?.parent as? android.view.View)?.id)
    }
}
