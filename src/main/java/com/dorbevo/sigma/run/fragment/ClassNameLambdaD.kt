/*
 * When invoked, supplies the fully qualified JVM class name of the wrapped KClass.
 */
package com.dorbevo.sigma.run.fragment

import kotlin.jvm.internal.Lambda
import kotlin.reflect.KClass

internal class ClassNameLambdaD(val kClass: KClass<*>) : Lambda<String>(0), Function0<String> {
    override fun invoke(): String =  kClass.java.name
}
