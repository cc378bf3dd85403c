package annotations2

import ga0.b_2
import annotations2.c_2

class CompositeAnnotations(
    private val annotationList: List<Annotations>
) : Annotations {
    constructor(vararg annotations: Annotations) : this(annotations.toList())

    /**
     * Earlier lists take priority: the sequence stops at the first list that returns a match.
     */
    override fun findAnnotation(fqName: b_2): c_2? {
        return annotationList.asSequence()
            .mapNotNull { it.findAnnotation(fqName) }
            .firstOrNull()
    }

    /**
     * True when annotationList itself is empty.
     */
    override fun isEmpty() = annotationList.all { it.isEmpty() }

    /**
     * Lazily yields annotations in list order without copying them into one list.
     */
    override fun iterator(): Iterator<c_2> {
        return annotationList
            .asSequence()
            .flatMap { it.asSequence() }
            .iterator()
    }

    override fun containsFqName(fqName: b_2): Boolean {
        return annotationList.any { it.containsFqName(fqName) }
    }
}
