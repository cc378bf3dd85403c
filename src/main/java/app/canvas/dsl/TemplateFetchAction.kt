/*
 * Marks a template as being processed and pairs it with the Single from prepareTemplate, so later
 * steps keep the entity beside its pending package.
 */
package app.canvas.dsl

import app.template.TemplateEntity
import app.template.TemplatePackageSource
import com.lorvodex.android.sellavel.internal.DownLoadException
import com.lorvodex.android.sellavel.internal.TemplateManagerImpl

class TemplateFetchAction(
    val manager: TemplateManagerImpl
) : Function1<TemplateEntity, Pair<TemplateEntity, io.reactivex.Single<TemplatePackageSource>>> {
    override fun invoke(p1: TemplateEntity): Pair<TemplateEntity, io.reactivex.Single<TemplatePackageSource>> {
        try {
            // Setting the name_version key to true before preparing makes TemplateLoadGate skip
            // this template on later passes, even if prepareTemplate then throws.
            manager.templateStates[p1.name + "_" + p1.version] = true
            return Pair(p1, manager.prepareTemplate(p1, manager.downloadDir))
        } catch (e: Exception) {
            // Any failure is rethrown as a DownLoadException built from the entity and the
            // original exception.
            throw DownLoadException(p1, e)
        }
    }
}
