/*
 * Filter predicate over templates. It keeps a template unless the template's name_version key is
 * marked true in the manager's downloading map, and it logs a skip line for each template it
 * drops.
 */
package app.canvas.dsl

import app.template.TemplateEntity
import com.lorvodex.android.sellavel.internal.UnifiedTemplateManager
import app.canvas.support.DslLogger
import app.canvas.support.MainThreadDispatcher

class ByteArrayHelper(
    private val manager: UnifiedTemplateManager,
) : (TemplateEntity) -> Boolean {
    override fun invoke(template: TemplateEntity): Boolean {
        val key = template.name + '_' + template.version
        // An absent or false entry keeps the template, so an unmarked "home_3" returns true;
        // StringCodec sets the mark.
        if (manager.downloading[key] != true) return true
        val task = DslLogger.DslDebugTask("UnifiedTemplateManager", null, ByteDecoders(template))
        if (DslLogger.enabled) {
            MainThreadDispatcher.runInBackground(task)
        } else {
            task.invoke()
        }
        return false
    }
}
