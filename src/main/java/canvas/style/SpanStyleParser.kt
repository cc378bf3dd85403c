/*
 * Converts an already decoded attribute structure into a list of text span styles through Moshi
 * with span-specific adapters, and returns null instead of throwing when that fails. Every failure
 * is logged. Failures other than assertion errors are also reported to the render error monitor,
 * tagged with the template package name and version.
 */
package canvas.style

import app.canvas.support.DslLogger
import app.canvas.support.MainThreadDispatcher
import app.monitor.RenderErrorMonitor
import app.template.TemplatePackageSource
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.lorvodex.android.sellavel.SellaVel
import com.lorvodex.android.sellavel.data.SpanStyle
import com.lorvodex.android.sellavel.parser.FontFamilyAdapter
import com.lorvodex.android.sellavel.parser.ImageSpanAlignAdapter
import com.lorvodex.android.sellavel.parser.SpanGravityAdapter
import com.lorvodex.android.sellavel.parser.SpanStyleAdapter
import com.lorvodex.android.sellavel.parser.TextStyleAdapter
import com.lorvodex.android.sellavel.parser.ViewVisibilityAdapter

object SpanStyleParser {

    fun parse(attrs: Any?, templatePackage: TemplatePackageSource): List<SpanStyle>? {
        return kotlin.runCatching {
            // A fresh Moshi instance with the six span adapters is built on each call, so parses
            // share no adapter state.
            val moshi = Moshi.Builder().apply {
                add(SpanStyleAdapter())
                add(ImageSpanAlignAdapter())
                add(TextStyleAdapter())
                add(FontFamilyAdapter())
                add(SpanGravityAdapter())
                add(ViewVisibilityAdapter())
            }.build()

            val adapter = moshi.adapter<List<SpanStyle>>(
                Types.newParameterizedType(
                    List::class.java,
                    SpanStyle::class.java
                )
            )
            // fromJsonValue reads maps, lists and primitives rather than JSON text, so attrs must
            // already be in that decoded form.
            adapter.fromJsonValue(attrs) as List<SpanStyle>?
        }.onFailure {
            // An assertion error keeps its own message unchanged. Any other error gets a message
            // carrying the template name, the version and the cause's message.
            val errorMessage = if (it is AssertionError) {
                "${it.message}"
            } else {
                "SpanStyle解析失败|" + templatePackage.name + "_" + templatePackage.version + "|" + it.message
            }

            val task = DslLogger.DslErrorTask("SpanStyle", it) { errorMessage }
            if (DslLogger.enabled) {
                MainThreadDispatcher.runInBackground(task)
            } else {
                task.invoke()
            }

            // Assertion errors are only logged; every other failure is also sent to the monitor
            // with the same message and throwable.
            if (it !is AssertionError) {
                SellaVel.getInstance()
                RenderErrorMonitor.reportErrorWithTags(
                    templatePackage.name,
                    templatePackage.version,
                    -1009,
                    errorMessage,
                    it,
                )
            }
        }.getOrNull()
    }
}
