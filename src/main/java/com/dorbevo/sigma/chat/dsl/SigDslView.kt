/*
 * Hosts one DSL-rendered card inside a FrameLayout. render finds or creates a render engine for
 * the host Activity, loads the template (memory cache, then the template loader, then a bundled
 * zip), renders the card's JSON at a fixed width and mounts the resulting view. It also joins the
 * shared registry's listeners, so save_state actions for its card id update stateJson, set
 * stateDirty and report the full state. Attaching to a window joins the registry again and
 * re-renders from saved state when it is dirty. Detaching removes the listener and the layout
 * tracker, and both are set up again on each render and attach.
 */
package com.dorbevo.sigma.chat.dsl

import android.content.Context
import android.content.res.Resources
import android.os.Looper
import android.util.TypedValue
import android.view.View
import android.widget.FrameLayout
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.sellavel.bridge.DslContext
import app.sellavel.bridge.DslRegistry
import app.sellavel.bridge.DslRenderEngine
import com.lorvodex.android.sellavel.SellaVel
import com.lorvodex.utils.core.FileUtils
import app.chart.model.DslComponentData
import dslhost.JsMessageReceiver
import app.log.AppLog
import canvas.style.JsonValue
import org.json.JSONObject
import platform.DslEngineHolder
import platform.sellavel.LayoutChangeListener
import platform.sellavel.LayoutChangeTracker
import app.dsl3.RouterModule
import platform.sellavel.TemplateCache
import registry.DslViewRegistry
import render.TemplateUtils
import app.template.CachedTemplate
import app.template.PresetType
import app.template.TemplateLoader
import app.template.TemplatePackageSource
import app.template.TemplateSpec
import java.io.ByteArrayInputStream
import java.io.File

/**
 * DSL 动态卡片视图容器。
 *
 * 继承 FrameLayout，内部嵌套 DSL 引擎渲染的 View。
 *
 * 生命周期：
 * - render(cardData) — 加载模板 + JSON 注入 + 渲染
 * - onAttachedToWindow — 防护检查
 * - onDetachedFromWindow — 清理资源
 */
class SigDslView(context: Context) : FrameLayout(context), DslViewRegistry.ActionListener {

    /**
     * Only engine.context is used in this class; it is passed to createRenderer as the render
     * context.
     */
    private val engine = SigGarreLor(context)

    /** 当前渲染结果 */
    var renderResult: DslContext? = null

    /** 卡片数据引用 */
    var cardData: DslComponentData? = null

    /** 当前 state JSON（卡片初始 + save_state 更新后的完整状态） */
    internal var stateJson: JSONObject = JSONObject()

    /** 是否有新的 save_state 尚未持久化 */
    var stateDirty = false

    /** 当前 card_id（从 cardData 获取） */
    var cardId: String = ""

    /** 回调：高度变化 */
    var onHeightChanged: ((Int) -> Unit)? = null

    /** 回调：渲染失败 */
    var onRenderFailed: ((Exception) -> Unit)? = null

    /** 回调：JS sendMessage 通道 */
    var onJSMessage: ((Int, String, Any?) -> Unit)? = null

    /** 回调：save_state diff — JS 交互后状态变更 */
    var onStateChanged: ((String) -> Unit)? = null

    /** 回调：接收引擎生成的 DSL instance ID */
    var onInstanceChanged: ((String) -> Unit)? = null

    /** 追踪数据 */
    internal var trackingDslData: DslComponentData? = null

    /** 布局变化追踪器 */
    private val layoutTracker = LayoutChangeTracker()

    // ── 生命周期 ────────────────────────────────────────

    /**
     * 渲染 DSL 卡片。
     *
     * 加载模板、注入 JSON 并创建 View，
     * 然后将结果挂载到 [FrameLayout] 中。
     */
    fun render(cardData: DslComponentData) {
        // 清理旧的 instance → card_id 映射
        renderResult?.source?.let { DslEngineHolder.registry.mapping.remove(it) }

        // This is stored before any check. A render that fails below still leaves this as the
        // current card data, while renderResult keeps the previous result.
        this.cardData = cardData

        // A missing template name fails at once through onRenderFailed, before any engine or
        // template work is done.
        val templateName = cardData.templateName
        if (templateName.isNullOrBlank()) {
            val e = IllegalStateException("templateName is null or blank")
            AppLog.logError("SigDslView", "render failed: ${e.message}")
            onRenderFailed?.invoke(e)
            return
        }

        // 1. 获取当前 Activity
        val activity = when (val ctx = context) {
            is android.app.Activity -> ctx
            is android.content.ContextWrapper -> ctx.baseContext as? android.app.Activity
            else -> null
        }

        // 2. 获取或创建当前 Activity 的渲染引擎
        val render = activity?.let { act ->
            DslEngineHolder.engines.getOrPut(act) {
                // This block runs once per Activity, because getOrPut reuses the stored engine. It
                // maps the "HomeFeed", "SigChat" and "Sigma" handler names to the shared registry,
                // and this view joins that registry's listeners further down.
                val builder = DslRegistry.Builder()
                builder.modules["nav"] = RouterModule()
                val handlers = builder.actionHandlers
                val registry = DslEngineHolder.registry
                handlers["HomeFeed"] = registry
                handlers["SigChat"] = registry
                handlers["Sigma"] = registry
                val renderEngine = DslRenderEngine(act.applicationContext, DslRegistry(builder))
                renderEngine.reporter = JsMessageReceiver()
                AppLog.logDebug("DslEngineHolder", "DslJSMessageReceiver registered for engine")
                (act as? LifecycleOwner)?.lifecycle?.addObserver(object : DefaultLifecycleObserver {
                    override fun onDestroy(owner: LifecycleOwner) {
                        // The identity check makes sure a destroyed Activity removes only the
                        // engine this observer created. An engine stored later for the same key is
                        // left alone. Activities that are not LifecycleOwner get no observer here.
                        if (DslEngineHolder.engines[act] === renderEngine) {
                            DslEngineHolder.engines.remove(act)
                        }
                    }
                })
                renderEngine
            }
        }
        // render is null when the context is neither an Activity nor a ContextWrapper whose direct
        // base is one. Only one level of wrapping is unwrapped.
        if (render == null) {
            val e = IllegalStateException("No Activity context for DslRenderEngine")
            AppLog.logError("SigDslView", "render failed: ${e.message}")
            onRenderFailed?.invoke(e)
            return
        }

        // 2. 获取模板：先查缓存，再查已下载的模板目录，最后回退到内置 zip
        fun readTemplate(source: TemplatePackageSource?): CachedTemplate? {
            // Returns null if the source, its directory or dsl.json is missing, or if the package
            // fails to parse. A null here sends the caller on to the next fallback.
            if (source == null || source.directory.isEmpty()) return null
            val dir = File(source.directory)
            if (!dir.exists() || !dir.isDirectory) return null
            val dslFile = File(dir, "dsl.json")
            if (!dslFile.exists()) return null
            val content = FileUtils.readFileToString(dslFile)
            val pkg = TemplateUtils.loadTemplatePackage(dslFile, dslFile.path) ?: return null
            // The raw dsl.json text is kept as the content, and the directory path is kept beside
            // it. The fourth argument is always an empty string.
            return CachedTemplate(pkg.name, pkg.version, content, "", dir.path, pkg.minAndroidVersion)
        }

        // The cache is keyed by template name, and only templates that were read successfully are
        // stored.
        var template = TemplateCache.templates[templateName]
        if (template == null) {
            try {
                // blockingGet holds the calling thread until the loader finishes. Any exception is
                // dropped, so the zip fallback below still runs.
                val source = (SellaVel.getInstance().templateManager.value as TemplateLoader)
                    .loadAsync(templateName, false, false).blockingGet() as TemplatePackageSource?
                template = readTemplate(source)
                if (template != null) {
                    TemplateCache.templates[templateName] = template
                }
            } catch (_: Exception) {
            }
            if (template == null) {
                template = try {
                    // The bundled archive name comes from the template name; for example "weather"
                    // becomes "weather.zip".
                    val spec = TemplateSpec(templateName, "$templateName.zip", PresetType.PRESET_WITH_ZIP)
                    val source = (SellaVel.getInstance().templateManager.value as TemplateLoader).create(spec)
                    readTemplate(source)?.also { TemplateCache.templates[templateName] = it }
                } catch (e: Exception) {
                    AppLog.logError("SigGarreLor", "loadTemplate failed for $templateName: ${e.message}")
                    null
                }
            }
        }
        // Reached when the cache, the loader and the zip fallback all fail to produce a template.
        if (template == null) {
            val e = IllegalStateException("Failed to load template: $templateName")
            AppLog.logError("SigDslView", "render failed: ${e.message}")
            onRenderFailed?.invoke(e)
            return
        }

        // 3. 渲染
        val availableWidth = if (width > 0) width else
            context.resources.displayMetrics.widthPixels -
                TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 32f, Resources.getSystem().displayMetrics
                ).toInt()
        // A card without renderData renders with an empty object. The same text also seeds
        // stateJson further down.
        val dataJson = cardData.renderData ?: "{}"
        val result: DslContext? = try {
            val data = ByteArrayInputStream(dataJson.toByteArray(Charsets.UTF_8)).use { JsonValue.Factory.fromStream(it) }
            // Before the first layout, width is 0, so the screen width minus 32dp is used. For
            // example, a 1080px screen at density 3 gives 1080 − 96 = 984px. The height spec is
            // UNSPECIFIED, so the content picks its own height.
            val widthSpec = View.MeasureSpec.makeMeasureSpec(availableWidth, View.MeasureSpec.EXACTLY)
            val heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
            render.createRenderer(engine.context, template)?.also { instance ->
                if (Looper.myLooper() != Looper.getMainLooper()) {
                    // This check runs after createRenderer has already returned. The exception
                    // thrown here is caught below, logged and turned into a null result.
                    throw IllegalThreadStateException("\ud83d\udea8\ud83d\udea8\ud83d\udea8\u5fc5\u987b\u5728\u4e3b\u7ebf\u7a0b\u8c03\u7528DslRenderEngine.renderKittAwait\u65b9\u6cd5")
                }
                // If createRenderer returns null, no component is created and result stays null.
                instance.renderer.createComponent(data, widthSpec, heightSpec, null, null, true, false)
            }
        } catch (e: Exception) {
            AppLog.logError("SigGarreLor", "createAndRender failed: ${e.message}")
            null
        }
        if (result == null) {
            val e = IllegalStateException("createAndRender returned null for: $templateName")
            AppLog.logError("SigDslView", "render failed: ${e.message}")
            onRenderFailed?.invoke(e)
            return
        }

        // 4. 保存渲染结果
        renderResult = result

        // 5. 提取 card_id + 初始化 stateJson + 注册 instance → card_id 映射
        this.cardId = cardData.cardId ?: ""
        // stateJson restarts from the data just rendered, and text that is not valid JSON gives an
        // empty object. stateDirty is cleared because the state now matches what is on screen.
        this.stateJson = try {
            JSONObject(dataJson)
        } catch (_: Exception) {
            JSONObject()
        }
        stateDirty = false

        val instanceId = result.source
        AppLog.logDebug("SigDslView", "register mapping: instance.uniqueId=${instanceId}, cardId=${this.cardId}")
        // A mapping is only added when both ids are non-empty. The previous instance's entry was
        // already removed at the top of render.
        if (cardId.isNotEmpty() && instanceId.isNotEmpty()) {
            DslEngineHolder.registry.mapping[instanceId] = cardId
        }

        // 6. 挂载到视图树
        val dslView = result.container as View
        // The old card view is dropped before the new container is added, with parent width and
        // wrapped height.
        removeAllViews()
        addView(dslView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))

        // 7. 注册布局变化监听
        layoutTracker.unregister()
        // Calling unregister first detaches the listener from the previous view before the tracker
        // is pointed at the new one.
        layoutTracker.dslView = dslView
        layoutTracker.sigDslView = this
        val listener = LayoutChangeListener(layoutTracker, this)
        layoutTracker.changeListener = listener
        dslView.addOnLayoutChangeListener(listener)

        // 8. 注册当前实例
        val registry = DslEngineHolder.registry
        // Removing before adding keeps this view from being listed twice when render runs again.
        registry.listeners.remove(this)
        registry.listeners.add(this)

        // 9. 通知实例 ID
        if (instanceId.isNotEmpty()) {
            // Runs only for a non-empty instance id.
            onInstanceChanged?.invoke(instanceId)
        }

        AppLog.logDebug("SigDslView", "render success: $templateName, cardId=$cardId, instance=$instanceId")
    }

    override fun onActionTriggered(cardId: String, action: String, params: Map<String, Any?>) {
        // Actions that arrive before the first successful render are ignored. An empty cardId is
        // treated as addressed to every view.
        if (renderResult == null) return
        // Filter: only handle actions for our card (when cardId is provided)
        if (cardId.isNotEmpty() && cardId != this.cardId) return
        if (action == "save_state") {
            val diff: Any? = params["diff"]
            AppLog.logDebug("SigDslView", "onActionTriggered save_state: diff type=${diff?.javaClass?.name}")

            when (diff) {
                is Map<*, *> -> {
                    // The Map form needs a String key_path and non-null content; otherwise the
                    // action is dropped without a log.
                    val keyPath = diff["key_path"] as? String ?: return
                    val content = diff["content"]
                    if (content == null) return
                    saveState(content, keyPath)
                }
                is org.json.JSONObject -> {
                    val keyPath = diff.optString("key_path", "")
                    if (keyPath.isEmpty()) return
                    // opt returns null only when the key is absent. JSONObject.NULL still reaches
                    // saveState and is stored as the string "null".
                    val content = diff.opt("content")
                    if (content == null) return
                    saveState(content, keyPath)
                }
                else -> {
                    AppLog.logDebug("SigDslView", "save_state: unexpected diff type: ${diff?.javaClass?.name}")
                }
            }
        } else {
            // Every action other than save_state is only logged.
            AppLog.logDebug("SigDslView", "action_trigger: unhandled action=$action")
        }
    }

    /**
     * 根据 content 类型选择对应的 JSONObject 方法设置值。
     */
    fun saveState(content: Any, keyPath: String) {
        // key_path is used as one literal top-level key. "a.b" is stored as the key "a.b", not
        // nested. Other types are stored as their toString().
        when (content) {
            is Boolean -> stateJson.put(keyPath, content)
            is Number -> stateJson.put(keyPath, content)
            is String -> stateJson.put(keyPath, content)
            is org.json.JSONArray -> stateJson.put(keyPath, content)
            is List<*> -> stateJson.put(keyPath, org.json.JSONArray(content))
            is org.json.JSONObject -> stateJson.put(keyPath, content)
            is Map<*, *> -> stateJson.put(keyPath, org.json.JSONObject(content))
            else -> stateJson.put(keyPath, content.toString())
        }
        // The state is marked dirty after every put. This flag is what makes onAttachedToWindow
        // re-render from stateJson.
        stateDirty = true
        AppLog.logDebug("SigDslView", "save_state diff: keyPath=$keyPath, content=$content")
        // The full state is sent, not just the change. For example, {"count":1} with key "count"
        // and content 3 is reported as {"count":3}.
        onStateChanged?.invoke(stateJson.toString())
    }

    /**
     * 监听指定组件 ID 的交互事件。
     */
    fun observeComponent(componentId: String, onAction: (String) -> Unit) {
        // Nothing happens before a render, when the component is not found, or when it has no
        // action dispatcher.
        val ctx = renderResult ?: return
        val component = ctx.renderer.findComponent(componentId)
        if (component != null) {
            // Assigning here replaces any callback set earlier for this component. The action's
            // JSON value is passed on as text.
            component.actionDispatcher?.actionCallback = { jsonValue ->
                onAction(jsonValue.toString())
            }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // A view that has never rendered has nothing to restore or track.
        val ctx = renderResult ?: return
        // onDetachedFromWindow removed this listener, so it is added back on every attach.
        DslEngineHolder.registry.listeners.remove(this)
        DslEngineHolder.registry.listeners.add(this)
        // 防护：检测 stateDirty → 用保存的状态重新渲染
        val cd = cardData
        // Dirty state is rendered again as the card's data, so the saved changes show after
        // reattaching. A successful render clears stateDirty and sets up the tracker again, which
        // is why the method returns here.
        if (stateDirty && cd != null) {
            AppLog.logDebug("SigDslView", "onAttachedToWindow: state dirty, re-render with saved state")
            render(cd.copy(renderData = stateJson.toString()))
            return
        }
        // 仅在容器是当前子视图时注册布局监听
        val dslView = ctx.container as View
        // The tracker is rewired only if the rendered container is still this view's child.
        if (dslView.parent == this) {
            layoutTracker.unregister()
            layoutTracker.dslView = dslView
            layoutTracker.sigDslView = this
            val listener = LayoutChangeListener(layoutTracker, this)
            layoutTracker.changeListener = listener
            dslView.addOnLayoutChangeListener(listener)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // The tracker and the registry listener are removed, but renderResult, cardData and
        // stateJson are kept so a later attach can restore the card.
        layoutTracker.unregister()
        DslEngineHolder.registry.listeners.remove(this)
    }

}
