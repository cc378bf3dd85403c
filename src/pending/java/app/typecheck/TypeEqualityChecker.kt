/*
 * Subtype check bound to an ordered pair of callable declarations. Identical types always pass.
 * Otherwise both values from g() must be ParameterClassifier instances that
 * ReactNativeHttpServiceProvider.i accepts, given the strict flag and a TypePairMatcher built from
 * this checker.
 */
package app.typecheck

import app.types.TypeCheckerProvider
import com.flyjingfish.openimageglidelib.ReactNativeHttpServiceProvider
import kotlin.reflect.jvm.internal.impl.descriptors.CallableDescriptor as CallableDeclaration
import descriptors.ParameterClassifier
import kotlin.reflect.jvm.internal.impl.types.r0

internal class TypeEqualityChecker(
    val first: CallableDeclaration,
    val second: CallableDeclaration,
    val strict: Boolean,
) : TypeCheckerProvider.SubtypeChecker {
    override fun isSubtype(firstType: r0, secondType: r0): Boolean {
        // Equal types return true before g() is called on either.
        if (firstType == secondType) return true

        val firstClassifier = firstType.g()
        val secondClassifier = secondType.g()

        // This checker's ordered pair reaches ReactNativeHttpServiceProvider.i through TypePairMatcher.
        return firstClassifier is ParameterClassifier &&
                secondClassifier is ParameterClassifier &&
                ReactNativeHttpServiceProvider.i(
                    firstClassifier,
                    secondClassifier,
                    strict,
                    TypePairMatcher(this),
                )
    }
}
