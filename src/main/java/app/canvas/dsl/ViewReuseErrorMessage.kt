/*
 * Reuse-failure log text: the error message, then name_version, joined by full-width bars; a null
 * message prints as null.
 */
package app.canvas.dsl

/** [ComponentTreeSubscriber] - 视图复用异常日志 */
internal class ViewReuseErrorMessage(
    private val error: Throwable,
    private val owner: ComponentTreeSubscriber
) : Function0<String> {
    override fun invoke() = "ComponentObservable|视图复用异常｜" + error.message + '｜' + owner.template.name + '_' + owner.template.version
}
