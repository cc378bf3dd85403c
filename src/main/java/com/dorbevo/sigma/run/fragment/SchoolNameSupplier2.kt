/*
 * Works like SchoolNameSupplier: invoking it yields viewModelClass's fully qualified Java name.
 */
package com.dorbevo.sigma.run.fragment

import kotlin.reflect.KClass

class SchoolNameSupplier2(
    val viewModelClass: KClass<*>
) : () -> String {
    override fun invoke(): String {
        return viewModelClass.java.name
    }
}
