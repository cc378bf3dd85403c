/*
 * Supplies the model class's fully qualified JVM name as a zero-argument function.
 */
package com.dorbevo.sigma.route.fragment

import kotlin.jvm.internal.Lambda
import kotlin.reflect.KClass

class RouteFragmentNameProvider(val modelClass: KClass<*>) : Lambda<String>(0), () -> String {
    override fun invoke() = modelClass.java.name
}
