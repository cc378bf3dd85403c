/*
 * Presents several Annotations containers as one without copying their contents. Each query is
 * delegated to the containers in list order, and lookups and iteration run lazily through
 * sequences.
 */
package annotations2

import kotlin.reflect.jvm.internal.impl.name.FqName
import kotlin.reflect.jvm.internal.impl.descriptors.annotations.AnnotationDescriptor

class CompositeAnnotations(
    private val annotationList: List<Annotations>
) : Annotations {
    constructor(vararg annotations: Annotations) : this(annotations.toList())

    /**
     * Returns the match from the earliest container that has one, and later containers are not
     * queried.
     */
    override fun findAnnotation(fqName: FqName): AnnotationDescriptor? {
        return annotationList.asSequence()
            .mapNotNull { it.findAnnotation(fqName) }
            .firstOrNull()
    }

    /**
     * A composite with no containers counts as empty, because all() is true for an empty list.
     */
    override fun isEmpty() = annotationList.all { it.isEmpty() }

    /**
     * Yields every annotation of each container in list order, with duplicates across containers
     * kept.
     */
    override fun iterator(): Iterator<AnnotationDescriptor> {
        return annotationList
            .asSequence()
            .flatMap { it.asSequence() }
            .iterator()
    }

    override fun containsFqName(fqName: FqName): Boolean {
        return annotationList.any { it.containsFqName(fqName) }
    }
}
