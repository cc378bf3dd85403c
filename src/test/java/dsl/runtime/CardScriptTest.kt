package dsl.runtime

import android.app.Activity
import android.os.Looper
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
import platform.sellavel.TemplateCache
import java.io.File
import java.time.Duration
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/** Job 5 of the dsl part: a card's script runs in the JS engine and reaches the native modules. */
@RunWith(RobolectricTestRunner::class)
class CardScriptTest {
    // The canvas JS SDK as the app keeps a downloaded copy: it answers the host's messages.
    private val sdk = """
        var calls = 0;
        function nativeCall(id, module, method, params) {
          return JSON.parse(__DSLBridge.invokeNative(JSON.stringify(
            {instanceId: id, moduleName: module, methodName: method, params: params, callbackId: 'cb' + (++calls)})));
        }
        __DSLBridge.invokeJs = function (text) {
          var msg = JSON.parse(text), data = msg.data;
          if (msg.type == 'createTemplate') nativeCall(data.instanceId, 'FetchModule', 'importScript', {url: data.jsUrl});
          if (msg.type == 'invokeJSFunc') card[data.funcName](data.instanceId);
          return '';
        };
    """

    @After
    fun tearDown() {
        KeyValueStore.create("dsl_js_sdk")?.remove("js_sdk_info")
    }

    /** Renders a card whose script runs onRenderFinish, and gives the script's global out as JSON. */
    private fun runCard(onRenderFinish: String): String {
        val app = RuntimeEnvironment.getApplication()
        Fresco.initialize(app)
        AppInitializer.initSellaVel(app)
        // Where the SDK manager looks: the engine's context (kept from the first start in this process).
        DslJsSdkManager.getSdkFile().apply { parentFile!!.mkdirs() }.writeText(sdk)
        KeyValueStore.create("dsl_js_sdk")!!.putString("js_sdk_info", """{"version":"1"}""")
        // A template the code runs on the local (QuickJS) engine, with a script run once the card
        // is on screen.
        val name = "gd_show_notes_comment_v3"
        val dir = File(app.filesDir, "tpl/$name").apply { mkdirs() }
        File(dir, "dsl.json").writeText(
            """{"package":{"name":"$name","version":"1","min_android_version":"1","kitt_support_level":1,
               "js_config":{"on_render_finish":true}},
               "type":"LinearLayout","children":[{"type":"TextView","attributes":{"text_content":"${'$'}{title}"}}]}"""
        )
        File(dir, "index.js").writeText("var card = { onRenderFinish: function (id) { $onRenderFinish } };")
        TemplateCache.templates[name] = CachedTemplate(name, "1", "md5-script-card", "", dir.path, "1")
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val card = SigDslView(activity)
        var failure: Exception? = null
        card.onRenderFailed = { failure = it }

        card.render(DslComponentData("c5", name, """{"title":"run"}"""))
        activity.setContentView(card)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))

        assertEquals(null, failure)
        // Read the script's result on the JS thread, after the queued calls.
        val done = CountDownLatch(1)
        var out: Any? = null
        DslJsRuntime.jsHandler!!.post {
            try {
                out = DslJsRuntime.quickJsContext?.evaluate("typeof out == 'undefined' ? 'no out' : JSON.stringify(out)", "check.js")
            } finally {
                done.countDown()
            }
        }
        assertTrue(done.await(10, TimeUnit.SECONDS))
        return out.toString()
    }

    @Test
    fun cardScriptRunsOnRenderAndCallsTheEnvModule() {
        val out = runCard("out = nativeCall(id, 'EnvModule', 'getEnv', {key: 'sys'});")
        assertTrue(out, out.contains("\"code\":0") && out.contains("\"platform\":\"Android\""))
    }

    @Test
    fun failedModuleCallsReachTheScriptAsCodes() {
        val out = runCard(
            "out = [nativeCall(id, 'NoSuchModule', 'x', {}).code, nativeCall(id, 'EnvModule', 'nope', {}).code," +
                " nativeCall(id, 'XHSBridgeModule', 'call', {}).code, nativeCall('gone', 'EnvModule', 'getEnv', {}).code];"
        )
        // Unknown module, unknown method, no host bridge for XHSBridgeModule, unknown card.
        assertEquals("[-4,-2,-3,-1]", out)
    }
}
