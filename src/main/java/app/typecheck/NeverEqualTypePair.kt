/*
 * Function object returning false for every pair of non-null declarations it receives.
 */
package app.typecheck

import kotlin.reflect.jvm.internal.impl.descriptors.DeclarationDescriptor as Declaration

internal object NeverEqualTypePair : (Declaration, Declaration) -> Boolean {
    override fun invoke(p1: Declaration, p2: Declaration): Boolean = false
}
