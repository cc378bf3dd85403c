/*
 * Wraps a Kotlin class as a no-argument function that returns the class's JVM name.
 */
package com.dorbevo.sigma.connect.reactnative

import kotlin.reflect.KClass

class ClassNameLookup(private val clazz: KClass<*>) : () -> String {
    override fun invoke(): String = clazz.java.name
}
