/*
 * Builds DSL component trees ahead of use and keeps them in a shared map keyed by template name,
 * version and scene. Each PreloadTask resolves a template, returns early if that key is already
 * cached, then creates a renderer and a ComponentTreeCreator and stores the resulting root
 * component. The map is public and concurrent, so several tasks and readers can touch it at once.
 * Any Throwable inside a task is logged and leaves the cache unchanged.
 */
package app.garrelor

import android.app.Activity
import android.view.View
import app.canvas.support.DslLogger
import app.tracking2.TrackListener
import app.template.TemplateLoader
import app.template.TemplatePackageSource
import com.lorvodex.android.sellavel.SellaVel
import com.lorvodex.android.sellavel.internal.ComponentTreeCreator
import com.lorvodex.android.sellavel.internal.TemplateLoadHelper
import com.lorvodex.android.sellavel.kitt.component.DslComponent
import java.util.concurrent.ConcurrentHashMap

// Dsl引擎组件预创建工具
class DslComponentPreloader {
    /**
     * Keys come from buildKey. Nothing in this class removes entries, so an entry stays until
     * outside code drops it.
     */
    val componentCache: ConcurrentHashMap<String, DslComponent<View>> = ConcurrentHashMap()

    companion object{
        // Joins the three parts with underscores. For example, ("card", "2", "feed") becomes
        // "card_2_feed".
        fun buildKey(templateName:String,version:String,scene: String)="${templateName}_${version}_${scene}"
    }

    /**
     * Inner, so every task writes into its enclosing preloader's cache. The blockingGet below
     * blocks whichever thread runs the task.
     */
    inner class PreloadTask(private val activity: Activity,
                            private val templateName:String,
                            private val data: Any?,
                            private val scene: String,
                            private val template: TemplatePackageSource?)
        : Runnable {
        override fun run() {
            try {
                // Skips preloading when SellaVel is not installed or flag 0 is set to 1.
                if (!SellaVel.InstanceHolder.isInstalled || SellaVel.getInstance().expProvider.getFlag(0) == 1) {
                    return
                }
                // A template passed in wins. Otherwise it is loaded only if the template manager has
                // it. With neither, the task does nothing.
                val tpl = template ?: (SellaVel.getInstance().templateManager.value as TemplateLoader).isReady(templateName, true).let {
                    if (it) {
                        (SellaVel.getInstance().templateManager.value as TemplateLoader).loadAsync(templateName, false, false).blockingGet()
                    } else null
                }?: return
                // The key uses the resolved template's own name and version, not the templateName
                // argument.
                val cacheKey = buildKey(tpl.name,tpl.version,scene)
                //如果已存在，则跳过
                if(componentCache[cacheKey]!=null){
                    return
                }
                val cardData = TemplateLoadHelper.instance.fetchTemplateInfo(tpl, null)
                val renderer = SellaVel.getInstance().createRenderer(
                    this@PreloadTask.activity,
                    SellaVel.getInstance().snapshotComponents(),
                    TrackListener.DEFAULT,
                    tpl,
                    tpl.getPackage()?.bizName ?: ""
                )
                renderer.measured = true
                val creator = ComponentTreeCreator(
                    renderer,
                    SellaVel.getInstance().snapshotComponents(),
                    null,
                    "from_pre_load",
                    12
                )

                val component = creator.createRootTree(cardData,data, scene)
                // Only DslComponent roots are cached. Any other result is dropped, yet the
                // completion message below is still logged.
                if (component is DslComponent<*>) {
                    @Suppress("UNCHECKED_CAST")
                    componentCache[cacheKey] = component as DslComponent<View>
                }

                DslLogger.debug("DslComponentPreloadHelper", null) { "DslEngine预创建Component完成：key=$cacheKey" }

            }catch (t:Throwable){
                // Catching Throwable means run() never throws to its executor. A failure shows up
                // only in this log.
                DslLogger.error("DslComponentPreloadHelper", t) { "DslEngine预创建Component失败:${t.toString()}" }
            }

        }
    }
}
