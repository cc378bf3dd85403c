package com.lorvodex.spi.service.data

/**
 * Fills the service registry: load puts each interface's implementations into the map it is given.
 */
abstract class MetaLoader {
    abstract fun load(map: MutableMap<Class<*>, MutableList<ServiceStore>>)

    /** Adds store to the implementations of iface, after the ones added before. */
    fun putMeta(iface: Class<*>, store: ServiceStore, map: MutableMap<Class<*>, MutableList<ServiceStore>>) {
        map.getOrPut(iface) { ArrayList() }.add(store)
    }
}
