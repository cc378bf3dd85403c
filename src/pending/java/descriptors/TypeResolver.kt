/*
 * Resolves a RendererContext for a numeric index. It reads the name at that index from the owner's
 * reader name table. A cached name is resolved through the component data's lookup function, keyed
 * by the name with a null second part. Any other name goes to GlobalJsRuntime with the extensions'
 * context.
 */
package descriptors

import kotlin.jvm.functions.Function1
import app.probe.ProbeRunner
import runtime.GlobalJsRuntime
import runtime.RendererContext

internal class TypeResolver(private val owner: Clock2) : Function1<Number, RendererContext?> {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(index: Number): RendererContext? {
        val reader = owner.reader
        val name = ProbeRunner.readRange(reader.nameTable, index.toInt())
        val extensions = reader.extensions

        return if (name.cached) {
            // 经由组件数据的查找函数解析
            val typeTable = DslComponentData.names // 直接读取属性
            val cl = extensions.componentData
            cl.lookup.invoke(DslComponentData.Key(name, null)) as RendererContext?
        } else {
            GlobalJsRuntime.find(extensions.context, name)
        }
    }
}
