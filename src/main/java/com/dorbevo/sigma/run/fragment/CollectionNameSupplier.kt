/*
 * Supplies the Java binary name of the wrapped class on every call.
 */
package com.dorbevo.sigma.run.fragment

import kotlin.reflect.KClass

class CollectionNameSupplier(
    val collection: KClass<*>,
) : Function0<Any?> {
    override fun invoke(): Any {
        return this.collection.java.name
    }
}
