/*
 * Extension functions on KClass that pass the receiver's Java class to ServiceLoader. This lets
 * callers look up, register, unregister or drop callbacks with calls such as Foo::class.service()
 * or Foo::class.register(impl).
 */
package com.lorvodex.spi.service

import com.lorvodex.spi.service.base.SPICallback
import kotlin.reflect.KClass

/**
 * The alias used when a caller names none; every helper below defaults to it.
 */
const val DEFAULT_ALIAS = ""

fun <T : Any> KClass<T>.service(
    alias: String = DEFAULT_ALIAS, spiCallback: SPICallback? = null
): T? {
    return ServiceLoader.with(this.java)
            .setAlias(alias)
            .setSpiCallback(spiCallback)
            .service
}

/**
 * A call that passes neither ignoreDefault nor serviceInstance goes to the shorter overload above,
 * because Kotlin prefers the candidate that leaves fewer defaults unused. This overload also
 * passes the ignore-default flag and a fallback instance.
 */
fun <T : Any> KClass<T>.service(
    alias: String = DEFAULT_ALIAS, spiCallback: SPICallback? = null,
    ignoreDefault: Boolean = false, serviceInstance: T? = null
): T? {
    return ServiceLoader.with(this.java)
            .setAlias(alias)
            .setSpiCallback(spiCallback)
            .ignoreDefault(ignoreDefault)
            .setDefaultIfNull(serviceInstance)
            .service
}

fun <T : Any> KClass<T>.register(
    instance: T,
    alias: String = DEFAULT_ALIAS,
    cache: Int = 0
) {
    // cache is passed to ServiceLoader unchanged and defaults to 0.
    ServiceLoader.register(this.java, instance, alias, cache)
}

fun <T : Any> KClass<T>.unregister(
    instance: T? = null,
    alias: String = DEFAULT_ALIAS
) {
    // instance may be null, and it reaches ServiceLoader.unRegister as given.
    ServiceLoader.unRegister(this.java, instance, alias)
}

fun <T : Any> KClass<T>.deleteSpiCallback(
    alias: String = DEFAULT_ALIAS,
    callback: SPICallback
) {
    ServiceLoader.deleteSpiCallback(this.java, alias, callback)
}
