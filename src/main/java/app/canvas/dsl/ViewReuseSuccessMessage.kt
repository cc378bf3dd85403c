/*
 * Reuse-success log text giving the owner's template as name_version, read on each invoke.
 */
package app.canvas.dsl

/** [ComponentTreeSubscriber] - 视图复用成功日志 */
internal class ViewReuseSuccessMessage(
    private val owner: ComponentTreeSubscriber
) : Function0<String> {
    override fun invoke() = "ComponentObservable|视图复用成功｜${owner.template.name}_${(owner.template.version)}"
}
