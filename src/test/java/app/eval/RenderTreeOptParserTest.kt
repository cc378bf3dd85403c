/*
 * Writes a two-child template package into a temporary folder: dsl.json holds the layout and
 * eval.json holds the precompiled expression trees. RenderTreeOptParser, built from SellaVel's
 * parser configuration, then creates the node tree with a data map. The assertions check that a
 * plain placeholder is replaced by its value and that an $expr attribute is evaluated through
 * eval.json, so title "Run" plus '!' becomes "Run!". initSellaVel runs first because the parser's
 * logger, config, executor and keys are all read from that instance.
 */
package app.eval

import app.bootstrap2.AppInitializer
import app.monitor.DslPerfMonitor
import app.monitor.RenderMonitor
import app.monitor.StageTracer
import app.template.CachedTemplate
import com.lorvodex.android.sellavel.SellaVel
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import render.ParamWriteAction
import java.io.File

/** A template package is parsed and the data bound into its node tree. */
@RunWith(RobolectricTestRunner::class)
class RenderTreeOptParserTest {
    /**
     * The rule gives each test a fresh folder and deletes it afterwards.
     */
    @get:Rule val folder = TemporaryFolder()

    @Test
    fun bindsTheDataIntoTheParsedTree() {
        AppInitializer.initSellaVel(RuntimeEnvironment.getApplication())
        val dir = folder.newFolder("card")
        File(dir, "dsl.json").writeText(
            """{"package":{"name":"card","version":"1","min_android_version":"1"},"type":"flexbox",
               "children":[{"type":"text","tag":"title","attributes":{"text":"${'$'}expr{${'$'}{title} + '!'}"}},
                           {"type":"image","tag":"cover","attributes":{"src":"${'$'}{cover}"}}]}"""
        )
        // eval.json holds the expressions' syntax trees, as the template compiler writes them.
        File(dir, "eval.json").writeText(
            """{"${'$'}expr{${'$'}{title} + '!'}":{"opcode":2,"value":"+","children":[
               {"opcode":3,"value":"${'$'}{title}"},{"opcode":4,"value":"!"}]}}"""
        )
        // The template record points the parser at the folder written above. Its name and version
        // match the package block in dsl.json.
        val template = CachedTemplate("card", "1", "md5-card", "", dir.path, "1")
        val config = SellaVel.getInstance().parserConfig
        val parser = RenderTreeOptParser(config.logger, config.config, config.executor, config.keys)
        val monitor = DslPerfMonitor("card", "1", dir.path, 0, 0, "", "", "", false, false, true)
        // createNode takes this write action; the tracer and monitor are both built for the same
        // card name and version as the template.
        val action = ParamWriteAction(StageTracer(RenderMonitor("card", "1", 0, 0)), monitor)

        val node = parser.createNode(template, mapOf("title" to "Run", "cover" to "http://x/c.png"), null, action)

        assertEquals("flexbox", node.type)
        // Children keep their dsl.json order: index 0 is the text node and index 1 the image. The
        // expression joins "Run" and "!" into "Run!".
        assertEquals("Run!", node.children[0].attributes.map["text"])
        assertEquals("http://x/c.png", node.children[1].attributes.map["src"])
    }
}
