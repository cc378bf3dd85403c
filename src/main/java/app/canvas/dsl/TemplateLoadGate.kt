/*
 * A filter predicate over template entities. It returns false, and logs the skip, when the
 * template's name_version key is already true in the manager's templateStates. It returns true
 * when the key is missing or false.
 */
package app.canvas.dsl

import app.canvas.support.DslLogger
import app.canvas.support.DslLogger.DslDebugTask
import app.canvas.support.MainThreadDispatcher
import app.template.TemplateEntity
import com.lorvodex.android.sellavel.internal.TemplateManagerImpl

class TemplateLoadGate(
    val manager: TemplateManagerImpl
) : Function1<TemplateEntity, Boolean> {
    override fun invoke(p1: TemplateEntity): Boolean {
        // For example, a template named card at version 3 is looked up under "card_3", the same
        // key TemplateFetchAction sets.
        val tempKey = p1.name + "_" + p1.version
        val loaded = manager.templateStates[tempKey] == true
        if (loaded) {
            val task = DslDebugTask("TemplateManager", null, ProcessSkipLog(p1))
            if (DslLogger.enabled) {
                MainThreadDispatcher.runInBackground(task)
            } else {
                task.invoke()
            }
        }
        return !loaded
    }
}
