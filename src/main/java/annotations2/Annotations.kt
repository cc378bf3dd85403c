package annotations2

import kotlin.reflect.jvm.internal.impl.name.FqName
import kotlin.reflect.jvm.internal.impl.descriptors.annotations.AnnotationDescriptor

/**
 * A collection of annotation instances on one declaration or type.
 *
 * @see AnnotationDescriptor
 */
interface Annotations : Iterable<AnnotationDescriptor> {
    /**
     * Attempts to find the annotation with the specified [fqName].
     *
     * @return the annotation, or null if no such found.
     */
    fun findAnnotation(fqName: FqName): AnnotationDescriptor? =
        firstOrNull { it.fqName == fqName }

    /**
     * Returns true if the annotations list contains an annotation with the specified [fqName].
     */
    fun containsFqName(fqName: FqName): Boolean

    /**
     * Returns true if the list of annotations is empty.
     */
    fun isEmpty(): Boolean

    companion object {
        val EMPTY: Annotations = EmptyAnnotations

        /**
         * Empty input always yields the shared EMPTY object, so empty results can be compared by
         * identity. Non-empty lists are wrapped in AnnotationsImpl.
         */
        fun create(annotations: List<AnnotationDescriptor>): Annotations =
            if (annotations.isEmpty()) EMPTY else AnnotationsImpl(annotations)
    }

    /**
     * Answers every query directly without iterating, and matches its empty iterator.
     */
    private object EmptyAnnotations : Annotations {
        override fun toString() = "EMPTY"

        override fun findAnnotation(fqName: FqName): AnnotationDescriptor? = null

        override fun containsFqName(fqName: FqName): Boolean = false

        override fun isEmpty(): Boolean = true

        override fun iterator(): Iterator<AnnotationDescriptor> = emptyList<AnnotationDescriptor>().iterator()
    }
}
