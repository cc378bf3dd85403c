/*
 * Reduces candidates to a smaller set by grouping them through DslComponentData's equivalence
 * checks on each candidate's selected callable declaration. It keeps one representative per group,
 * plus any group members that do not match it.
 */
package app.typecheck

import containers.ValueCollection
import kotlin.reflect.jvm.internal.impl.descriptors.CallableDescriptor as CallableDeclaration
import java.util.LinkedList

internal object MinimalTypeSetUtils {
    fun <H> groupMinimal(
        candidates: Collection<H>,
        typeSelector: (H) -> CallableDeclaration?,
    ): Collection<H> {
        // Zero or one candidate is returned as the same collection, not as a copy.
        if (candidates.size <= 1) return candidates

        val pending = LinkedList(candidates)
        val result = ValueCollection<H>()

        // Nothing in this method removes from pending, so the loop ends only if collectEquivalent
        // takes the grouped values out of it.
        while (pending.isNotEmpty()) {
            val head = pending.first()
            val extraMinimalValues = ValueCollection<H>()
            val equivalents = DslComponentData.collectEquivalent(head, pending, typeSelector) { value ->
                extraMinimalValues.add(value)
            }

            // A lone value with no extras is kept as it is.
            if (equivalents.size == 1 && extraMinimalValues.isEmpty()) {
                result.add(equivalents.single())
                continue
            }

            val representative = DslComponentData.pickRepresentative(equivalents, typeSelector)
            val representiveBase = typeSelector(representative)

            for (value in equivalents) {
                // Members equivalent to the representative are dropped; the rest are kept beside
                // it.
                if (!DslComponentData.isEquivalent(representiveBase, typeSelector(value))) {
                    extraMinimalValues.add(value)
                }
            }

            if (extraMinimalValues.isNotEmpty()) {
                result.addAll(extraMinimalValues)
            }
            result.add(representative)
        }

        return result
    }
}
