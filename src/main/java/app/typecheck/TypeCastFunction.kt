/*
 * Casts any value to a nullable callable declaration; another non-null type throws
 * ClassCastException.
 */
package app.typecheck

import kotlin.reflect.jvm.internal.impl.descriptors.CallableDescriptor as CallableDeclaration

internal object TypeCastFunction : (Any?) -> CallableDeclaration? {
    override fun invoke(p1: Any?): CallableDeclaration? = p1 as CallableDeclaration?
}
