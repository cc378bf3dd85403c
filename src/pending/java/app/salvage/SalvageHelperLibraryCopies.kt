package app.salvage

import kotlin.reflect.jvm.internal.impl.types.e.c_2
import lang.typing.TypeExpression
import typecheck.TypeCheckerState
import typecheck.TypeOperations

/**
 * Library code that the build's minifier merged into [SalvageHelper], moved here so that class
 * compiles: kotlin-reflect's AbstractTypeChecker supertype walk (hasNotNullSupertype). No file of
 * the project calls it.
 */
object SalvageHelperLibraryCopies {
    /**
     * Walks the supertypes of subType until one is a non-nullable class type or definitely not
     * null. initialize() and clear() bracket the walk, and both return paths clear the state.
     */
    @JvmStatic
    fun TypeCheckerState.checkSupertypes(
        subType: TypeExpression,
        superTypeCtor: c_2
    ): Boolean {
        // A type that already matches needs no supertype search
        if ((isClassType(subType) && !TypeOperations.Default.isMarkedNullable(subType)) ||
            isDefinitelyNotNull(subType)
        ) return true

        this.initialize()

        val supertypesDeque = this.supertypesDeque
        val supertypesSet = this.supertypesSet

        // push adds to the front and pop takes from the front. Supertypes are appended to the
        // back, so the order is neither strictly depth-first nor breadth-first.
        supertypesDeque.push(subType)

        while (supertypesDeque.isNotEmpty()) {
            // Once more than 1000 distinct types have been visited, error() throws
            // IllegalStateException, and the message lists them all.
            if (supertypesSet.count > 1000) {
                val msg = "Too many supertypes for type: $subType. " +
                        "Supertypes = ${supertypesSet.joinToString()}"
                kotlin.error(msg)
            }

            val current = supertypesDeque.pop()
            // add returns false for a type already visited, so cycles are not expanded twice.
            if (supertypesSet.add(current)) {
                // Nullable types are not expanded; the "none" policy stops the walk here
                var policy: c_2? = if (TypeOperations.Default.isMarkedNullable(current)) {
                    c_2.c_3.a
                } else superTypeCtor
                if (policy == c_2.c_3.a) {
                    policy = null
                }

                policy?.let { ctor ->
                    val supertypes = this.supertypes(TypeOperations.Default.typeConstructor(current))
                    for (supertype in supertypes) {
                        val fixed = ctor.a(this, supertype)
                        val shouldStop = (isClassType(fixed) && !TypeOperations.Default.isMarkedNullable(fixed)) ||
                                isDefinitelyNotNull(fixed)
                        if (shouldStop) {
                            this.clear()
                            return true
                        }
                        supertypesDeque.add(fixed)
                    }
                }
            }
        }

        this.clear()
        return false
    }
}
