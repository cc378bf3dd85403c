/*
 * Builds the error type used when a Java classifier reference cannot be resolved, naming it by the
 * reference's presentable text. Because it is a no-argument function, the type is created only
 * when it is invoked.
 */
package javatypes

import kotlin.jvm.functions.Function0
import kotlin.reflect.jvm.internal.impl.load.java.structure.JavaClassifierType
import kotlin.reflect.jvm.internal.impl.types.SimpleType
import kotlin.reflect.jvm.internal.impl.types.error.ErrorTypeKind
import kotlin.reflect.jvm.internal.impl.types.error.ErrorUtils

internal class UnresolvedJavaClassType(private val classReference: JavaClassifierType) : Function0<SimpleType> {

    override operator fun invoke(): SimpleType {
        // ErrorTypeKind.UNRESOLVED_JAVA_CLASS formats the message as "Unresolved java class <name>".
        return ErrorUtils.createErrorType(
            ErrorTypeKind.UNRESOLVED_JAVA_CLASS, classReference.presentableText
        )
    }

}
