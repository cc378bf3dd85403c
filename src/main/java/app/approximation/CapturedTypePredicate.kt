package app.approximation

import kotlin.reflect.jvm.internal.impl.resolve.calls.inference.CapturedTypeConstructor
import kotlin.reflect.jvm.internal.impl.types.UnwrappedType

/**
 * True exactly when the type's constructor is a CapturedTypeConstructor, the same test approximateBounds applies.
 */
object CapturedTypePredicate : (UnwrappedType) -> Boolean {
    override fun invoke(p: UnwrappedType): Boolean {
        return p.constructor is CapturedTypeConstructor
    }
}
