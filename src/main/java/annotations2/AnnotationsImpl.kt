/*
 * Answers every Annotations query from the list it was given.
 */
package annotations2

import kotlin.reflect.jvm.internal.impl.descriptors.annotations.AnnotationDescriptor
import kotlin.reflect.jvm.internal.impl.name.FqName

/** A non-empty list of annotations, as Annotations.create makes it. */
class AnnotationsImpl(private val annotations: List<AnnotationDescriptor>) : Annotations {
    /**
     * True exactly when findAnnotation finds a descriptor for fqName.
     */
    override fun containsFqName(fqName: FqName): Boolean = findAnnotation(fqName) != null

    override fun isEmpty(): Boolean = annotations.isEmpty()

    override fun iterator(): Iterator<AnnotationDescriptor> = annotations.iterator()

    override fun toString(): String = annotations.toString()
}
