/*
 * Function object that returns the JVM name of the wrapped Kotlin class.
 */
package com.dorbevo.sigma.run.fragment

import kotlin.reflect.KClass

class KClassNameProvider(private val kClass: KClass<*>) : () -> String {
    override fun invoke(): String {
        return kClass.java.name
    }

}
