/*
 * Renders a one-TextView DSL card from a template written to a temporary folder and checks two of
 * its events. A click reaches the registry's listeners with the bound action and its data filled
 * from the card data, and a timer event updates the text. renderText does all the setup and
 * returns the text's component, and the tests act on that component's view.
 */
package canvas.trigger

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.TextView
import app.bootstrap2.AppInitializer
import app.chart.model.DslComponentData
import app.template.CachedTemplate
import com.dorbevo.sigma.chat.dsl.SigDslView
import com.facebook.drawee.backends.pipeline.Fresco
import com.lorvodex.android.sellavel.kitt.DslKittContainer
import com.lorvodex.android.sellavel.render.Component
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

/** A tap on a rendered card's element dispatches the action its event binds. */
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
        // The registry is reached through DslEngineHolder rather than made per test, so the
        // listener is taken off after each test.
        DslEngineHolder.registry.listeners.remove(listener)
    }

    /** Renders a card of one TextView whose events are the given JSON, and returns the text's component. */
    private fun renderText(name: String, events: String, data: String): Component<View> {
        Fresco.initialize(RuntimeEnvironment.getApplication())
        AppInitializer.initSellaVel(RuntimeEnvironment.getApplication())
        val dir = folder.newFolder(name)
        File(dir, "dsl.json").writeText(
            """{"package":{"name":"$name","version":"1","min_android_version":"1","kitt_support_level":1},
               "type":"LinearLayout","children":[{"type":"TextView","attributes":{"text_content":"Open"},"event":$events}]}"""
        )
        // Registered under the same name as the package in dsl.json and the template passed to
        // render, with dir.path pointing at the written file.
        TemplateCache.templates[name] = CachedTemplate(name, "1", "md5-$name", "", dir.path, "1")
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val card = SigDslView(activity)
        activity.setContentView(card)
        card.render(DslComponentData("c1", name, data))
        // Runs 100 ms of main-looper time so posted rendering work is done before the view tree is
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        // The card's first child is the DslKittContainer, and child 0 of its root (the
        // LinearLayout) is the TextView.
        return (card.getChildAt(0) as DslKittContainer).getRootComponent()!!.children[0]
    }

    @Test
    fun tapDispatchesTheBoundAction() {
        // The click binds data open_run to ${run_id}, and the card data sets run_id to r42, so the
        // listener should get open_run = r42; ${'$'} puts a literal dollar sign in the raw string.
        val text = renderText("tap_card", """{"click":{"action":"Sigma","data":{"open_run":"${'$'}{run_id}"}}}""", """{"run_id":"r42"}""")
        DslEngineHolder.registry.listeners.add(listener)

        text.view.performClick()

        assertEquals(listOf("Sigma" to mapOf("open_run" to "r42")), received)
    }

    @Test
    fun timerEventStartsATimerThatRendersItsTime() {
        // The timer ticks each second from 0, shown as seconds.
        val text = renderText("timer_card",
            """{"timer":{"action":"timer_action","data":{"auto_play":true,"type":"increase","interval":1000,"format":"format=ss"}}}""", "{}")
        // Real time passes here, and then idle() runs the main-looper tasks that are due.
        Thread.sleep(300)
        shadowOf(Looper.getMainLooper()).idle()

        text.animator.stop()
        assertEquals("01", (text.view as TextView).text.toString())
    }
}
