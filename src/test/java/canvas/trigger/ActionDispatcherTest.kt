package canvas.trigger

import android.app.Activity
import android.os.Looper
import android.view.ViewGroup
import app.bootstrap2.AppInitializer
import app.chart.model.DslComponentData
import app.template.CachedTemplate
import com.dorbevo.sigma.chat.dsl.SigDslView
import com.facebook.drawee.backends.pipeline.Fresco
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import platform.DslEngineHolder
import platform.sellavel.TemplateCache
import registry.DslViewRegistry
import java.io.File
import java.time.Duration

/** Job 4 of the dsl part: a tap on a rendered card's element dispatches the action its event binds. */
@RunWith(RobolectricTestRunner::class)
class ActionDispatcherTest {
    @get:Rule val folder = TemporaryFolder()
    private val received = mutableListOf<Pair<String, Map<String, Any?>>>()
    private val listener = object : DslViewRegistry.ActionListener {
        override fun onActionTriggered(cardId: String, action: String, params: Map<String, Any?>) {
            received += action to params
        }
    }

    @After
    fun forgetListener() {
        DslEngineHolder.registry.listeners.remove(listener)
    }

    @Test
    fun tapDispatchesTheBoundAction() {
        Fresco.initialize(RuntimeEnvironment.getApplication())
        AppInitializer.initSellaVel(RuntimeEnvironment.getApplication())
        val dir = folder.newFolder("tap_card")
        File(dir, "dsl.json").writeText(
            """{"package":{"name":"tap_card","version":"1","min_android_version":"1","kitt_support_level":1},
               "type":"LinearLayout","children":[{"type":"TextView","attributes":{"text_content":"Open"},
               "event":{"click":{"action":"Sigma","data":{"open_run":"${'$'}{run_id}"}}}}]}"""
        )
        TemplateCache.templates["tap_card"] = CachedTemplate("tap_card", "1", "md5-tap-card", "", dir.path, "1")
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val card = SigDslView(activity)
        activity.setContentView(card)
        card.render(DslComponentData("c1", "tap_card", """{"run_id":"r42"}"""))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        DslEngineHolder.registry.listeners.add(listener)

        ((card.getChildAt(0) as ViewGroup).getChildAt(0) as ViewGroup).getChildAt(0).performClick()

        assertEquals(listOf("Sigma" to mapOf("open_run" to "r42")), received)
    }
}
