/*
 * Returns the held KClass's Java class name each time it is invoked.
 */
package com.dorbevo.sigma.run.fragment

import kotlin.reflect.KClass

class KClassNameGetter2(val kClass: KClass<*>) : () -> Any? {
    override fun invoke(): Any? {
        return kClass.java.name
    }
}
