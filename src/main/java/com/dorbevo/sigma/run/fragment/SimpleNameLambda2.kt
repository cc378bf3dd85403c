/*
 * Wraps a KClass as a no-argument function returning its JVM binary name, package included.
 */
package com.dorbevo.sigma.run.fragment

import kotlin.reflect.KClass

private class SimpleNameLambda2(
    private val kClass: KClass<*>,
) : () -> String {
    override fun invoke(): String = kClass.java.name
}
