/*
 * Wraps a class reference as a no-argument function returning its Java class name.
 */
package com.dorbevo.sigma.monthlyreport

import kotlin.jvm.internal.ClassReference

class FragmentClassNameLambda(val kClass: ClassReference) : () -> String {
    override fun invoke(): String = kClass.java.name
}
