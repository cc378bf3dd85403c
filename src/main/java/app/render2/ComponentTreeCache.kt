/*
 * Keeps preloaded component trees in lists keyed by template name, version and variant, with each
 * list ordered newest first. PreloadTask runs on a worker thread: it claims the key through a
 * per-key counter, builds a root tree, puts it at the head of the key's list, records the variant
 * under the template name, and trims the list to that template's limit. The names map is the only
 * index from a template name to its keys, and clearCache uses it to drop trees and counters. Every
 * reader and writer must build keys through cacheKey so that they match.
 */
package app.render2

import android.app.Application
import app.canvas.dsl.FallbackComponentFactory
import app.canvas.support.DslLogger
import app.canvas.support.MainThreadDispatcher
import app.tracking2.TrackListener
import app.template.TemplatePackageSource
import com.lorvodex.android.sellavel.SellaVel
import com.lorvodex.android.sellavel.internal.ComponentTreeCreator
import com.lorvodex.android.sellavel.internal.TemplateLoadHelper
import com.lorvodex.android.sellavel.render.Component
import com.lorvodex.android.sellavel.render.ComponentTree
import java.io.IOException
import java.lang.ref.WeakReference
import java.security.NoSuchAlgorithmException
import java.util.HashMap
import java.util.LinkedList
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger

class ComponentTreeCache {

    /**
     * Maps a cache key to its live list of trees; index 0 holds the newest tree, which is what
     * callers peek at or remove.
     */
    val trees = ConcurrentHashMap<String, LinkedList<ComponentTree<*>>>()
    /**
     * Maps a template name to the variants preloaded for it, so that clearCache can rebuild every
     * key of that template.
     */
    val names = ConcurrentHashMap<String, HashSet<String>>()
    /**
     * Maps a cache key to the number of preloads running for it; every read and write synchronizes
     * on this map.
     */
    val counters = ConcurrentHashMap<String, AtomicInteger>()
    /**
     * Maps a template name to the maximum number of trees kept for it; cacheLimit fills it on
     * first use.
     */
    val cacheLimits = ConcurrentHashMap<String, Int>()


    /**
     * 清理key相关的缓存
     */
    @Synchronized
    fun clearCache(info: TemplatePackageSource) {
        cacheLimits.remove(info.name)
        names.getOrPut(info.name) { hashSetOf() }.forEach {
            val key = cacheKey(info, it)
            trees.remove(key)
            counters.remove(key)
        }
        names.remove(info.name)
    }


    @Synchronized
    fun getTrees(key: String): LinkedList<ComponentTree<*>> {
        // Creating the list under the instance lock ensures there is one list per key; the caller
        // gets the live list, so any change to it changes the cache.
        return trees.getOrPut(key) {
            LinkedList()
        }
    }


    /**
     * Loads the limits map only while it is empty and returns 1 for names not in it. For example,
     * with {"a":3}, cacheLimit("a") returns 3 and cacheLimit("b") returns 1. If loading fails or
     * yields nothing, the map stays empty and the next call tries again.
     */
    fun cacheLimit(tId: String): Int {
        val currentLimits = cacheLimits
        if (currentLimits.isEmpty()) {
            val limits: Map<String, Int> = try {
                SellaVel.getInstance().expProvider.cacheValue<Map<String, Int>>(HashMap())
            } catch (t: Throwable) {
                // When logging is enabled the log task runs in the background; otherwise it runs
                // inline. The same pattern repeats below.
                val logTask = DslLogger.DslErrorTask("DslExpUtils", t) { "dslOptions load error｜${t.message}" }
                if (DslLogger.enabled) {
                    MainThreadDispatcher.runInBackground(logTask)
                } else {
                    logTask.invoke()
                }
                HashMap()
            }
            currentLimits.putAll(limits)
        }
        return currentLimits[tId] ?: 1
    }


    class PreloadTask(
        cache: ComponentTreeCache,
        val application: Application,
        val templateId: String,
        val componentInfo: TemplatePackageSource,
        val component: Component.ComponentFactory2,
        val variant: String,
        val params: Any?
    ) : Runnable {
        /**
         * A weak reference keeps a queued task from holding the cache alive; run returns at once
         * if the cache is gone.
         */
        val cacheRef = WeakReference(cache)
        /**
         * Lazy, so the component snapshot is taken on the worker thread, and preload hands the
         * same factory to the renderer and to the tree creator.
         */
        val componentLazy: Lazy<Component.ComponentFactory2> = lazy {
            val components = SellaVel.getInstance().snapshotComponents()
            FallbackComponentFactory(components, component)
        }

        override fun run() {
            try {
                val wrapper = cacheRef.get() ?: return
                val cacheKey = cacheKey(componentInfo, variant)
                // The check and the increment happen under one lock, so only one task per key goes
                // on. For two tasks with the same key, the first sees 0 and sets it to 1; the
                // second sees 1, logs, and returns.
                synchronized(wrapper.counters) {
                    val holder = wrapper.counters.getOrPut(cacheKey) { AtomicInteger(0) }
                    //计数大于0表示该key正在预加载
                    if (holder.get() > 0) {
                        val logTask = DslLogger.DslInfoTask("DslCompTreePreloadManager", null) { "componentTree正在预加载中｜$cacheKey" }
                        if (DslLogger.enabled) {
                            MainThreadDispatcher.runInBackground(logTask)
                        } else {
                            logTask.invoke()
                        }
                        return
                    }
                    holder.incrementAndGet()
                }
                try {
                    preload(wrapper)
                } finally {
                    //预加载完后需要将计数还原
                    synchronized(wrapper.counters) { wrapper.counters.get(cacheKey)?.decrementAndGet() }
                }
                val logTask = DslLogger.DslInfoTask("DslCompTreePreloadManager", null) { "Dsl ComponentTree预热成功｜$cacheKey" }
                if (DslLogger.enabled) {
                    MainThreadDispatcher.runInBackground(logTask)
                } else {
                    logTask.invoke()
                }
            } catch (t: Throwable) {
                val logTask = DslLogger.DslErrorTask("DslPreLoad:", t) { "PreLoadCompTreeTask执行异常|${componentInfo.name}_${componentInfo.version}_${variant}｜${t.message}" }
                if (DslLogger.enabled) {
                    MainThreadDispatcher.runInBackground(logTask)
                } else {
                    logTask.invoke()
                }
            }
        }

        @Throws(IOException::class, NoSuchAlgorithmException::class)
        fun preload(provider: ComponentTreeCache) {
            val renderer = SellaVel.getInstance().createRenderer(
                application,
                this.componentLazy.value,
                TrackListener.DEFAULT, componentInfo, templateId
            ).apply {
                this.measured = true
                this.layoutRequested = true
            }
            val dataProvider = TemplateLoadHelper.instance
            val dataSource = dataProvider.fetchTemplateInfo(componentInfo, null)
            val rootTree = ComponentTreeCreator(
                renderer, this.componentLazy.value,
                null, "from_pre_load", 0xC
            ).createRootTree(dataSource, params, variant)
            // Locking on the cache instance matches its @Synchronized methods, so the insert and
            // the trim are atomic with respect to getTrees and clearCache.
            synchronized(provider) {
                val trees = provider.getTrees(cacheKey(componentInfo, variant))
                trees.add(0, rootTree)
                provider.names.getOrPut(componentInfo.name) { hashSetOf() }.add(variant)
                val maxSize = provider.cacheLimit(componentInfo.name)
                if (trees.size > maxSize) {
                    // Removes from the tail backward, so lower indexes stay valid and the oldest
                    // trees go first. With a limit of 1 and a size of 2, only index 1 is removed.
                    for (i in (trees.size - 1) downTo maxSize) {
                        val logTask = DslLogger.DslInfoTask("DslCompTreePreloadManager", null) { "缓存个数超限，移除index=$i" }
                        if (DslLogger.enabled) {
                            MainThreadDispatcher.runInBackground(logTask)
                        } else {
                            logTask.invoke()
                        }

                        trees.removeAt(i)
                    }
                }
            }
        }

    }

    companion object {
        @JvmStatic
        fun cacheKey(info: TemplatePackageSource, variant: String): String {
            // Joins name, version and variant with underscores, for example "card_3_big".
            return "${info.name}_${info.version}_$variant"
        }
    }

}
