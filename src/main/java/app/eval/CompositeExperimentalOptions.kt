package app.eval

import app.canvas.support.DslLogger
import app.expr.eval.EvalValue
import app.template.TemplatePackageSource

/**
 * Collects, for one render, what the expression functions report through the evaluator's function
 * callback (function name, arguments, code, key), and hands them to the template they were
 * rendered for once the render is done. One collector per render.
 */
class CompositeExperimentalOptions {
    private val calls = ArrayList<String>()

    /** The callback given to the render; calls may come from several evaluator threads. */
    val options: (String, List<EvalValue>, Int, String) -> Unit = { name, args, code, key ->
        synchronized(calls) { calls.add("$name(${args.joinToString(",")})=$code:$key") }
    }

    /** Logs what the render reported under the template's name and version, then starts empty. */
    fun attach(info: TemplatePackageSource) {
        val reported = synchronized(calls) { calls.toList().also { calls.clear() } }
        if (reported.isEmpty()) return
        DslLogger.debug("ExperimentalOptions", null) { "${info.name}_${info.version}: ${reported.joinToString("; ")}" }
    }
}
