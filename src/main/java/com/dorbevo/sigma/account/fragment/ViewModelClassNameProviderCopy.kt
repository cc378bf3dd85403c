/*
 * Exposes the wrapped Kotlin class's JVM name as a no-argument function.
 */
package com.dorbevo.sigma.account.fragment

import kotlin.reflect.KClass

class ViewModelClassNameProviderCopy(val kClass: KClass<*>) : Function0<Any?> {
    override fun invoke(): Any? = kClass.java.name
}
