/*
 * Runtime-retained tag that gives a module function its script-visible method name.
 */
package com.midenor.sellavel.jslibrary.core

import androidx.annotation.Keep

@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FUNCTION)
@Keep
annotation class ModuleMethod(val methodName: String)
