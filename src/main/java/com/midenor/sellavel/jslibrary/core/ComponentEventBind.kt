/*
 * Runtime-retained marker that tags a function with an event name, so it can be read through
 * reflection.
 */
package com.midenor.sellavel.jslibrary.core

import androidx.annotation.Keep

@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FUNCTION)
@Keep
annotation class ComponentEventBind(val eventName: String)
