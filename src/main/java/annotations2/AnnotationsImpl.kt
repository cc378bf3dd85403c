package annotations2

import kotlin.reflect.jvm.internal.impl.descriptors.annotations.AnnotationDescriptor
import kotlin.reflect.jvm.internal.impl.name.FqName

/**
 * Annotations held in a list, iterated in the list's order. Lookups by name use
 * [Annotations.findAnnotation], which returns the first match.
 */
class AnnotationsImpl(private val annotations: List<AnnotationDescriptor>) : Annotations {
    override fun isEmpty(): Boolean = annotations.isEmpty()

    override fun containsFqName(fqName: FqName): Boolean = findAnnotation(fqName) != null

    override fun iterator(): Iterator<AnnotationDescriptor> = annotations.iterator()

    override fun toString(): String = annotations.toString()
}
