package app.canvas.dsl

import app.template.TemplateEntity
import app.template.TemplatePackageSource
import com.lorvodex.android.sellavel.internal.TemplateLoader
import com.lorvodex.android.sellavel.internal.WarningException
import reactive.SingleSource

/**
 * Expects a Pair of a TemplateEntity and a SingleSource whose value is a TemplatePackageSource.
 */
class TemplateLoadHandler(private val loader: TemplateLoader) : (Any?) -> Unit {

    override fun invoke(p1: Any?) {

        val pair = p1 as Pair<*, *>

        try {

            val task = pair.second as SingleSource<*>
            val source = task.get() as TemplatePackageSource
            loader.loadPackage(source)
            loader.afterLoad(source)

        } catch (cause: Exception) {

            // A failure caused by a WarningException is dropped without a report. Any other
            // failure is reported against the pair's entity.
            if (cause.cause !is WarningException) {
                loader.reportLoadFailure(pair.first as TemplateEntity, cause)
            }

        }

    }

}
