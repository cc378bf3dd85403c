/*
 * Resolves a service interface to an implementation through ServiceManager, using a small builder
 * created by with. with, init and register first run ensureLoaded, which creates the generated
 * meta loader by reflection once per process and passes it to ServiceManager.load. The service
 * getter wraps each lookup in spiBeforeCall and spiAfterCall and reports success or failure
 * through SPIUtil. When the lookup fails it returns defaultIfNull instead of throwing.
 */
package com.lorvodex.spi.service

import android.content.Context
import android.content.pm.ApplicationInfo
import com.lorvodex.spi.service.data.MetaLoader
import com.lorvodex.spi.service.base.SPICallback
import com.lorvodex.spi.service.data.ServiceErrorResult
import com.lorvodex.spi.service.data.ServiceResult

/**
 * Finds the implementation of a service interface: `ServiceLoader.with(X::class.java).setAlias(a).service`.
 * init loads the registrations of ServiceMetaLoader; register adds one at run time. Each lookup is
 * reported to its SPICallback and the global listener.
 */
class ServiceLoader<T> private constructor(private val clazz: Class<T>) {
    private var alias: String = DEFAULT_ALIAS
    private var spiCallback: SPICallback? = null
    private var ignoreDefault = false
    /**
     * Returned on both failure paths: when find throws and when it finds nothing.
     */
    private var defaultIfNull: T? = null

    /**
     * Passing null restores DEFAULT_ALIAS rather than storing null.
     */
    fun setAlias(alias: String?): ServiceLoader<T> = apply { this.alias = alias ?: DEFAULT_ALIAS }

    fun setSpiCallback(callback: SPICallback?): ServiceLoader<T> = apply { spiCallback = callback }

    fun ignoreDefault(ignore: Boolean): ServiceLoader<T> = apply { ignoreDefault = ignore }

    fun setDefaultIfNull(instance: T?): ServiceLoader<T> = apply { defaultIfNull = instance }

    val service: T?
        get() {
        val name = clazz.name
        SPIUtil.spiBeforeCall(name, alias)
        try {
            // The callback is added to ServiceManager before the lookup; nothing in this getter
            // removes it, which deleteSpiCallback does.
            spiCallback?.let { ServiceManager.addSpiCallback(name, alias, it) }
            val impl = try {
                ServiceManager.find(clazz, alias, ignoreDefault)
            } catch (e: Exception) {
                SPIUtil.errorCallback(ServiceErrorResult(name, alias, null, e))
                // This return still passes through the finally block, so spiAfterCall runs on
                // every path, like spiBeforeCall.
                return defaultIfNull
            }
            if (impl != null) {
                SPIUtil.successCallback(ServiceResult(name, alias, impl))
                return impl
            }
            // Finding nothing is also reported as an error, with an IllegalStateException that
            // names the class and alias.
            SPIUtil.errorCallback(ServiceErrorResult(name, alias, defaultIfNull, IllegalStateException("no service $name for alias \"$alias\"")))
            return defaultIfNull
        } finally {
            SPIUtil.spiAfterCall(name, alias)
        }
    }

    companion object {
        private const val META_LOADER_CLASS = "com.lorvodex.spi.loader.ServiceMetaLoader"

        @Volatile
        private var isDebug = false

        @Volatile
        private var globalListener: SpiGlobalListener? = null

        @Volatile
        private var loaded = false

        @JvmStatic
        fun <T> with(clazz: Class<T>): ServiceLoader<T> {
            ensureLoaded()
            return ServiceLoader(clazz)
        }

        /** Loads the registrations; debug logging follows the app's debuggable flag. */
        @JvmStatic
        fun init(context: Context) {
            // isDebug is set before loading; a second init updates the flag but does not reload,
            // because loaded is already true.
            isDebug = (context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0
            ensureLoaded()
        }

        private fun ensureLoaded() {
            // The volatile read lets calls after the first skip the lock.
            if (loaded) return
            synchronized(this) {
                // The check is repeated under the lock so that two threads racing past the first
                // check load only once.
                if (loaded) return
                // The registrations are generated into com.lorvodex.spi.loader.ServiceMetaLoader; it is
                // found by name so that the locator does not depend on every implementation it lists.
                val metaLoader = try {
                    Class.forName(META_LOADER_CLASS).getDeclaredConstructor().newInstance() as? MetaLoader
                } catch (e: ReflectiveOperationException) {
                    // When the class is missing or is not a MetaLoader, nothing is loaded and only
                    // run-time registrations exist. loaded is still set, so no later call tries
                    // again.
                    null
                }
                metaLoader?.let { ServiceManager.load(it) }
                // loaded is set only after ServiceManager.load returns, so a thread that sees it
                // true also sees the loaded registrations.
                loaded = true
            }
        }

        @JvmStatic
        fun getIsDebug(): Boolean = isDebug

        @JvmStatic
        fun getSpiGlobalListener(): SpiGlobalListener? = globalListener

        @JvmStatic
        fun setSpiGlobalListener(listener: SpiGlobalListener?) {
            globalListener = listener
        }

        @JvmStatic
        fun register(clazz: Class<*>, instance: Any, alias: String, cache: Int) {
            // Generated registrations are loaded before the run-time one is added.
            ensureLoaded()
            ServiceManager.register(clazz, instance, alias, cache)
        }

        @JvmStatic
        fun unRegister(clazz: Class<*>, instance: Any?, alias: String) = ServiceManager.unRegister(clazz, instance, alias)

        @JvmStatic
        fun deleteSpiCallback(clazz: Class<*>, alias: String, callback: SPICallback) =
            ServiceManager.deleteSpiCallback(clazz.name, alias, callback)
    }
}
