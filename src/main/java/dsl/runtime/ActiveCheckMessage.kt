/*
 * Lazily builds a status line for an active check; the wrapper's biz name, pending-task count and
 * registered names are read when invoked, not when built.
 */
package dsl.runtime

class ActiveCheckMessage(
    private val templateUsage: Int,
    private val context: DslJsRuntimeWrapper,
    private val hasWork: Boolean
) : Function0<Any?> {
    override fun invoke(): Any {
        return "Active check for biz: ${context.bizName} - templateUsage: $templateUsage, pendingTasks: ${context.deferredTasks.size}, activeTemplates: ${context.registeredNames.joinToString()}, hasWork: $hasWork"
    }
}
