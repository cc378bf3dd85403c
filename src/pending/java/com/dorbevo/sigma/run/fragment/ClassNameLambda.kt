package com.dorbevo.sigma.run.fragment

import com.sellafen.slytherin.biz_common.fragment.collection.ComparisonHelper
import kotlin.reflect.KClass

/**
 * Resolves the Java class name lazily, only when invoked.
 */
class ClassNameLambda(private val kClass: KClass<*>) : () -> String {
    override fun invoke(): String = ComparisonHelper.toJavaClass(kClass).name
}
