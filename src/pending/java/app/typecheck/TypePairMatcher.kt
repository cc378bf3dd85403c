/*
 * Matches a declaration pair only when both equal the owner's first and second, in that order.
 */
package app.typecheck

import kotlin.reflect.jvm.internal.impl.descriptors.DeclarationDescriptor as Declaration

internal class TypePairMatcher(private val owner: TypeEqualityChecker) : (Declaration?, Declaration?) -> Boolean {
    override fun invoke(p1: Declaration?, p2: Declaration?): Boolean {
        return p1 == owner.first && p2 == owner.second
    }
}
