package com.lorvodex.android.sellavel.internal

/**
 * Function object whose invocation only forwards to receiver.refreshTemplates().
 */
internal class DelegatingAction(
    private val receiver: TemplateManagerImpl,
) : () -> Unit {
    override fun invoke() {
        receiver.refreshTemplates()
    }
}
