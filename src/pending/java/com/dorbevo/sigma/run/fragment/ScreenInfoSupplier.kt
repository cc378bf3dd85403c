package com.dorbevo.sigma.run.fragment

import com.sellafen.slytherin.biz_common.fragment.collection.ComparisonHelper
import kotlin.reflect.KClass

/**
 * Each invocation returns the Java class name of kClass.
 */
class ScreenInfoSupplier(val kClass: KClass<*>) :
    Function0<String> {
    override fun invoke(): String {
        return ComparisonHelper.javaClassOf(kClass).name
    }
}
