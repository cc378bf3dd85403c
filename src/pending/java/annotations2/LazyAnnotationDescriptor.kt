package annotations2

import j90.i0
import annotations2.c_2
import kotlin.LazyThreadSafetyMode.PUBLICATION
import kotlin.reflect.jvm.internal.impl.types.c0_2

/**
 * Annotation descriptor whose type is resolved lazily.
 *
 * @property builtIns built-ins used to infer the annotation type.
 * @property fqName name of the annotation class, looked up in [builtIns].
 * @property allValueArguments all parameters of the annotation with their values.
 */
class LazyAnnotationDescriptor(
    private val builtIns: kotlin.reflect.jvm.internal.impl.builtins.c_2,
    private val fqName: ga0.b_2,
    private val allValueArguments: Map<ga0.e, la0.g<*>>
) : c_2 {

    /**
     * The type of the annotation.
     * Inferred from built-ins lazily.
     */
    private val annotationType: c0_2 by lazy(PUBLICATION) {
        // PUBLICATION lets concurrent first readers each run this lookup and keeps one result, so
        // the lookup may run more than once.
        builtIns.i(fqName).l()
    }

    override fun a(): Map<ga0.e, la0.g<*>> = allValueArguments

    override fun c(): ga0.b_2 = fqName

    override fun getType(): c0_2 = annotationType

    /**
     * Always the same shared source value for every instance.
     */
    override fun getSource(): i0 = i0.a
}
