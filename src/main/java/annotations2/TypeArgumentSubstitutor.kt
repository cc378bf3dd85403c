package annotations2

import kotlin.reflect.jvm.internal.impl.builtins.KotlinBuiltIns
import kotlin.reflect.jvm.internal.impl.descriptors.ModuleDescriptor
import kotlin.reflect.jvm.internal.impl.types.KotlinType
import kotlin.reflect.jvm.internal.impl.types.Variance

/**
 * Builds a type from the built-ins of the given module, using [builtIns]' type
 * with invariant variance.
 */
class TypeArgumentSubstitutor(
    val builtIns: KotlinBuiltIns
) : (ModuleDescriptor) -> KotlinType {

    /**
     * Each call reads builtIns and the substitutor afresh, so nothing is cached between
     * invocations.
     */
    override fun invoke(substitutor: ModuleDescriptor): KotlinType {
        val moduleClassResolver = substitutor.builtIns
        val invariantProjection = Variance.INVARIANT
        val builtinType = builtIns.stringType
        return moduleClassResolver.getArrayType(invariantProjection, builtinType)
    }
}
