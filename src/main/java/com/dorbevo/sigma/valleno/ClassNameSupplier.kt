package com.dorbevo.sigma.valleno

import kotlin.reflect.KClass

/**
 * Each call returns the name of kClass's Java class.
 */
internal class ClassNameSupplier(private val kClass: KClass<*>) : () -> Any? {
    override fun invoke(): Any? {
        return kClass.java.name
    }
}
