package annotations2

import kotlin.LazyThreadSafetyMode.PUBLICATION
import kotlin.reflect.jvm.internal.impl.builtins.KotlinBuiltIns
import kotlin.reflect.jvm.internal.impl.descriptors.SourceElement
import kotlin.reflect.jvm.internal.impl.descriptors.annotations.AnnotationDescriptor
import kotlin.reflect.jvm.internal.impl.name.FqName
import kotlin.reflect.jvm.internal.impl.name.Name
import kotlin.reflect.jvm.internal.impl.resolve.constants.ConstantValue
import kotlin.reflect.jvm.internal.impl.types.KotlinType

/**
 * Annotation descriptor whose type is resolved lazily.
 *
 * @property builtIns built-ins used to infer the annotation type.
 * @property fqName name of the annotation class, looked up in [builtIns].
 * @property allValueArguments all parameters of the annotation with their values.
 */
class LazyAnnotationDescriptor(
    private val builtIns: KotlinBuiltIns,
    private val fqName: FqName,
    private val allValueArguments: Map<Name, ConstantValue<*>>
) : AnnotationDescriptor {

    /**
     * The type of the annotation.
     * Inferred from built-ins lazily.
     */
    private val annotationType: KotlinType by lazy(PUBLICATION) {
        // PUBLICATION lets concurrent first readers each run this lookup and keeps one result, so
        // the lookup may run more than once.
        builtIns.getBuiltInClassByFqName(fqName).defaultType
    }

    override fun getAllValueArguments(): Map<Name, ConstantValue<*>> = allValueArguments

    override fun getFqName(): FqName = fqName

    override fun getType(): KotlinType = annotationType

    /**
     * Always the same shared source value for every instance.
     */
    override fun getSource(): SourceElement = SourceElement.NO_SOURCE
}
