package app.approximation

import inference.CapturedTypeConstructor
import kotlin.reflect.jvm.internal.impl.types.c1_2

/**
 * True exactly when D0() is a CapturedTypeConstructor, the same test approximateBounds applies.
 */
object CapturedTypePredicate : (c1_2) -> Boolean {
    override fun invoke(p: c1_2): Boolean {
        return p.D0() is CapturedTypeConstructor
    }
}
