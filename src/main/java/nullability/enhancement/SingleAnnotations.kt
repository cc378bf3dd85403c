/*
 * Presents one annotation name as a non-empty annotation set whose lookups succeed only for that
 * exact name.
 */
package nullability.enhancement

import kotlin.reflect.jvm.internal.impl.descriptors.annotations.AnnotationDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.annotations.Annotations
import kotlin.reflect.jvm.internal.impl.name.FqName

class SingleAnnotations(val fqName: FqName) : Annotations {
    override fun hasAnnotation(fqName: FqName): Boolean = findAnnotation(fqName) != null

    /**
     * A match returns the shared NullabilityAnnotationDescriptor object, and hasAnnotation relies
     * on this check.
     */
    override fun findAnnotation(fqName: FqName): AnnotationDescriptor? = if (fqName == this.fqName) NullabilityAnnotationDescriptor else null

    override fun isEmpty() = false

    override fun iterator(): MutableIterator<AnnotationDescriptor> = mutableListOf<AnnotationDescriptor>().iterator()
}
