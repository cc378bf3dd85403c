package app.monitor

import android.app.Activity
import android.os.Looper
import app.bootstrap2.AppInitializer
import app.chart.model.DslComponentData
import app.template.CachedTemplate
import com.dorbevo.sigma.chat.dsl.SigDslView
import com.facebook.drawee.backends.pipeline.Fresco
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import platform.sellavel.TemplateCache
import java.io.File
import java.time.Duration

/** Job 8 of the dsl part: a card's render is measured and reported as dsl_template_render. */
@RunWith(RobolectricTestRunner::class)
class DslPerfMonitorTest {
    @get:Rule val folder = TemporaryFolder()

    @Test
    fun firstLayoutOfARenderedCardReportsItsCosts() {
        Fresco.initialize(RuntimeEnvironment.getApplication())
        AppInitializer.initSellaVel(RuntimeEnvironment.getApplication())
        val dir = folder.newFolder("perf_card")
        File(dir, "dsl.json").writeText(
            """{"package":{"name":"perf_card","version":"2","min_android_version":"1","kitt_support_level":1},
               "type":"LinearLayout","children":[{"type":"TextView","attributes":{"text_content":"${'$'}{title}"}}]}"""
        )
        TemplateCache.templates["perf_card"] = CachedTemplate("perf_card", "2", "md5-perf-card", "", dir.path, "1")
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val card = SigDslView(activity)
        activity.setContentView(card)

        card.render(DslComponentData("c8", "perf_card", """{"title":"5 km"}"""))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))

        val report = ShadowLog.getLogsForTag("DefaultLightTracker").map { it.msg }
            .firstOrNull { it.contains("eventName=dsl_template_render") && it.contains("\"template_id\":\"perf_card\"") }
        assertTrue(ShadowLog.getLogsForTag("DefaultLightTracker").toString(), report != null)
        assertTrue(report!!, report.contains("\"success\":1") && report.contains("\"end_stage\":\"view_show_end\"") &&
            report.contains("\"view_show_cost\"") && report.contains("\"parse_template_cost\""))
    }
}
