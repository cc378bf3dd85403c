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
import java.io.File
import android.os.Looper
import java.time.Duration
import org.robolectric.Shadows.shadowOf

/** Job 3 of the dsl part: a DSL card renders to native views carrying the bound data. */
@RunWith(RobolectricTestRunner::class)
class DslRendererTest {
    @get:Rule val folder = TemporaryFolder()

    @Test
    fun rendersACardToViewsWithTheBoundValues() {
        // As the app's start (AppInitializer.initSdks) does: images, then the DSL engine.
        Fresco.initialize(RuntimeEnvironment.getApplication())
        AppInitializer.initSellaVel(RuntimeEnvironment.getApplication())
        val dir = folder.newFolder("run_card")
        File(dir, "dsl.json").writeText(
            """{"package":{"name":"run_card","version":"1","min_android_version":"1","kitt_support_level":1},
               "type":"LinearLayout","attributes":{"orientation":"vertical"},
               "children":[{"type":"TextView","attributes":{"text_content":"${'$'}{title}"}},
                           {"type":"ImageView","attributes":{"src":"${'$'}{cover}"}}]}"""
        )
        TemplateCache.templates["run_card"] = CachedTemplate("run_card", "1", "md5-run-card", "", dir.path, "1")
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val card = SigDslView(activity)
        activity.setContentView(card)
        var failure: Exception? = null
        card.onRenderFailed = { failure = it }

        card.render(DslComponentData("c1", "run_card", """{"title":"10 km done","cover":"http://x/c.png"}"""))

        assertEquals(null, failure)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        val container = card.getChildAt(0) as DslKittContainer
        val layout = container.getChildAt(0) as DslLinearLayoutView
        assertEquals("10 km done", (layout.getChildAt(0) as TextView).text.toString())
        assertTrue(layout.getChildAt(1) is ImageView)
        // The image component holds the bound address, and the laid-out views have a size.
        val image = container.getRootComponent()!!.children[1]
        assertEquals("http://x/c.png", image.attributeData["src"])
        assertTrue(layout.height > 0 && layout.getChildAt(0).height > 0)
    }
}
