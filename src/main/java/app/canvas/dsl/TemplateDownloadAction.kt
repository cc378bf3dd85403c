/*
 * Takes an entity paired with a pending template package, waits for the package and passes it to
 * the manager's download step. It records an error against the entity when the wait or the
 * download throws.
 */
package app.canvas.dsl

import app.template.TemplateEntity
import app.template.TemplatePackageSource
import com.lorvodex.android.sellavel.internal.TemplateManagerImpl
import com.lorvodex.android.sellavel.internal.WarningException

class TemplateDownloadAction(
    val manager: TemplateManagerImpl
) : Function1<Pair<TemplateEntity, io.reactivex.Single<TemplatePackageSource>>, Unit> {
    override fun invoke(p1: Pair<TemplateEntity, io.reactivex.Single<TemplatePackageSource>>) {
        try {
            // blockingGet holds the calling thread until the Single emits, and rethrows its error
            // into the catch below.
            val templateInfo = p1.second.blockingGet()
            manager.downloadTemplate(templateInfo)
            manager.markDownloadFailure(templateInfo)
        } catch (e: Exception) {
            // An exception whose cause is a WarningException is swallowed; any other exception is
            // recorded against the entity from the pair.
            if (e.cause !is WarningException) {
                manager.markDownloadError(p1.first, e)
            }
        }
    }
}
