package annotations2

import j90.u_2
import kotlin.reflect.jvm.internal.impl.builtins.c_2
import kotlin.reflect.jvm.internal.impl.types.c0_2
import kotlin.reflect.jvm.internal.impl.types.d1_2

/**
 * Builds a type from the built-ins of the given module, using [builtIns]' type
 * with invariant variance.
 */
class TypeArgumentSubstitutor(
    val builtIns: c_2
) : (u_2) -> c0_2 {

    /**
     * Each call reads builtIns and the substitutor afresh, so nothing is cached between
     * invocations.
     */
    override fun invoke(substitutor: u_2): c0_2 {
        val moduleClassResolver = substitutor.h()
        val invariantProjection = d1_2.INVARIANT
        val builtinType = builtIns.t()
        return moduleClassResolver.h(builtinType, invariantProjection)
    }
}
