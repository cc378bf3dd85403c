/*
 * Waits for a template package to load, hands it to the template manager and records load errors
 * against the template entity.
 */
package app.canvas.dsl

import app.template.TemplateEntity
import app.template.TemplatePackageSource
import com.lorvodex.android.sellavel.internal.TemplateManagerImpl
import com.lorvodex.android.sellavel.internal.WarningException
import io.reactivex.Single

/**
 * Expects a Pair of a TemplateEntity and a Single whose value is a TemplatePackageSource.
 */
class TemplateLoadHandler(private val loader: TemplateManagerImpl) : (Any?) -> Unit {

    /**
     * p1 is cast to Pair outside the try, so a non-Pair argument throws to the caller. blockingGet
     * blocks the calling thread until the Single emits.
     */
    override fun invoke(p1: Any?) {

        val pair = p1 as Pair<*, *>

        try {

            val task = pair.second as Single<*>
            val source = task.blockingGet() as TemplatePackageSource
            loader.downloadTemplate(source)
            loader.markDownloadFailure(source)

        } catch (cause: Exception) {

            // Errors whose cause is a WarningException are dropped; any other is recorded for the
            // entity in the pair's first element.
            if (cause.cause !is WarningException) {
                loader.markDownloadError(pair.first as TemplateEntity, cause)
            }

        }

    }

}
