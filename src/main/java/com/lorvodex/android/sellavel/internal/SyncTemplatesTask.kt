/*
 * Wraps a call to the manager's refreshTemplates as a no-argument function returning Unit.
 */
package com.lorvodex.android.sellavel.internal

class SyncTemplatesTask(
    private val manager: TemplateManagerImpl,
) : Function0<Unit> {
    override fun invoke() {
        manager.refreshTemplates()
    }
}
