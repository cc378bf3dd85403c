/*
 * Exercises the DSL card engine end to end. Each rendering test writes a dsl.json template into a
 * temporary folder and registers it in TemplateCache under its name. It then renders a SigDslView
 * with JSON data and inspects the view tree (SigDslView → DslKittContainer → DslLinearLayoutView →
 * children) and the component tree. Fresco and the engine are initialised in each test, as the
 * start does. renderCard shares that setup for three tests, while the last test builds components
 * by type name without rendering.
 */
package com.lorvodex.android.sellavel

import android.app.Activity
import android.widget.ImageView
import com.lorvodex.android.sellavel.kitt.DslKittContainer
import com.lorvodex.android.sellavel.kitt.view.DslLinearLayoutView
import android.widget.TextView
import app.bootstrap2.AppInitializer
import app.chart.model.DslComponentData
import app.template.CachedTemplate
import com.facebook.drawee.backends.pipeline.Fresco
import com.dorbevo.sigma.chat.dsl.SigDslView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import platform.sellavel.TemplateCache
import com.lorvodex.android.sellavel.SellaVel
import java.io.File
import android.os.Looper
import java.time.Duration
import org.robolectric.Shadows.shadowOf
import canvas.dsl.DslMessage
import com.lorvodex.android.sellavel.kitt.component.DslImageComponent

/** A DSL card renders to native views carrying the bound data. */
@RunWith(RobolectricTestRunner::class)
class DslRendererTest {
    /**
     * TemporaryFolder gives each test fresh directories that are removed afterwards. newFolder
     * throws if the name already exists in the same test, so each template name is used once per
     * test.
     */
    @get:Rule val folder = TemporaryFolder()

    @Test
    fun rendersACardToViewsWithTheBoundValues() {
        // As the app's start (AppInitializer.initSdks) does: images, then the DSL engine.
        Fresco.initialize(RuntimeEnvironment.getApplication())
        AppInitializer.initSellaVel(RuntimeEnvironment.getApplication())
        val dir = folder.newFolder("run_card")
        // ${'$'} writes a literal "${title}" placeholder into the JSON for the engine to fill from
        // the bound data; a bare "$" would be Kotlin string interpolation.
        File(dir, "dsl.json").writeText(
            """{"package":{"name":"run_card","version":"1","min_android_version":"1","kitt_support_level":1},
               "type":"LinearLayout","attributes":{"orientation":"vertical"},
               "children":[{"type":"TextView","attributes":{"text_content":"${'$'}{title}"}},
                           {"type":"ImageView","attributes":{"src":"${'$'}{cover}"}}]}"""
        )
        // Registering straight into TemplateCache skips any download. The entry's directory is
        // dir.path, where rendering reads dsl.json.
        TemplateCache.templates["run_card"] = CachedTemplate("run_card", "1", "md5-run-card", "", dir.path, "1")
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val card = SigDslView(activity)
        activity.setContentView(card)
        var failure: Exception? = null
        // Captures any render exception so the test can assert it stayed null rather than losing
        // it.
        card.onRenderFailed = { failure = it }

        card.render(DslComponentData("c1", "run_card", """{"title":"10 km done","cover":"http://x/c.png"}"""))

        assertEquals(null, failure)
        // Advancing the main looper by 100 ms runs posted binding and layout work before the views
        // are inspected.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        // Each cast throws ClassCastException if the tree has another shape, which fails the test.
        val container = card.getChildAt(0) as DslKittContainer
        val layout = container.getChildAt(0) as DslLinearLayoutView
        assertEquals("10 km done", (layout.getChildAt(0) as TextView).text.toString())
        assertTrue(layout.getChildAt(1) is ImageView)
        // The image component holds the bound address, and the laid-out views have a size.
        val image = container.getRootComponent()!!.children[1]
        assertEquals("http://x/c.png", image.attributeData["src"])
        // Non-zero heights show the tree was measured and laid out after setContentView.
        assertTrue(layout.height > 0 && layout.getChildAt(0).height > 0)
    }

    /** Renders template [name], one LinearLayout holding the given children, bound to {"title":"10 km done"}. */
    private fun renderCard(name: String, children: String): Pair<SigDslView, Exception?> {
        Fresco.initialize(RuntimeEnvironment.getApplication())
        AppInitializer.initSellaVel(RuntimeEnvironment.getApplication())
        val dir = folder.newFolder(name)
        File(dir, "dsl.json").writeText(
            """{"package":{"name":"$name","version":"1","min_android_version":"1","kitt_support_level":1},
               "type":"LinearLayout","attributes":{"orientation":"vertical"},"children":[$children]}"""
        )
        TemplateCache.templates[name] = CachedTemplate(name, "1", "md5-$name", "", dir.path, "1")
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val card = SigDslView(activity)
        activity.setContentView(card)
        var failure: Exception? = null
        card.onRenderFailed = { failure = it }
        card.render(DslComponentData("c1", name, """{"title":"10 km done"}"""))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        return card to failure
    }

    /** An "update_component" message sent to a text by its tag shows the new text. */
    @Test
    fun aDirectMessageUpdatesTheText() {
        val (card, failure) = renderCard("message_card", """{"type":"TextView","tag":"title","attributes":{"text_content":"${'$'}{title}"}}""")
        assertEquals(null, failure)
        // The message is addressed by tag "title", the TextView's tag in the template. Its
        // "update_component" action carries a new text_content, and the idle that follows lets the
        // change reach the TextView.
        card.renderResult!!.renderer.setSource(DslMessage("title", "update_component", mapOf("text_content" to "12 km done")))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        val layout = (card.getChildAt(0) as DslKittContainer).getChildAt(0) as DslLinearLayoutView
        assertEquals("12 km done", (layout.getChildAt(0) as TextView).text.toString())
    }

    /** An image with radius 0 and one rounded corner renders with that corner. */
    @Test
    fun anImageWithZeroRadiusKeepsItsOwnCorner() {
        val (card, failure) = renderCard("corner_card",
            """{"type":"ImageView","attributes":{"src":"http://x/c.png","radius":"0","border_top_left_radius":"8"}}""")
        assertEquals(null, failure)
        // Index 0 of cornerRadii is expected to come from border_top_left_radius 8 and be
        // positive, and index 1 to stay 0. So the general radius "0" does not wipe out the single
        // corner given.
        val image = (card.getChildAt(0) as DslKittContainer).getRootComponent()!!.children[0] as DslImageComponent
        assertTrue(image.cornerRadii.size == 4 && image.cornerRadii[0] > 0f && image.cornerRadii[1] == 0f)
    }

    /** A text given only a border colour (other common attributes left out) keeps it as its border colour. */
    @Test
    fun aBorderColourGivenAloneIsTheBorderColour() {
        val (card, failure) = renderCard("border_card",
            """{"type":"TextView","attributes":{"text_content":"${'$'}{title}","border_color":"#FF0000"}}""")
        assertEquals(null, failure)
        val text = (card.getChildAt(0) as DslKittContainer).getRootComponent()!!.children[0]
        // Only border_color is set, so the dark background colour is expected to stay unset.
        assertEquals("#FF0000", text.commonAttributes.borderColor)
        assertEquals("", text.commonAttributes.darkBackgroundColor)
    }

    /** Each built-in component is made by its type name alone, as a preload makes it, with no node yet. */
    @Test
    fun theBuiltInComponentsAreMadeByTypeName() {
        // This test does not register the template in TemplateCache; the CachedTemplate is passed
        // straight to createRenderer.
        Fresco.initialize(RuntimeEnvironment.getApplication())
        AppInitializer.initSellaVel(RuntimeEnvironment.getApplication())
        val dir = folder.newFolder("type_card")
        File(dir, "dsl.json").writeText(
            """{"package":{"name":"type_card","version":"1","min_android_version":"1"},"type":"flexbox","attributes":{}}"""
        )
        val template = CachedTemplate("type_card", "1", "md5-type-card", "", dir.path, "1")
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The snapshot is the component set handed to the renderer, and createByType is then
        // called on that same set for each type name.
        val components = SellaVel.getInstance().snapshotComponents()
        val renderer = SellaVel.getInstance().createRenderer(activity, components, null, template, "")
        for (type in listOf("flexbox", "text", "span_text", "token_text", "image", "button", "view", "lottie")) {
            // The type string is the assertion message, so a failure names the component whose
            // node was not null.
            assertEquals(type, null, components.createByType(renderer, type).node)
        }
    }
}
