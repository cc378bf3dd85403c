package com.lorvodex.spi.service.anno

/**
 * Marks a service implementation for the service locator: the alias it is found under ("" for the
 * default) and how it is cached (0: a new instance on each lookup, otherwise the first one is kept).
 * ServiceMetaLoader registers each marked class with its proxy.
 */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.CLASS)
annotation class Service(val alias: String = "", val cache: Int = 0)
