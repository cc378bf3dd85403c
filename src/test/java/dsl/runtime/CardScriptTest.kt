package dsl.runtime

import android.app.Activity
import android.os.Looper
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import app.bootstrap2.AppInitializer
import app.chart.model.DslComponentData
import app.storage.KeyValueStore
import app.template.CachedTemplate
import com.dorbevo.sigma.chat.dsl.SigDslView
import com.facebook.drawee.backends.pipeline.Fresco
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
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
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/** A card's script runs on the SDK the app ships and reaches the native modules. */
@RunWith(RobolectricTestRunner::class)
class CardScriptTest {
    private lateinit var card: SigDslView

    @After
    fun tearDown() {
        KeyValueStore.create("dsl_js_sdk")?.remove("js_sdk_info")
    }

    /** Runs [block] on the JS thread, after the calls queued there, and gives its value. */
    private fun onJsThread(block: () -> Any?): Any? {
        val done = CountDownLatch(1)
        var out: Any? = null
        DslJsRuntime.jsHandler!!.post {
            try {
                out = block()
            } finally {
                done.countDown()
            }
        }
        assertTrue(done.await(60, TimeUnit.SECONDS))
        return out
    }

    /** Renders a card whose script runs onRenderFinish (then taps its text twice if [tap]), and gives the script's global out as JSON. */
    private fun runCard(onRenderFinish: String, tap: Boolean = false): String {
        val app = RuntimeEnvironment.getApplication()
        Fresco.initialize(app)
        AppInitializer.initSellaVel(app)
        // No downloaded SDK: the engine runs the one the app ships (assets/xy_canvas_sdk.js).
        DslJsSdkManager.getSdkFile().delete()
        // A template the code runs on the local (QuickJS) engine, with a script run once the card
        // is on screen.
        val name = "gd_show_notes_comment_v3"
        val dir = File(app.filesDir, "tpl/$name").apply { mkdirs() }
        File(dir, "dsl.json").writeText(
            """{"package":{"name":"$name","version":"1","min_android_version":"1","kitt_support_level":1,
               "js_config":{"on_render_finish":true}},
               "type":"LinearLayout","children":[{"type":"TextView","tag":"title","attributes":{"text_content":"${'$'}{title}"},
               "event":{"click":{"action":"open"}}}]}"""
        )
        File(dir, "index.js").writeText("defineTemplate({ onRenderFinish: function () { var id = this.instanceId; $onRenderFinish } });")
        TemplateCache.templates[name] = CachedTemplate(name, "1", "md5-script-card", "", dir.path, "1")
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        card = SigDslView(activity)
        var failure: Exception? = null
        card.onRenderFailed = { failure = it }

        card.render(DslComponentData("c5", name, """{"title":"run"}"""))
        activity.setContentView(card)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))

        assertEquals(null, failure)
        if (tap) {
            // Once the script has run, the main thread binds what it asked for; then the user taps the text twice.
            onJsThread {}
            shadowOf(Looper.getMainLooper()).idle()
            repeat(2) { ((card.getChildAt(0) as ViewGroup).getChildAt(0) as ViewGroup).getChildAt(0).performClick() }
        }
        // Read the script's result on the JS thread, after the queued calls.
        return onJsThread {
            DslJsRuntime.quickJsContext?.evaluate("typeof out == 'undefined' ? 'no out' : JSON.stringify(out)", "check.js")
        }.toString()
    }

    @Test
    fun cardScriptRunsOnRenderAndCallsTheEnvModule() {
        val out = runCard("out = callNative(id, 'EnvModule', 'getEnv', {key: 'sys'});")
        assertTrue(out, out.contains("\"code\":0") && out.contains("\"platform\":\"Android\""))
    }

    @Test
    fun cardScriptCallsTheLibraryModulesAndGetsTheTapOfTheElementItBinds() {
        val out = runCard(
            "out = [callNative(id, 'URLModule', 'host', {url: 'sigma://ai/chatbox?scene=run'}).data.value];" +
                " callNative(id, 'EventModule', 'bindEvent', {element: 'title', event: 'click', templateId: this.templateName," +
                " instanceId: id}, function (result) { out.push(result.value); });",
            tap = true
        )
        assertEquals("[\"ai\",\"back\",\"back\"]", out)
    }

    @Test
    fun failedModuleCallsReachTheScriptAsCodes() {
        val out = runCard(
            "out = [callNative(id, 'NoSuchModule', 'x', {}).code, callNative(id, 'EnvModule', 'nope', {}).code," +
                " callNative(id, 'XHSBridgeModule', 'call', {}).code, callNative('gone', 'EnvModule', 'getEnv', {}).code," +
                " callNative(id, 'URLModule', 'nope', {}).code];"
        )
        // Unknown module, unknown method, no host bridge for XHSBridgeModule, unknown card, unknown library method.
        assertEquals("[-4,-2,-3,-1,-2]", out)
    }

    @Test
    fun cardScriptRefreshingItsDataShowsTheNewDataAtItsSizeAndItsBindReachesTheNewView() {
        runCard(
            "var tpl = this.templateName; refresh = function () { return callNative(id, 'ElementModule', 'updateTemplateData', {data: {title: 'walk'}}).code; };" +
                " bind = function () { out = []; callNative(id, 'EventModule', 'bindEvent', {element: 'title', event: 'click', templateId: tpl," +
                " instanceId: id}, function (result) { out.push(result.value); }); };"
        )
        val height = ((card.getChildAt(0) as ViewGroup).getChildAt(0) as ViewGroup).height
        val js = { code: String -> onJsThread { DslJsRuntime.quickJsContext!!.evaluate(code, "test.js") }.toString() }
        assertEquals("0", js("'' + refresh()"))
        // The main thread starts the refresh; the script asks for its bind before the refresh moves the card's views, and it is made after.
        shadowOf(Looper.getMainLooper()).runOneTask()
        js("bind()")
        shadowOf(Looper.getMainLooper()).idle()
        val layout = (card.getChildAt(0) as ViewGroup).getChildAt(0) as ViewGroup
        repeat(2) { layout.getChildAt(0).performClick() }
        assertEquals("[\"back\",\"back\"]", js("JSON.stringify(out)"))
        assertEquals("walk", (layout.getChildAt(0) as TextView).text.toString())
        // The refreshed card lays out at its size (before the mend the container measured the tree the refresh left, so 0x0).
        assertTrue("${layout.width}x${layout.height}, was $height high", layout.width > 0 && layout.height == height && height > 0)
    }

    @Test
    fun cardScriptShowsItsToast() {
        val out = runCard("out = callNative(id, 'Widget', 'showToast', {duration: 'long', text: 'saved'}).code;")
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("0", out)
        assertEquals("saved", ShadowToast.getTextOfLatestToast())
        assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().duration)
    }
}
