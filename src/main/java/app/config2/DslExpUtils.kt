/*
 * Reads experiment switches and JSON configs from SellaVel's expProvider and turns them into
 * yes/no decisions for templates, logging and rendering. The template gating methods parse a JSON
 * map and check an all flag, then a biz list, then a template list, in that order. Several results
 * are kept in mutable fields on this singleton, filled while they are null and not refreshed here.
 * Each method with a try catches any Throwable, sends a DslLogger error task to a background
 * thread when DslLogger.enabled is set or runs it inline otherwise, and returns a fixed fallback.
 * The one-line flags query the provider on every call.
 */
package app.config2

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.lorvodex.android.sellavel.SellaVel
import com.lorvodex.android.sellavel.data.TemplatePackage
import com.lorvodex.android.sellavel.dslswitch.MutiJSRuntimeConfig
import com.lorvodex.android.sellavel.dslswitch.TemplateRenderOptConfig
import render.SafeNumberParser
import render.TemplateUtils
import app.canvas.support.DslLogger
import app.canvas.support.MainThreadDispatcher
import app.template.TemplatePackageSource
import app.fenletra.WidgetValidator

/**
 * DSL相关实验工具类
 * 专门处理与DSL核心功能相关的实验开关和配置
 */
object DslExpUtils {

    /**
     * Lazy uses Kotlin's default synchronized mode, so the provider is read on the first access to
     * .value and that result is kept for the life of the process; callers hold the Lazy itself,
     * not a Boolean.
     */
    val lazyAllSwitch = lazy { SellaVel.getInstance().expProvider.boolValue(false) }

    /**
     * Runs once, when the object is first touched; the returned value is discarded, and this read
     * is separate from the one behind lazyAllSwitch.
     */
    init {
        // 类初始化时先读取一次开关
        SellaVel.getInstance().expProvider.boolValue(false)
    }

    val templateFeatureDefaults: Map<String, Int> =
        mapOf(
            "alpha_goods_card" to 1,
            "alpha_preview" to 1,
            "alpha_infocard_group_chat" to 1,
            "order_note_coupon" to 1,
            "order_coupon_card" to 1,
            "search_card_base" to 1,
        )

    /**
     * Rate-per-template map filled by needReportWithCache on its first successful read; nothing in
     * this object resets it, so later provider changes are not seen by that method.
     */
    var reportRateCache: Map<String, Any>? = null

    var cachedSwitchMap: Map<String, Any>? = null

    var mapCache: Map<String, Any>? = null

    var configCache: Map<String, Any>? = null

    /**
     * Parsed whitelist for isAllowedTemplate; if parsing yields null the field stays null and the
     * next call parses again.
     */
    var templateWhitelistCache: Map<String, Any>? = null

    /**
     * 配置为空时兜底使用的模板 ID 集合
     */
    val syncHandlerTemplateIds: Set<String> = setOf(
        "gd_show_notes_comment_v3",
        "search_agent_page_share_note_spilt_logic",
    )

    /**
     * 新同步注册 handler 配置缓存（all/template/biz），
     * 用 volatile 保证多线程可见性。
     */
    @Volatile
    var syncHandlerConfig: Map<String, Any>? = null

    /**
     * 判断模板是否命中配置（all/biz/template），配置为空时回退到兜底模板集合
     */
    fun isAllowedTemplate(template: TemplatePackageSource): Boolean {
        // Example: a config of {"template":["a"]} admits a template named a and rejects b, while
        // {"all":true} admits every template before the lists are consulted.
        try {
            if (templateWhitelistCache == null) {
                val jsonStr = SellaVel.getInstance().expProvider.posNeg("")
                templateWhitelistCache = Gson().fromJson(
                    jsonStr,
                    object : com.google.gson.reflect.TypeToken<Map<String, Any>>() {}.type
                )
            }
            // An empty object from the provider is treated like no config, so only the templates
            // in the fallback ID set pass.
            if (templateWhitelistCache == null || templateWhitelistCache!!.isEmpty()) {
                return template.name in  syncHandlerTemplateIds
            }
            val cfg = templateWhitelistCache ?: return false
            if (TemplateUtils.safeToBoolean(cfg["all"], false)) return true

            // A template with no package gets an empty bizName, so it passes by biz only if that
            // list holds an empty entry.
            val bizName = template.getPackage()?.bizName ?: ""
            // The is List<*> check guards the cast: a biz value of any other type, such as a
            // single string, is skipped instead of throwing.
            if (cfg["biz"] is List<*> && (cfg["biz"] as List<*>).contains(bizName)) return true
            if (cfg["template"] is List<*> && (cfg["template"] as List<*>).contains(template.name)) return true

            return false
        } catch (e: Throwable) {
            // On error the task is queued in the background when DslLogger.enabled is set, or run
            // on this thread otherwise; in both cases the template is rejected.
            val task = DslLogger.DslErrorTask("DslExpUtils", e) {
                "useQuickJSEngine异常：msg=" + e.message
            }
            if (DslLogger.enabled) {
                MainThreadDispatcher.runInBackground(task)
            } else {
                task.invoke()
            }

            return false
        }
    }


    /**
     * 是否上报日志（采样控制）
     *
     * 命中 key 时使用该 key 对应的采样率，否则回退到 all 字段；都没有时默认上报
     *
     * @return true 表示需要上报，false 表示不上报
     */
    fun needReport(bizName: String): Boolean {

        try {
            // Read fresh on every call, unlike needReportWithCache; a key equal to bizName wins
            // over all, and 1.0 is passed as safeToDouble's default.
            val switchMap = SellaVel.getInstance().expProvider.mapValue<Map<String, Any>>(HashMap())
            val rate = if (switchMap.containsKey(bizName)) {
                SafeNumberParser.safeToDouble(switchMap[bizName], 1.0)
            } else if (switchMap.containsKey("all")) {
                SafeNumberParser.safeToDouble(switchMap["all"], 1.0)
            } else null

            // Math.random() lies in [0, 1), so a rate of 0.3 reports about 30% of calls, 1.0 or
            // more always reports and 0 or less never does; no matching key leaves rate null and
            // always reports.
            return rate == null || Math.random() < rate
        } catch (e: Throwable) {
            val task = DslLogger.DslErrorTask("DslExpUtils", e) {
                "needReport异常：msg=" + e.message
            }
            if (DslLogger.enabled) {
                MainThreadDispatcher.runInBackground(task)
            } else {
                task.invoke()
            }
        }
        // Reached only after an exception, so a failure defaults to reporting.
        return true
    }

    /**
     * 判断是否启用节点优化
     * @param template 模板包装对象，用于获取模板名
     * @param templatePackage 模板包
     */
    fun enableCanvasNodeOpt(template: TemplatePackageSource, templatePackage: TemplatePackage?): Boolean {
        // A null bizComponents passes this step only when canvasNodeOpt is present and nonzero; a
        // null templatePackage therefore returns false. After that the widget set check and a
        // replacement map entry of exactly 1 for the template name must both hold.
        try {
            val value = SellaVel.getInstance()

                // 从 bizComponents 获取节点信息
                val bizComponents = templatePackage?.bizComponents
                if (bizComponents == null) {
                    // bizComponents 为空时检查 canvasNodeOpt
                    val canvasNodeOpt = templatePackage?.canvasNodeOpt ?: return false
                    if (canvasNodeOpt == 0) return false
                }

                // 检查节点集合是否在允许范围内
                if (!WidgetValidator.isAllowedWidgetSet(bizComponents)) {
                    return false
                }

                // 节点集合在允许范围内，检查该 templateName 是否在替换列表中
                val replacementMap = value.expProvider.cacheValue<Map<String, Int>>(HashMap())
                // An empty map rejects early; otherwise a missing name gives null, which is not 1,
                // so it is rejected, and so is a value of 2.
                if (replacementMap.isEmpty()) return false
                return replacementMap[template.name] == 1
        } catch (e: Throwable) {
            val task = DslLogger.DslErrorTask("DslExpUtils", e) {
                "enableCanvasNodeOpt解析异常：" + e.message
            }
            if (DslLogger.enabled) {
                MainThreadDispatcher.runInBackground(task)
            } else {
                task.invoke()
            }
            return false
        }
    }

    /**
     * 判断模板是否启用新同步注册 handler。
     *
     * 配置格式：
     * - all：true → 全部模板启用
     * - template：命中模板 ID → 启用
     * - biz：命中 bizName → 启用
     */
    fun enableSyncHandlerRegistration(template: TemplatePackageSource): Boolean {
        try {
            // Parsed while the field is null; each parse also logs the raw JSON as an info task
            // through the same background-or-inline route as errors, and @Volatile makes the
            // stored map visible to other threads.
            if (syncHandlerConfig == null) {
                val json = SellaVel.getInstance().expProvider.posNeg("")
                syncHandlerConfig = Gson().fromJson(
                    json,
                    object : TypeToken<Map<String, Any>>() {}.type,
                )

                val infoTask = DslLogger.DslInfoTask("DslExpUtils", null) {
                    "enableSyncHandlerRegistration json=$json"
                }
                if (DslLogger.enabled) {
                    MainThreadDispatcher.runInBackground(infoTask)
                } else {
                    infoTask.invoke()
                }
            }
            val cfg = syncHandlerConfig ?: return false
            // Unlike isAllowedTemplate, an empty config disables every template instead of falling
            // back to a fixed ID set.
            if (cfg.isEmpty()) return false

            if (TemplateUtils.safeToBoolean(cfg["all"], false)) return true

            val bizName = template.getPackage()?.bizName ?: ""
            if (cfg["biz"] is List<*> && (cfg["biz"] as List<*>).contains(bizName)) return true
            if (cfg["template"] is List<*> && (cfg["template"] as List<*>).contains(template.name)) return true

            return false
        } catch (e: Throwable) {
            val task = DslLogger.DslErrorTask("DslExpUtils", e) {
                "enableSyncHandlerRegistration异常：msg=" + e.message
            }
            if (DslLogger.enabled) {
                MainThreadDispatcher.runInBackground(task)
            } else {
                task.invoke()
            }
            return false
        }
    }

    /**
     * 判断模板是否需要提前创建带数据的view
     */
    fun enableViewPreload(template:  TemplatePackageSource) : Boolean{
        try {
            // Membership is checked against the keys of the provider map from
            // getPreloadTemplateIds; values are ignored, and any thrown error turns into false.
            return template.name in getPreloadTemplateIds()
        } catch (e: Throwable) {
            val task = DslLogger.DslErrorTask("DslExpUtils", e) {
                "enableViewPreload解析异常：" + e.message
            }
            if (DslLogger.enabled) {
                MainThreadDispatcher.runInBackground(task)
            } else {
                task.invoke()
            }
            return false
        }
    }

    /**
     * 线程优化配置（MutiJSRuntime 相关）
     */
    fun getMutiJSRuntimeConfig(): MutiJSRuntimeConfig {
        // Parsed again on every call with no cache; a null or empty string, a parse that returns
        // null, or any exception all yield a default-constructed MutiJSRuntimeConfig.
        return try {
            val jsonStr = SellaVel.getInstance().expProvider.posNeg("")
            if (jsonStr == null || jsonStr.isEmpty()) MutiJSRuntimeConfig()
            else Gson().fromJson(jsonStr, MutiJSRuntimeConfig::class.java) ?: MutiJSRuntimeConfig()
        } catch (e: Throwable) {
            val task = DslLogger.DslErrorTask("DslExpUtils", e) {
                "getMutiJSRuntimeConfig解析异常：" + e.message
            }
            if (DslLogger.enabled) {
                MainThreadDispatcher.runInBackground(task)
            } else {
                task.invoke()
            }
            MutiJSRuntimeConfig()
        }
    }

    // ========== 模板渲染优化配置相关 ==========

    /**
     * 获取模板渲染优化配置
     *
     * @param templateId 模板ID
     * @param bizSwitchKey bizSwitch的key
     * @return RenderOptLevel 枚举值
     */
    fun getPreloadLevel(templateId: String, bizSwitchKey: String): RenderOptLevel {
        // There is no try/catch here, so a failure in the processor or in fromValue reaches the
        // caller. An entry in white overrides all: with white {"t1": 2} and all 0, t1 gets
        // fromValue(2) and every other ID gets fromValue(0).
        val configValue = SellaVel.getInstance().renderConfigProcessor.getTemplateRenderOptConfig(TemplateRenderOptConfig())

        val specificLevel = configValue.white[templateId]
        return if (specificLevel != null) {
            RenderOptLevel.RenderOptLevelCompanion.fromValue(specificLevel)
        } else {
            RenderOptLevel.RenderOptLevelCompanion.fromValue(configValue.all)
        }
    }


    /**
     * The cache is keyed by templateId, while needReport uses bizName and reads fresh each time.
     * Once filled, the cache is reused; a missing templateId always reports, a present rate is
     * sampled as in needReport, and an exception also reports.
     */
    fun needReportWithCache(templateId: String): Boolean {
        return try {
            // 缓存处理
            if (reportRateCache == null) {
                reportRateCache =
                     SellaVel.getInstance().expProvider.cacheValue<Map<String, Any>>(HashMap())
            }

            return if (reportRateCache != null && reportRateCache!!.containsKey(templateId)) {
                val rate =
                    SafeNumberParser.safeToDouble(reportRateCache?.get(templateId), 1.0)
                rate == null || Math.random() < rate
            } else {
                true // key不存在 默认上报
            }
        } catch (e: Throwable) {
            val task = DslLogger.DslErrorTask("DslExpUtils", e) {
                "needReport异常：msg=" + e.message
            }
            if (DslLogger.enabled) {
                MainThreadDispatcher.runInBackground(task)
            } else {
                task.invoke()
            }

            return true // 异常默认上报
        }
    }

    // ========== 模板预加载配置相关 ==========

    /**
     * 获取预加载模板ID列表
     */
    fun getPreloadTemplateIds(): List<String> {
        // Not cached: the provider is read on each call and only the keys are kept. An empty map
        // gives an empty list, so enableViewPreload returns false for every template.
        val map =
             SellaVel.getInstance().expProvider.cacheValue<Map<String, Any>>(HashMap())
        val keys = map.keys
        return keys.toList()
    }

    /**
     * 强制开启时直接返回 true，否则读取开关（默认 true）
     */
    fun isAllSwitchEnabled(): Boolean =
        SwitchOverride.forceEnabled || SellaVel.getInstance().expProvider.boolValue(true)

    @JvmStatic
    fun isAllowReportLongJsMonitor(): Boolean = SellaVel.getInstance().expProvider.intValue(1) == 1

    fun isJsParamTypeConvertEnabled() : Boolean = SellaVel.getInstance().expProvider.intValue(1) == 1

    /**
     * 是否启用模板预加载优化
     */
    fun isTemplatePreloadOptEnabled() : Boolean = SellaVel.getInstance().expProvider.intValue(0) == 1

    /**
     * 是否启用模板预加载
     */
    fun isTemplatePreloadEnabled() : Boolean = SellaVel.getInstance().expProvider.mutiIntValue(0) == 1

    fun isSyncHandlerEnabled() : Boolean = SellaVel.getInstance().expProvider.intValue(1) == 1

    fun isCompTreePreloadEnabled(): Boolean = SellaVel.getInstance().expProvider.intValue(0) == 1

    fun isLongJsThreadMonitorEnabled(): Boolean = SellaVel.getInstance().expProvider.intValue(1) == 1

    /**
     * Negated: true whenever boolSwitch returns false.
     */
    fun isLongJsMonitorDisabled(): Boolean = !SellaVel.getInstance().expProvider.boolSwitch(false)

    fun isJsInvokeStatsEnabled(): Boolean = (SellaVel.getInstance().expProvider.intValue(1)) == 1

     /**
      * Uses intConfig instead of intValue, but the rule is the same: on only for exactly 1.
      */
     fun isTemplateSyncEnabled() : Boolean = SellaVel.getInstance().expProvider.intConfig(1) ==1

    fun isJsInvokeStatsSampled(): Boolean = SellaVel.getInstance().expProvider.mutiIntValue(1) == 1

    fun isViewPreloadEnabled(): Boolean = SellaVel.getInstance().expProvider.intValue(1) == 1

    fun isFontSizeChangeEnabled(): Boolean = SellaVel.getInstance().expProvider.boolSwitch(false)

    fun isCanvasNodeOptEnabled() :Boolean = SellaVel.getInstance().expProvider.intValue(1) == 1

    fun isMoveFallbackEnabled(): Boolean = SellaVel.getInstance().expProvider.intValue(1) == 1

    fun isAtomicTemplateMoveEnabled(): Boolean = SellaVel.getInstance().expProvider.intValue(1) == 1

    /**
     * Negated like isLongJsMonitorDisabled: true whenever boolConfig returns false.
     */
    fun isViewPreloadDisabled() : Boolean = !SellaVel.getInstance().expProvider.boolConfig(false)

    /**
     * This flag and isHwLayerEnabled both call mutiIntValue(0) but test differently. If both calls
     * return the same value, 0 gives false here and true there, 1 gives true and false, and 2
     * gives false for both.
     */
    fun shouldDisableHwLayer() : Boolean = SellaVel.getInstance().expProvider.mutiIntValue(0) == 1

    fun isHwLayerEnabled():Boolean = SellaVel.getInstance().expProvider.mutiIntValue(0) == 0
}
