package com.lorvodex.spi.service

import com.lorvodex.spi.service.base.SPICallback
import com.lorvodex.spi.service.data.MetaLoader
import com.lorvodex.spi.service.data.ServiceProxy
import com.lorvodex.spi.service.data.ServiceStore
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The service registry: each interface's implementations by alias, and the callbacks waiting for a
 * lookup's result (by interface class name, then alias).
 */
object ServiceManager {
    private val stores = HashMap<Class<*>, MutableList<ServiceStore>>()

    @JvmField
    val spiCallbacks = ConcurrentHashMap<String, ConcurrentHashMap<String, CopyOnWriteArrayList<SPICallback?>>>()

    @Synchronized
    fun load(loader: MetaLoader) {
        loader.load(stores)
    }

    /** The implementation registered under alias; for a missing alias the default ("") one unless ignoreDefault. */
    @Synchronized
    fun <T> find(clazz: Class<T>, alias: String, ignoreDefault: Boolean): T? {
        val list = stores[clazz] ?: return null
        val store = list.lastOrNull { it.alias == alias }
            ?: (if (ignoreDefault || alias == DEFAULT_ALIAS) null else list.lastOrNull { it.alias == DEFAULT_ALIAS })
            ?: return null
        return clazz.cast(store.get())
    }

    @Synchronized
    fun register(clazz: Class<*>, instance: Any, alias: String, cache: Int) {
        val proxy = object : ServiceProxy {
            override fun newInstance(): Any = instance
        }
        stores.getOrPut(clazz) { ArrayList() }.add(ServiceStore(instance.javaClass, proxy, alias, cache))
    }

    /** Drops the implementations of clazz under alias (only those that are instance, when it is given). */
    @Synchronized
    fun unRegister(clazz: Class<*>, instance: Any?, alias: String) {
        stores[clazz]?.removeAll { it.alias == alias && (instance == null || it.get() === instance) }
    }

    fun addSpiCallback(iClazzName: String, alias: String, callback: SPICallback) {
        spiCallbacks.getOrPut(iClazzName) { ConcurrentHashMap() }.getOrPut(alias) { CopyOnWriteArrayList() }.add(callback)
    }

    @JvmStatic
    fun deleteSpiCallback(iClazzName: String, alias: String, callback: SPICallback?) {
        spiCallbacks[iClazzName]?.get(alias)?.remove(callback)
    }
}
