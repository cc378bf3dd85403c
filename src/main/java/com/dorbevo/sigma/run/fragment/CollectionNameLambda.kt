/*
 * Supplies the wrapped class's Java binary name, for example "com.example.Outer$Inner".
 */
package com.dorbevo.sigma.run.fragment

import kotlin.reflect.KClass

class CollectionNameLambda(
    val functionName: KClass<*>,
) : Function0<Any?> {
    override fun invoke(): Any {
        return this.functionName.java.name
    }
}
