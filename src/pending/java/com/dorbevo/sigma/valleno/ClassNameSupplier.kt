package com.dorbevo.sigma.valleno

import com.sellafen.slytherin.biz_common.fragment.collection.SessionRow
import kotlin.reflect.KClass

/**
 * Each call returns the name of the Java class that SessionRow.toJavaClass gives for kClass.
 */
internal class ClassNameSupplier(private val kClass: KClass<*>) : () -> Any? {
    override fun invoke(): Any? {
        return SessionRow.toJavaClass(kClass).name
    }
}
