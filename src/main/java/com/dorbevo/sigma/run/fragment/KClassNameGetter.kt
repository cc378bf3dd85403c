package com.dorbevo.sigma.run.fragment

import kotlin.reflect.KClass

/** Supplies the JVM class name of [kClass]. */
class KClassNameGetter(private val kClass: KClass<*>) : () -> String {
    /**
     * Returns the name of the Java class resolved from kClass.
     */
    override fun invoke(): String = kClass.java.name
}
