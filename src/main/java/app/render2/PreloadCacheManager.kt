/*
 * Serves component trees from a ComponentTreeCache and starts preloads when component events
 * arrive. onComponentEvent runs a chain of checks: the SDK is installed, the application context
 * is an Application, the variant is non-empty, a per-template flag does not disable the cache, and
 * the template is ready. It then loads the template source, skips the preload if trees already
 * exist for the key, and posts a PreloadTask. createTree returns the newest cached tree and leaves
 * it cached, while createFallbackTree takes it out.
 */
package app.render2

import app.threadpool3.ThreadPoolManager
import android.app.Application
import app.canvas.support.DslLogger
import app.canvas.support.MainThreadDispatcher
import app.config2.DslExpUtils
import app.queue.TaskDispatcher
import app.template.TemplateLoader
import app.template.TemplatePackageSource
import com.sellafen.slytherin.biz_common.fragment.collection.ComparisonHelper
import com.lorvodex.android.sellavel.SellaVel
import com.lorvodex.android.sellavel.render.Component
import com.lorvodex.android.sellavel.render.ComponentTree
import java.util.HashMap

class PreloadCacheManager:ComponentTreeProvider {
    val cache = ComponentTreeCache()
    var initialized: Boolean = false

    override fun createTree(tSource: TemplatePackageSource, variant: String): ComponentTree<*>? {
        // Peeks, so repeated calls return the same tree instance until it is removed or trimmed.
        return peekComponentTreeCache(tSource, variant)
    }

    override fun createFallbackTree(tSource: TemplatePackageSource, variant: String): ComponentTree<*>? {
       // Removes the tree, so each tree is handed out by this path at most once.
       return getComponentTreeCache(tSource, variant)
    }

    override fun onComponentEvent(
        dataId: String,
        templateId: String,
        componentFactory: Component.ComponentFactory2,
        variant: String,
        args: Any?
    ) {
        preLoadComponentTree(dataId, templateId, componentFactory, variant, args)
    }

    /**
     * The first call always passes the early return, because initialized is false. The cache is
     * cleared only when compTreePreload is disabled, and errors are logged instead of thrown.
     */
    fun clearCache(source: TemplatePackageSource) {
        try {
            if (initialized && SellaVel.getInstance().expProvider.getFlag(1) == 1) {
                return
            } else {
                initialized = true
            }
            if (!DslExpUtils.isCompTreePreloadEnabled()) {
                cache.clearCache(source)
            }
        }catch (t: Throwable) {
            val logTask = DslLogger.DslErrorTask("DslPreloadCacheProvider", t) { "clearCache执行异常|${source.name}_${source.version}｜${t.message}" }
            if (DslLogger.enabled) {
                MainThreadDispatcher.runInBackground(logTask)
            } else {
                logTask.invoke()
            }
        }
    }

    private fun peekComponentTreeCache(
        tSource: TemplatePackageSource,
        variant: String
    ):ComponentTree<*>? {
        // getTrees creates an empty list for an unknown key, so a miss still leaves an entry in
        // the trees map.
        val trees = cache.getTrees(ComponentTreeCache.cacheKey(tSource, variant))
        return if (trees.size == 0) {
            val logTask = DslLogger.DslInfoTask("DslCompTreePreloadManager", null) { "peekComponentTreeCache size=0" }
            if (DslLogger.enabled) {
                MainThreadDispatcher.runInBackground(logTask)
            } else {
                logTask.invoke()
            }
            null
        } else {
            trees.peek()
        }
    }

    private fun getComponentTreeCache(
        tSource: TemplatePackageSource,
        variant: String
    ): ComponentTree<*>? {
        val trees = cache.getTrees(ComponentTreeCache.cacheKey(tSource, variant))
        return if (trees.size == 0) {
            val logTask = DslLogger.DslInfoTask("DslCompTreePreloadManager", null) { "getComponentTreeCache size=0" }
            if (DslLogger.enabled) {
                MainThreadDispatcher.runInBackground(logTask)
            } else {
                logTask.invoke()
            }
            null
        } else {
            // Takes the head of the list, which is the newest tree because PreloadTask inserts at
            // index 0.
            trees.removeAt(0)
        }
    }


    /**
     * component预加载componentTree
     */
    private fun preLoadComponentTree(
        dataId: String,
        templateId: String,
        componentFactory: Component.ComponentFactory2,
        variant: String,
        args: Any?
    ) {
        try {
            // Returns before getInstance is used if the SDK is not installed.
            if (!SellaVel.InstanceHolder.isInstalled) {
                ComparisonHelper.log("DslPreLoad:", "lmx preLoadComponentTree 预热失败，dsl未初始化")
                return
            }
            val context = SellaVel.getInstance().context.applicationContext
            // PreloadTask needs an Application, so any other applicationContext type ends the
            // preload here.
            if (context !is Application) {
                val logTask = DslLogger.DslErrorTask("DslCompTreePreloadManager", null) { "preLoadComponentTree applicationContext == null!" }
                if (DslLogger.enabled) {
                    MainThreadDispatcher.runInBackground(logTask)
                } else {
                    logTask.invoke()
                }
                return
            }
            // The log message mentions dataId, but the check is on the variant; an empty variant
            // would produce a key ending in an underscore.
            if (variant.isEmpty()) {
                val logTask = DslLogger.DslErrorTask("DslCompTreePreloadManager", null) { "preLoadComponentTree预热失败|$templateId dataId == null!" }
                if (DslLogger.enabled) {
                    MainThreadDispatcher.runInBackground(logTask)
                } else {
                    logTask.invoke()
                }
                return
            }
            // Only a value of exactly 1 for this templateId stops the preload; a missing value or
            // any other value lets it continue.
            val disableCache = SellaVel.getInstance().expProvider.cacheValue<Map<String, Int>>(HashMap()).get(templateId)
            if (disableCache != null) {
                if (disableCache == 1) {
                    val logTask = DslLogger.DslErrorTask("DslCompTreePreloadManager", null) { "preLoadComponentTree预热失败｜$templateId disableCompTreeCache" }
                    if (DslLogger.enabled) {
                        MainThreadDispatcher.runInBackground(logTask)
                    } else {
                        logTask.invoke()
                    }
                    return

                }
            }
            if (!(SellaVel.getInstance().templateManager.value as TemplateLoader).isReady(templateId, true)) {
                val logTask = DslLogger.DslErrorTask("DslCompTreePreloadManager", null) { "preLoadComponentTree预热失败｜$templateId template is null" }
                if (DslLogger.enabled) {
                    MainThreadDispatcher.runInBackground(logTask)
                } else {
                    logTask.invoke()
                }
                return
            }
            val tSource = (SellaVel.getInstance().templateManager.value as TemplateLoader).loadAsync(templateId, false, false).blockingGet()
            val cacheKey = ComponentTreeCache.cacheKey(tSource, variant)
            val trees = cache.getTrees(cacheKey)
            // This check is not locked; the counter in PreloadTask is what stops two concurrent
            // builds for the same key.
            if (trees.size > 0) {
                val logTask = DslLogger.DslInfoTask("DslCompTreePreloadManager", null) { "preLoadComponentTree not need｜$cacheKey cache exist" }
                if (DslLogger.enabled) {
                    MainThreadDispatcher.runInBackground(logTask)
                } else {
                    logTask.invoke()
                }
                return
            }
            val logTask = DslLogger.DslInfoTask("DslCompTreePreloadManager", null) { "Dsl ComponentTree提交预热｜$cacheKey" }
            if (DslLogger.enabled) {
                MainThreadDispatcher.runInBackground(logTask)
            } else {
                logTask.invoke()
            }
            // dataId fills the task's templateId parameter, which reaches createRenderer.
            val task = ComponentTreeCache.PreloadTask(
                cache,
                context,
                dataId,
                tSource,
                componentFactory,
                variant,
                args
            )
            // Posting to the named pool moves the tree build off the thread that raised the event.
            ThreadPoolManager.postNamed(
                "DslPreLoadComponentTree",
                task
            )
        } catch (t: Throwable) {
            // Failures are logged and swallowed, so the caller of onComponentEvent never sees an
            // exception.
            val logTask = DslLogger.DslErrorTask("DslPreLoad:", t) { "preLoadComponentTree执行异常|${templateId}_$variant｜${t.message}" }
            if (DslLogger.enabled) {
                MainThreadDispatcher.runInBackground(logTask)
            } else {
                logTask.invoke()
            }
        }
    }


}
