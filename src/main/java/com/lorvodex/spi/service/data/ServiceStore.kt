package com.lorvodex.spi.service.data

/**
 * One registered implementation of a service interface: its class, the proxy that makes it, its
 * alias and cache mode (0: a new instance on each lookup, otherwise the first instance is kept).
 */
class ServiceStore(
    val implClass: Class<*>,
    val proxy: ServiceProxy,
    val alias: String,
    val cache: Int,
) {
    private var instance: Any? = null

    @Synchronized
    fun get(): Any {
        if (cache == 0) return proxy.newInstance()
        return instance ?: proxy.newInstance().also { instance = it }
    }

    companion object {
        @JvmStatic
        fun build(implClass: Class<*>, proxy: ServiceProxy, alias: String, cache: Int): ServiceStore =
            ServiceStore(implClass, proxy, alias, cache)
    }
}
