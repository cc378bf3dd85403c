package annotations2

import ga0.b_2
import annotations2.c_2
import annotations2.i_2

/**
 * A collection of annotation instances on one declaration or type.
 *
 * @see c_2
 */
interface Annotations : Iterable<c_2> {
    /**
     * Attempts to find the annotation with the specified [fqName].
     *
     * @return the annotation, or null if no such found.
     */
    fun findAnnotation(fqName: b_2): c_2? =
        firstOrNull { it.c() == fqName }

    /**
     * Returns true if the annotations list contains an annotation with the specified [fqName].
     */
    fun containsFqName(fqName: b_2): Boolean

    /**
     * Returns true if the list of annotations is empty.
     */
    fun isEmpty(): Boolean

    companion object {
        val EMPTY: Annotations = EmptyAnnotations

        /**
         * Empty input always yields the shared EMPTY object, so empty results can be compared by
         * identity. Non-empty lists are wrapped in i_2.
         */
        fun create(annotations: List<c_2>): Annotations =
            if (annotations.isEmpty()) EMPTY else i_2(annotations)
    }

    /**
     * Answers every query directly without iterating, and matches its empty iterator.
     */
    private object EmptyAnnotations : Annotations {
        override fun toString() = "EMPTY"

        override fun findAnnotation(fqName: b_2): c_2? = null

        override fun containsFqName(fqName: b_2): Boolean = false

        override fun isEmpty(): Boolean = true

        override fun iterator(): Iterator<c_2> = emptyList<c_2>().iterator()
    }
}
