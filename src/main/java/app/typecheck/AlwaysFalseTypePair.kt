/*
 * Function object that answers false for any pair of declarations, null included.
 */
package app.typecheck

import kotlin.reflect.jvm.internal.impl.descriptors.DeclarationDescriptor as Declaration

internal object AlwaysFalseTypePair : (Declaration?, Declaration?) -> Boolean {
    override fun invoke(p1: Declaration?, p2: Declaration?): Boolean = false
}
