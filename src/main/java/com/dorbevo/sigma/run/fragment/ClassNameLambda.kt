/*
 * Supplies the wrapped class's JVM binary name each time it is invoked.
 */
package com.dorbevo.sigma.run.fragment

import kotlin.reflect.KClass

class ClassNameLambda(private val kClass: KClass<*>) : () -> String {
    override fun invoke(): String = kClass.java.name
}
