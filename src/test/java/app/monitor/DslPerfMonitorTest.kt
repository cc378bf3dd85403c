/*
 * Renders a DSL card inside a real activity and reads the dsl_template_render event from the
 * DefaultLightTracker log tag. renderAndReport writes the template to a temporary folder,
 * registers it in TemplateCache under its name, and renders a SigDslView with title "5 km". It
 * then polls the log while advancing the main looper. A card with one TextView must report
 * success, its stage costs and no error code. A card with no children is laid out with no height
 * and must report error code 5.
 */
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

/** A card's render is measured and reported as dsl_template_render. */
@RunWith(RobolectricTestRunner::class)
class DslPerfMonitorTest {
    @get:Rule val folder = TemporaryFolder()

    /** Renders a one-layout card of that template and gives its dsl_template_render report. */
    private fun renderAndReport(name: String, children: String): String {
        // Both libraries are set up inside the helper, so each test starts them itself.
        Fresco.initialize(RuntimeEnvironment.getApplication())
        AppInitializer.initSellaVel(RuntimeEnvironment.getApplication())
        val dir = folder.newFolder(name)
        File(dir, "dsl.json").writeText(
            """{"package":{"name":"$name","version":"2","min_android_version":"1","kitt_support_level":1},
               "type":"LinearLayout","children":[$children]}"""
        )
        // The cache entry is keyed by the same name that render receives in DslComponentData, and
        // it points at the folder just written.
        TemplateCache.templates[name] = CachedTemplate(name, "2", "md5-$name", "", dir.path, "1")
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val card = SigDslView(activity)
        activity.setContentView(card)

        // The data JSON's title fills ${title} in the TextView's text.
        card.render(DslComponentData("c8", name, """{"title":"5 km"}"""))
        // The report is tracked from a background thread: wait for it.
        var logs = emptyList<String>()
        var report: String? = null
        // Runs at most 3000 passes, each advancing the looper 50 ms and sleeping 20 ms, which is
        // roughly a minute of wall time.
        for (i in 0 until 3000) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            logs = ShadowLog.getLogsForTag("DefaultLightTracker").map { it.msg }
            // The trailing comma after the event name excludes longer event names with the same
            // start, and template_id picks out this card's report.
            report = logs.firstOrNull { it.contains("eventName=dsl_template_render,") && it.contains("\"template_id\":\"$name\"") }
            if (report != null) break
            Thread.sleep(20)
        }
        // On failure, the message lists every log line seen for the tag.
        assertTrue(logs.toString(), report != null)
        return report!!
    }

    @Test
    fun firstLayoutOfARenderedCardReportsItsCosts() {
        val report = renderAndReport("perf_card", """{"type":"TextView","attributes":{"text_content":"${'$'}{title}"}}""")
        assertTrue(report, report.contains("\"success\":1") && report.contains("\"end_stage\":\"view_show_end\"") &&
            report.contains("\"view_show_cost\"") && report.contains("\"parse_template_cost\""))
        assertTrue(report, !report.contains("\"error_code\""))
    }

    @Test
    fun aCardLaidOutWithNoHeightIsReportedWithErrorCode5() {
        val report = renderAndReport("empty_card", "")
        assertTrue(report, report.contains("\"error_code\":5") && report.contains("\"view_show_cost\""))
    }
}
