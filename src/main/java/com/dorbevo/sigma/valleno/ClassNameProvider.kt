/*
 * Returns the fully qualified JVM name of the class it was given, each time it is invoked.
 */
package com.dorbevo.sigma.valleno

import kotlin.reflect.KClass

/**
 * 类名提供器
 * 获取类的全限定名
 */
internal class ClassNameProvider(private val kClass: KClass<*>) : () -> String {
    override fun invoke(): String {
        return kClass.java.name
    }
}
