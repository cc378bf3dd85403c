package javatypes

import kotlin.jvm.functions.Function0
import kotlin.reflect.jvm.internal.impl.types.k0_2
import kotlin.reflect.jvm.internal.impl.types.u_2
import structure.JavaClassReference

internal class UnresolvedJavaClassType(private val classReference: JavaClassReference) : Function0<k0_2> {

    /**
     * The message names the class by its presentable name, so the unresolved class can still be
     * identified.
     */
    override operator fun invoke(): k0_2 {
        return u_2.d(
            "Unresolved java class ${classReference.presentableName()}"
        )
    }

}
