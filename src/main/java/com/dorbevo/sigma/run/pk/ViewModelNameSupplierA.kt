/*
 * Returns the JVM name of the given Kotlin class each time it is invoked.
 */
package com.dorbevo.sigma.run.pk

import kotlin.reflect.KClass

class ViewModelNameSupplierA(
    private val modelClass: KClass<*>
) : () -> String {

    override fun invoke(): String = modelClass.java.name
}
