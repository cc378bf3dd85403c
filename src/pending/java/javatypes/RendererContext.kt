/*
 * Defers type resolution until it is invoked, then resolves the type against the attributes' upper
 * bound. BubbleController.resolve receives a lambda it can call for approximated type arguments
 * taken from the type constructor.
 */
package javatypes

import kotlin.jvm.functions.Function0
import com.lorvodex.v8runtime.utils.MiscUtils
import persistence.PersistenceSink
import kotlin.reflect.jvm.internal.impl.types.r0

internal class RendererContext(
    private val type: PersistenceSink, private val attributes: JavaTypeAttributes,
    private val typeConstructor: r0
) : Function0<Any> {
    override fun invoke(): Any {
        return BubbleController.resolve(type, attributes.upperBoundOfTypeParameter) {
            MiscUtils.approximateTypeArguments(typeConstructor.g().l())
        }
    }
}
