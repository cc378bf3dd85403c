package app.typecheck

import descriptors.CallableDeclaration

internal object TypeCastFunction : (Any?) -> CallableDeclaration? {
    /**
     * Null passes through; any other non-CallableDeclaration throws ClassCastException.
     */
    override fun invoke(p1: Any?): CallableDeclaration? = p1 as CallableDeclaration?
}
