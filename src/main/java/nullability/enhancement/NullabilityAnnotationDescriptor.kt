package nullability.enhancement

import kotlin.reflect.jvm.internal.impl.descriptors.SourceElement
import kotlin.reflect.jvm.internal.impl.descriptors.annotations.AnnotationDescriptor
import kotlin.reflect.jvm.internal.impl.name.FqName
import kotlin.reflect.jvm.internal.impl.name.Name
import kotlin.reflect.jvm.internal.impl.resolve.constants.ConstantValue
import kotlin.reflect.jvm.internal.impl.types.KotlinType

/**
 * The marker that SingleAnnotations finds for its one name: only its presence matters, so every
 * member fails when read.
 */
object NullabilityAnnotationDescriptor : AnnotationDescriptor {
    private fun fail(): Nothing =
        throw IllegalStateException("No methods should be called on this descriptor. Only its presence matters")

    override fun getType(): KotlinType = fail()

    override fun getFqName(): FqName? = fail()

    override fun getAllValueArguments(): Map<Name, ConstantValue<*>> = fail()

    override fun getSource(): SourceElement = fail()

    override fun toString() = "[EnhancedType]"
}
