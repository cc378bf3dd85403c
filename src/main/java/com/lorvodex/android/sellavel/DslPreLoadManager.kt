/*
 * Pre-creates Android views for DSL templates in the background and hands them out later for
 * reuse. preLoadTemplates submits a PreLoadTask to a thread pool. The task resolves each
 * template's target count, loads the template, walks its node config through buildViews into a map
 * from nid to CachedView, and appends that map to a queue keyed by name_version with addViewCache.
 * Callers take the oldest map with popViewCache, or with getViewCacheWithAutoFill, which also
 * schedules a refill when the queue runs low. The queues are guarded by this object's monitor, the
 * in-flight build counters by a lock on viewCacheCounters, and maxCacheCounts caches per-template
 * counts read from the experiment provider.
 */
package com.lorvodex.android.sellavel

import android.app.Application
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.sellafen.slytherin.biz_common.fragment.collection.ComparisonHelper
import com.lorvodex.android.sellavel.internal.TemplateLoadHelper
import com.lorvodex.android.sellavel.kitt.view.DslFrameLayoutView
import com.lorvodex.android.sellavel.kitt.view.DslLinearLayoutView
import com.lorvodex.android.sellavel.kitt.view.DslTextView
import com.lorvodex.android.sellavel.widget.CanvasImageView
import com.lorvodex.android.sellavel.widget.CanvasYogaLayout
import com.facebook.yoga.YogaNode
import app.config2.DslExpUtils
import app.config2.TemplatePreloadCountErrorMessage
import app.threadpool3.LightThreadPoolExecutor
import threadpool.ThreadPools
import app.canvas.support.DslLogger
import app.bootstrap3.CacheOverflowMessage
import render.SafeNumberParser
import render.TemplateUtils
import task4.TaskPriority
import app.template.TemplateLoader
import app.template.TemplatePackageSource
import app.threadpool3.ThreadPoolManager
import app.tracking2.TrackListener
import app.task.RunnableWrapper
import com.facebook.yoga.YogaNodeFactory
import java.io.File
import java.util.ConcurrentModificationException
import java.util.LinkedList
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger

/**
 * The queues in viewCacheMap are plain LinkedLists, so every append or removal happens in code
 * synchronized on this object; the ConcurrentHashMap only makes looking up a queue concurrent.
 */
object DslPreLoadManager {

    // 缓存viewCache, 基于模板的name_version作为key
    private val viewCacheMap = ConcurrentHashMap<String, LinkedList<HashMap<String, CachedView>>>()

    // key为模板的name_version, value为正在预创建的个数
    private val viewCacheCounters = ConcurrentHashMap<String, AtomicInteger>()

    // key为templateName, value为最大缓存个数
    private val maxCacheCounts = ConcurrentHashMap<String, Int>()

    // 已有nid，但是预创建可能是分属业务组件 的templateName，白名单
    private val preloadNamesWithAutoFill: HashSet<String> = hashSetOf("shop_goods_card", "shopping_map", "shopping_live")

    /**
     * Runnable that warms the cache for a list of template names; preLoadTemplates creates one per
     * call and hands it to a thread pool.
     */
    private class PreLoadTask(
        private val application: Application,
        private val templateNames: List<String>,
        private val sync: Boolean
    ) : Runnable {
        private val cacheCount: Int? = null

        override fun run() {
            try {
                if (SellaVel.getInstance().expProvider.disablePreLoadTemplate(0) == 1) {
                    // 全局开关控制
                    return
                }
                for (templateName in templateNames) {
                    // This is the same experiment map that getMaxCacheCount reads counts from; a
                    // value of 1 under the template name skips that template.
                    val disableViewCache = SellaVel.getInstance().expProvider.fetchAll(HashMap<String, Int>())[templateName] == 1
                    if (disableViewCache) {
                        DslLogger.error("DslPreLoad:", null) {
                            "preLoadTemplate预热失败 templateName=$templateName disableViewCache!"
                        }
                        continue
                    }
                    // A set cacheCount is also written into maxCacheCounts so later
                    // getMaxCacheCount calls return it; otherwise the count comes from
                    // getMaxCacheCount.
                    val cacheMaxCount = cacheCount?.apply { maxCacheCounts[templateName] = this } ?: getMaxCacheCount(templateName)
                    if (cacheMaxCount <= 0) {
                        DslLogger.error("DslPreLoad:", null) {
                            "PreLoadTask template=$templateName 预热失败cacheMaxCount=$cacheMaxCount"
                        }
                    } else {
                        // Sync mode attempts one build; otherwise up to cacheMaxCount builds run
                        // one after another on this thread. With a count of 3, three attempts are
                        // made, and each returns early once the queue already holds 3 sets.
                        if (sync) {
                            preLoadTemplate(cacheMaxCount, templateName)
                        } else {
                            repeat(cacheMaxCount) {
                                preLoadTemplate(cacheMaxCount, templateName)
                            }
                        }
                    }
                }
            } catch (e: Throwable) {
                SellaVel.getInstance()
                // Any exception escaping the loop ends the task, so names after the failing one in
                // templateNames are not preloaded.
                DslLogger.error("PreLoadTask", null) {
                    "DSL PreLoadTask异常:error=${e.message}"
                }
            }
        }

        // Builds at most one view set. The order is: load the template only if it is ready, stop
        // if the queue is full, reserve a build slot, build, then release the slot.
        private fun preLoadTemplate(cacheMaxCount: Int, templateName: String) {
            DslLogger.info("DslPreLoad:", null) { "DSL 预热开始> template:$templateName" }
            var template: TemplatePackageSource? = null
            try {
                // loadAsync is awaited with blockingGet, so this pool thread waits for the load; a
                // template not yet ready is skipped.
                template = if ((SellaVel.getInstance().templateManager.value as TemplateLoader).isReady(templateName, true)) {
                    (SellaVel.getInstance().templateManager.value as TemplateLoader).loadAsync(templateName, false, false).blockingGet()
                } else {
                    null
                }
                if (template == null) {
                    DslLogger.error("DslPreLoad:", null) {
                        "DSL 预热失败> template:$templateName TemplateLoadFail"
                    }
                    return
                }
                val cache = getViewCacheList(template)
                // This check and the slot check below run apart from the final append, so
                // concurrent builds can push the queue past cacheMaxCount; addViewCache trims the
                // excess.
                if (cache.size >= cacheMaxCount) {
                    DslLogger.info("DslPreLoad:", null) {
                        "DSL 预热>预创建个数已满足: $templateName viewCacheCount=${cache.size} 预热个数cacheMaxCount=$cacheMaxCount"
                    }
                    return
                }
                val key = getCacheKey(template)
                // The counter tracks builds in progress for this key, not cached sets, and caps
                // them at cacheMaxCount. Get-or-create, check and increment share one lock so two
                // threads cannot both take the last slot.
                synchronized(viewCacheCounters) {
                    val counter = viewCacheCounters[key] ?: AtomicInteger(0).also { viewCacheCounters[key] = it }
                    if (counter.get() >= cacheMaxCount) {
                        DslLogger.info("DslPreLoad:", null) { "DSL 预热>正在预创建:$template ; cacheMaxCount=$cacheMaxCount" }
                        return
                    } else {
                        counter.incrementAndGet()
                    }
                }
                // preLoadRealTemplate catches its own exceptions and returns false, so a failed
                // build still reaches the slot release below.
                val success = preLoadRealTemplate(template)
                if (success) {
                    DslLogger.info("DslPreLoad:", null) {
                        "DSL 预热完成:$template"
                    }
                } else {
                    DslLogger.info("DslPreLoad:", null) {
                        "DSL 预热异常:$template"
                    }
                }
                synchronized(viewCacheCounters) {
                    val counter = viewCacheCounters[key]
                    counter?.decrementAndGet()
                }
            } catch (e: Throwable) {
                DslLogger.error("DslPreLoad:", e) { "DSL PreLoadTask异常，${template?.name}:${template?.version}，${e.message}" }
            }
        }

        // Returns true only when the root config is a map and at least one view was built and
        // queued; empty initialParams, a non-map root, no views or any exception give false.
        @Suppress("NOTHING_TO_INLINE")
        private inline fun preLoadRealTemplate(template: TemplatePackageSource): Boolean {
            //封装异常catch，这个方法无需回调了
            try {
                val templateInfo = TemplateLoadHelper.instance.fetchTemplateInfo(template, null)
                val initialParams = templateInfo.initialParams
                if (initialParams.isEmpty()) {
                    return false
                }
                val createdViews = HashMap<String, CachedView>()
                val rootViewConfig = initialParams as? Map<*, *>
                rootViewConfig?.apply {
                    // 是否开启了自定义组件自动补全, 整体模板是否有白名单里的未注册的自定义组件
                    // 有的模板有nid, 但是预加载时有时有可能因为依赖的自定义组件未注册导致预创建失败
                    // 默认只盲猜那几个预创建的任务有这种情况
                    val autoFill = SellaVel.getInstance().expProvider.enableLostNodeAutoFill(1) == 1 &&
                        preloadNamesWithAutoFill.contains(template.name)
                    buildViews(template, application, this, createdViews, autoFill)
                }
                if (createdViews.isNotEmpty()) {
                    addViewCache(template, createdViews)
                    return true
                }
            } catch (e: ConcurrentModificationException) {
                DslLogger.error("DslPreLoad:", e) {
                    "templatePreloadReal执行异常|${template.name}_${template.version}｜${e.message}"
                }
                return false
            } catch (e: Throwable) {
                DslLogger.error("DslPreLoad:", e) {
                    "templatePreloadReal执行异常|${template.name}_${template.version}｜${e.message}"
                }
                return false
            }
            return false
        }

    }

    /**
     * One pre-created view with its yoga node; the node is null for the capitalised types in
     * buildViews.
     */
    class CachedView(val view: View, val yogaNode: YogaNode?)

    /**
     * A template with name card and version 2 gets key card_2, so each version has its own queue
     * and counter.
     */
    @Suppress("NOTHING_TO_INLINE")
    private inline fun getCacheKey(template: TemplatePackageSource): String {
        return "${template.name}_${template.version}"
    }

    /**
     * The first lookup of a name missing from maxCacheCounts copies the whole provider map in; a
     * failed fetch is logged and treated as empty. A name the provider lacks stays missing, so
     * every later call for it fetches again.
     */
    private fun getMaxCacheCount(templateName: String): Int {
        if (!maxCacheCounts.containsKey(templateName)) {
            val map = try {
                SellaVel.getInstance().expProvider.fetchAll(HashMap<String, Int>())
            } catch (e: Throwable) {
                DslLogger.error("DslExpUtils", e, TemplatePreloadCountErrorMessage(e))
                HashMap()
            }
            maxCacheCounts.putAll(map)
        }
        // Given the fallback of 0 noted beside it, a missing name yields 0, which PreLoadTask
        // treats as no preloading.
        return SafeNumberParser.safeToInt(0, maxCacheCounts[templateName]) // 默认为0
    }

    @Synchronized
    private fun getViewCacheList(template: TemplatePackageSource): LinkedList<HashMap<String, CachedView>> {
        val cacheKey = getCacheKey(template)
        return viewCacheMap.getOrPut(cacheKey) { LinkedList() }
    }

    /**
     * Takes the oldest view set like popViewCache, but first checks the fill level and, when low,
     * submits an asynchronous refill. That refill cannot serve this call, so an empty queue still
     * returns null.
     */
    fun getViewCacheWithAutoFill(template: TemplatePackageSource): HashMap<String, CachedView>? {
        val list = getViewCacheList(template)
        val cacheMaxCount = getMaxCacheCount(template.name)
        // 当存在缓存但是视图已经被拆除等情况的异常情况, 补充缓存
        val autoFillThreshold = lazy {
            // 如果小于一半进行自动补全
            cacheMaxCount / 2
        }
        // The threshold is half the max rounded down: a max of 5 gives 2, so sizes 0 and 1 trigger
        // a refill; with a max of 0 or 1 only an empty queue does.
        if (SellaVel.InstanceHolder.isInstalled && (list.size < autoFillThreshold.value || list.size == 0)) {
            DslLogger.info("DslPreLoad:", null) {
                "viewCache自动补全|${template.name}|视图个数${list.size} autoFillThreshold=${autoFillThreshold.value}"
            }
            preLoadTemplates(SellaVel.getInstance().context.applicationContext as? Application, listOf(template.name), false)
        }
        synchronized(this) {
            if (list.isEmpty()) {
                return null
            }
            if (SellaVel.getInstance().expProvider.enableLostNodeAutoFill(1) != 1) {
                return list.removeAt(0)
            }
            // Removal runs under the manager lock, like popViewCache and addViewCache. Any failure
            // is logged and null is returned.
            try {
                val views = list.first()
                list.removeAt(0)
                return views
            } catch (exception: IndexOutOfBoundsException) {
                DslLogger.info("DslPreLoad:", exception) {
                    "IndexOutOfBoundsException|${template.name}|list.removeAt fail"
                }
            } catch (exception: Throwable) {
                DslLogger.info("DslPreLoad:", exception) {
                    "getViewCacheByAutoFill|${template.name}|list.removeAt fail"
                }
            }
        }
        return null
    }

    /**
     * Removes and returns the oldest set, or null when none is queued; it never schedules a
     * refill.
     */
    @Synchronized
    fun popViewCache(template: TemplatePackageSource): HashMap<String, CachedView>? {
        val list = getViewCacheList(template)
        if (list.isEmpty()) {
            return null
        }
        return list.removeAt(0)
    }

    /**
     * Appends at the tail, then trims the tail back to the current max. With a max of 2 and two
     * sets queued, the append makes the size 3, the loop runs for i = 2 only and drops the set
     * just added. With a max of 0 every set is removed.
     */
    private fun addViewCache(template: TemplatePackageSource, views: HashMap<String, CachedView>) {
        synchronized(this) {
            val list = getViewCacheList(template)
            list.add(list.size, views)
            val maxCount = getMaxCacheCount(template.name)
            if (list.size > maxCount) {
                for (i in (list.size - 1) downTo maxCount) {
                    DslLogger.info("DslPreLoad:", null, CacheOverflowMessage(i))
                    list.removeAt(i)
                }
            }
        }
    }

    /**
     * Walks the config depth first, parent before children, putting one CachedView per recognised
     * node into views under its nid; a later node with the same nid replaces the earlier entry. A
     * node without nid is logged and returned from before its children, so its subtree gets no
     * views, while a node with nid but an unknown type gets no view and its children are still
     * visited.
     */
    private fun buildViews(
        template: TemplatePackageSource,
        application: Application,
        rootViewConfig: Map<*, *>,
        views: HashMap<String, CachedView>,
        allowLostCustomNode: Boolean,
    ) {
        val type = rootViewConfig["type"]
        val nid = TemplateUtils.safeToString(rootViewConfig["nid"], "")
        if (nid.isNotEmpty()) {
            // Lower-case types get a YogaNode: flexbox reuses the layout's own, the others a fresh
            // yoga node. Capitalised types carry no YogaNode.
            if (type == "flexbox") {
                CanvasYogaLayout(application).also {
                    views[nid] = CachedView(it, it.yogaNode)
                }
            } else if (type == "image") {
                CanvasImageView(application).also {
                    views[nid] = CachedView(it, YogaNodeFactory.create())
                }
            } else if (type == "text" || type == "span_text") {
                AppCompatTextView(application).also {
                    views[nid] = CachedView(it, YogaNodeFactory.create())
                }
            } else if (type == "view") {
                View(application).also {
                    views[nid] = CachedView(it, YogaNodeFactory.create())
                }
            } else if (type == "TextView" || type == "SpanTextView") {
                DslTextView(application).also {
                    views[nid] = CachedView(it, null)
                }
            } else if (type == "ImageView") {
                CanvasImageView(application).also {
                    views[nid] = CachedView(it, null)
                }
            } else if (type == "TokenTextView") {
                com.lorvodex.xhstheme.view.texttoken.view.TextTokenCustomView(application).also {
                    views[nid] = CachedView(it, null)
                }
            } else if (type == "FrameLayout") {
                DslFrameLayoutView(application).also {
                    views[nid] = CachedView(it, null)
                }
            } else if (type == "LinearLayout") {
                DslLinearLayoutView(application).also {
                    views[nid] = CachedView(it, null)
                }
            } else if (allowLostCustomNode) {
                // Reached only with autofill on: the package is reloaded from its unzip directory
                // to read its declared business components, and a node is created only if its type
                // is declared there and registered in SellaVel components.
                try {
                    val bizName = TemplateUtils.loadTemplatePackage(
                        File(template.unzipDirectory),
                        template.fileType
                    )
                    // 只预创建模板声明过的自定义组件
                    if (type is String && bizName?.bizComponents?.contains(type) == true) {
                        if (!SellaVel.getInstance().components.containsKey(type)) {
                            DslLogger.info("DslPreLoad:", null) {
                                "自定义组件=${type}预创建失败｜${template.name}_${template.version} nid=$nid 还未注册"
                            }
                        } else {
                            val components = SellaVel.getInstance().snapshotComponents()
                            val dataCollector = TrackListener.DEFAULT
                            val renderer = SellaVel.getInstance()
                                .createRenderer(application, components, dataCollector, template, bizName?.name ?: "")
                                .apply {
                                    // The renderer is flagged measured and layout-requested before the
                                    // component is created from it.
                                    this.measured = true
                                    this.layoutRequested = true
                                }
                            components.createByType(renderer, type)
                        }
                    }
                } catch (e: IllegalStateException) {
                    // Both handlers log and fall through, so the walk still continues into this
                    // node's children.
                    DslLogger.error("DslPreLoad:", null) {
                        "自定义组件=${type}预创建失败｜${template.name}_${template.version} nid=$nid errMsg=${e.message}"
                    }
                } catch (e: Throwable) {
                    DslLogger.error("DslPreLoad:", null) {
                        "自定义组件=${type}预创建失败｜${template.name}_${template.version} nid=$nid errMsg=${e.message}"
                    }
                }
            }
        } else {
            DslLogger.error("DslPreLoadManager", null) {
                "模版预热失败，没有nid｜${template.name}_${template.version}"
            }
            return
        }

        SellaVel.getInstance()
        val children = rootViewConfig["children"] as? List<*>
        if (!children.isNullOrEmpty()) {
            for (childConfig in children) {
                val childConfig = childConfig as? Map<*, *>
                if (childConfig != null) {
                    buildViews(template, application, childConfig, views, allowLostCustomNode)
                }
            }
        }
    }

    /**
     * Only the submission runs under this object's lock; the PreLoadTask runs later on the pool
     * and takes locks only around individual steps.
     */
    @Synchronized
    fun preLoadTemplates(applicationContext: Application?, templateNames: List<String>, sync: Boolean) {
        try {
            if (!SellaVel.InstanceHolder.isInstalled) {
                ComparisonHelper.log("DslPreLoad:", "preLoadTemplates预热失败，dsl未初始化")
                return
            }
            if (applicationContext == null) {
                DslLogger.error("DslPreLoad:", null) {
                    "applicationContext == null!"
                }
                return
            }
            DslLogger.info("DslPreLoad:", null) { "Dsl提交预热｜${templateNames.joinToString(",")}" }
            // The flag picks the executor: a LIGHT pool dispatch at normal priority with the task
            // wrapped under the name DslPreLoad, or a named post through ThreadPoolManager.
            if (DslExpUtils.isJsInvokeStatsEnabled()) {
                val task = PreLoadTask(applicationContext, templateNames, sync)
                LightThreadPoolExecutor.dispatch(ThreadPools.LIGHT, RunnableWrapper(task, "DslPreLoad"), TaskPriority.NORMAL, true)
            } else {
                ThreadPoolManager.postNamed("DslPreLoad", PreLoadTask(applicationContext, templateNames, sync))
            }

        } catch (e: Throwable) {
            // Failures while submitting are logged and not rethrown to the caller.
            DslLogger.error("DslPreLoadManager", e) {
                "DSL preLoadTemplates异常：${e.message}"
            }
        }
    }


}
