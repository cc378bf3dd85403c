package loader

import app.dsl.DslTemplateManager
import app.template.TemplatePackageSource
import app.template.TemplateSourceFactory
import com.lorvodex.android.sellavel.internal.TemplateManagerImpl
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe

/**
 * Loads a template by name on the download-priority path: the stored template whose files are on
 * disk, as a package; an error when none is recorded or its files are missing.
 */
class TemplateLoadOnSubscribe(private val name: String) : SingleOnSubscribe<TemplatePackageSource?> {
    override fun subscribe(emitter: SingleEmitter<TemplatePackageSource?>) {
        val entity = DslTemplateManager.templateStore.findByName(name)
        val source = if (entity != null && TemplateManagerImpl.isTemplateExists(entity)) TemplateSourceFactory.create(entity) else null
        if (source != null) {
            emitter.onSuccess(source)
        } else {
            emitter.onError(NoSuchElementException("template not downloaded: $name"))
        }
    }
}
