/*
 * Renders a card from a local template and registers its renderer at the debug entry through
 * MultiClickListener. It then starts a MockWebServer that upgrades to a WebSocket and sends a new
 * dsl.json once the socket opens. After DslPreviewDebugManager.connect is pointed at that server,
 * the test polls until the card's text changes. It then checks the re-rendered texts, the latest
 * toast and the link code written into a TextView.
 */
package com.lorvodex.android.sellavel.debugger

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.bootstrap2.AppInitializer
import app.chart.model.DslComponentData
import app.sharekey.MultiClickListener
import app.template.CachedTemplate
import com.dorbevo.sigma.chat.dsl.SigDslView
import com.facebook.drawee.backends.pipeline.Fresco
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import platform.sellavel.TemplateCache
import java.io.File
import java.time.Duration

/** A card registered at the debug entry renders the template a preview server sends. */
@RunWith(RobolectricTestRunner::class)
class DslPreviewDebugManagerTest {
    /**
     * Builds a LinearLayout template named run_card with one TextView per argument, joined by
     * commas into the children array. For example, dsl("Preview", "${title}") gives two texts: the
     * fixed word, then the bound title.
     */
    private fun dsl(vararg texts: String) = """{"package":{"name":"run_card","version":"1","min_android_version":"1","kitt_support_level":1},
        "type":"LinearLayout","children":[${texts.joinToString(",") { """{"type":"TextView","attributes":{"text_content":"$it"}}""" }}]}"""

    /** The texts the card shows, in order. */
    private fun textOf(view: View): String =
        if (view is TextView) view.text.toString() else (0 until ((view as? ViewGroup)?.childCount ?: 0)).joinToString(" ") { textOf((view as ViewGroup).getChildAt(it)) }

    @Test
    fun rendersThePreviewServersTemplate() {
        val app = RuntimeEnvironment.getApplication()
        Fresco.initialize(app)
        AppInitializer.initSellaVel(app)
        val dir = File(app.filesDir, "tpl/run_card").apply { mkdirs() }
        // The escaped dollar keeps a literal placeholder in the file, to be filled from the card's
        // data.
        File(dir, "dsl.json").writeText(dsl("\${title}"))
        TemplateCache.templates["run_card"] = CachedTemplate("run_card", "1", "md5-preview", "", dir.path, "1")
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val card = SigDslView(activity)
        activity.setContentView(card)
        card.render(DslComponentData("c1", "run_card", """{"title":"10 km"}"""))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        assertEquals("10 km", textOf(card))
        // The debug entry registers the card's renderer and shows the link code.
        val linkCode = TextView(activity)
        // linkCode is a detached TextView, used only to read back the text the debug entry writes
        // into it.
        MultiClickListener(1, activity, card.renderResult!!.renderer, linkCode).onClick(card)
        // A local preview server: once the socket opens it sends a template folder.
        val server = MockWebServer()
        // The listener sends a JSON object mapping the file name "dsl.json" to the new template
        // text. This is the template folder the preview manager receives.
        server.enqueue(MockResponse().withWebSocketUpgrade(object : WebSocketListener() {
            override fun onOpen(webSocket: WebSocket, response: Response) {
                webSocket.send(JSONObject().put("dsl.json", dsl("Preview", "\${title}")).toString())
            }
        }))
        DslPreviewDebugManager.connect(server.url("/").toString().replaceFirst("http", "ws"))
        // Polls up to 3000 rounds, each idling 50 ms of looper time and sleeping 20 ms of real
        // time. Socket traffic arrives on OkHttp's threads while re-rendering runs on the main
        // looper. The loop stops as soon as the text differs from the first render.
        for (i in 0 until 3000) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            if (textOf(card) != "10 km") break
            Thread.sleep(20)
        }
        // A further 300 ms idle lets the toast and the link-code text posted around the re-render
        // run before the checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        // textOf joins texts with spaces, so the fixed "Preview" and the card's existing data "10
        // km" give "Preview 10 km".
        assertEquals("Preview 10 km", textOf(card))
        assertEquals("链接成功", ShadowToast.getTextOfLatestToast())
        assertEquals("链接码：" + DslPreviewDebugManager.playgroundDir, linkCode.text.toString())
        server.shutdown()
    }
}
