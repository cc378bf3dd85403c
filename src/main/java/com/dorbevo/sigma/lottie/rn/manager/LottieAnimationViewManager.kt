/*
 * Exposes a native Lottie view to React Native under the name RCTLottieView. Each prop setter
 * stores its value in a per-view LottiePropertyManager, created on first use and held in a weak
 * map. Source props apply at once; the rest take effect when onAfterUpdateTransaction applies the
 * whole batch. createViewInstance attaches failure, composition-loaded and animator listeners that
 * turn view callbacks into direct events, and getExportedCustomDirectEventTypeConstants maps their
 * native names to JS callback props. JS commands arrive in receiveCommand and are posted to the
 * main looper before they touch the view.
 */
package com.dorbevo.sigma.lottie.rn.manager

import android.os.Handler
import android.os.Looper
import android.widget.ImageView
import animation.AnimationFailureEvent
import animation.AnimationLoadedEvent
import com.facebook.react.bridge.ReadableArray
import com.facebook.react.common.MapBuilder
import com.facebook.react.uimanager.SimpleViewManager
import com.facebook.react.uimanager.ThemedReactContext
import com.facebook.react.uimanager.UIManagerHelper
import com.facebook.react.uimanager.annotations.ReactProp
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieComposition
import com.airbnb.lottie.RenderMode
import helpers.LottiePropertyManager
import app.lottie.helpers.LottieRangeRunnable
import lottie3.LottieAnimationListener
import java.util.WeakHashMap

/**
 * RN 端 <LottieView /> 的自定义原生 ViewManager。
 * 每个 @ReactProp 在 RN JS 代码设置该属性时被调用。
 *   - 核心逻辑是：获取或创建一个 LottiePropertyManager 与该 View 绑定；
 *     把属性值存入 manager，并在需要时立即 applyProperties() 应用到原生视图。
 */
class LottieAnimationViewManager : SimpleViewManager<LottieAnimationView>() {

    // 每个视图对应的属性管理器，视图被回收后条目随之释放
    private val propManagersMap = WeakHashMap<LottieAnimationView, LottiePropertyManager>()

    // 获取一个对象属性 View 对应的 LottiePropertyManager，如果不存在则创建
    private fun getOrCreatePropertyManager(view: LottieAnimationView): LottiePropertyManager {
        // Every setter and onAfterUpdateTransaction go through this lookup, so all values for one
        // view collect in the same manager instance.
        var manager: LottiePropertyManager? = propManagersMap[view]
        if (manager == null) {
            manager = LottiePropertyManager(view)
            propManagersMap[view] = manager
        }
        return manager
    }

    /**
     * 原生组件名为 RCTLottieView。
     */
    override fun getName(): String = "RCTLottieView"

    @ReactProp(name = "cacheComposition")
    fun setCacheComposition(view: LottieAnimationView, cacheComposition: Boolean) {
        // Unlike the other props, this goes straight to the view and is not held in the manager.
        view.setCacheComposition(cacheComposition)
    }

    @ReactProp(name = "autoPlay")
    fun setAutoPlay(view: LottieAnimationView, autoPlay: Boolean) {
        // Like most setters here, this only records the value; it reaches the view when
        // onAfterUpdateTransaction calls applyProperties.
        getOrCreatePropertyManager(view).autoPlay = autoPlay
    }

    @ReactProp(name = "colorFilters")
    fun setColorFilters(view: LottieAnimationView, colorFilters: ReadableArray?) {
        getOrCreatePropertyManager(view).colorFilters = colorFilters
    }

    @ReactProp(name = "enableMergePathsAndroidForKitKatAndAbove")
    fun setEnableMergePaths(view: LottieAnimationView, enableMergePaths: Boolean) {
        getOrCreatePropertyManager(view).enableMergePaths = enableMergePaths
    }

    @ReactProp(name = "enableSafeModeAndroid")
    fun setEnableSafeMode(view: LottieAnimationView, enableSafeMode: Boolean) {
        getOrCreatePropertyManager(view).enableSafeMode = enableSafeMode
    }

    // true 时使用硬件层（2），否则使用软件层（1）
    @ReactProp(name = "hardwareAccelerationAndroid")
    fun setHardwareAccelerationAndroid(view: LottieAnimationView, hardwareAccelerationAndroid: Boolean?) {
        // A null value, sent when the prop is unset, falls into the else branch just as false
        // does.
        getOrCreatePropertyManager(view).layerType = if (hardwareAccelerationAndroid == true) 2 else 1
    }

    @ReactProp(name = "imageAssetsFolder")
    fun setImageAssetsFolder(view: LottieAnimationView, imageAssetsFolder: String?) {
        getOrCreatePropertyManager(view).imageAssetsFolder = imageAssetsFolder
    }

    @ReactProp(name = "loop")
    fun setLoop(view: LottieAnimationView, loop: Boolean) {
        getOrCreatePropertyManager(view).loop = loop
    }

    @ReactProp(name = "progress")
    fun setProgress(view: LottieAnimationView, progress: Float) {
        getOrCreatePropertyManager(view).progress = progress
    }

    @ReactProp(name = "renderMode")
    fun setRenderMode(view: LottieAnimationView, renderMode: String?) {
        // Any other string, including null, stores null, so a misspelled mode such as "hardware"
        // in lower case is not matched.
        getOrCreatePropertyManager(view).renderMode = when (renderMode) {
            "AUTOMATIC" -> RenderMode.AUTOMATIC
            "HARDWARE" -> RenderMode.HARDWARE
            "SOFTWARE" -> RenderMode.SOFTWARE
            else -> null
        }
    }

    @ReactProp(name = "resizeMode")
    fun setResizeMode(view: LottieAnimationView, resizeMode: String?) {
        // For example "cover" stores CENTER_CROP; an unknown or null mode stores null rather than
        // keeping the CENTER_INSIDE default set in createViewInstance.
        getOrCreatePropertyManager(view).scaleType = when (resizeMode) {
            "center" -> ImageView.ScaleType.CENTER_INSIDE
            "cover" -> ImageView.ScaleType.CENTER_CROP
            "contain" -> ImageView.ScaleType.FIT_CENTER
            else -> null
        }
    }

    @ReactProp(name = "sourceDotLottieURI")
    fun setSourceDotLottie(view: LottieAnimationView, uri: String?) {
        // Source setters apply right away instead of waiting for the end of the transaction, and
        // onAfterUpdateTransaction then applies the same manager again.
        with(getOrCreatePropertyManager(view)) {
            sourceDotLottie = uri
            applyProperties()
        }
    }

    @ReactProp(name = "sourceJson")
    fun setSourceJson(view: LottieAnimationView, json: String?) {
        with(getOrCreatePropertyManager(view)) {
            animationJson = json
            applyProperties()
        }
    }

    @ReactProp(name = "sourceName")
    fun setSourceName(view: LottieAnimationView, name: String?) {
        with(getOrCreatePropertyManager(view)) {
            // 名称中不含 "." 时补上 .json 后缀
            animationName = if (name != null && !name.contains(".", false)) "$name.json" else name
            // Of the setters shown here, only this one sets animationNameDirty before applying.
            animationNameDirty = true
            applyProperties()
        }
    }

    @ReactProp(name = "sourceURL")
    fun setSourceURL(view: LottieAnimationView, urlString: String?) {
        with(getOrCreatePropertyManager(view)) {
            animationURL = urlString
            applyProperties()
        }
    }

    @ReactProp(name = "speed")
    fun setSpeed(view: LottieAnimationView, speed: Double) {
        // JS numbers arrive as Double and are narrowed to Float here.
        getOrCreatePropertyManager(view).speed = speed.toFloat()
    }

    @ReactProp(name = "textFiltersAndroid")
    fun setTextFilters(view: LottieAnimationView, textFilters: ReadableArray?) {
        getOrCreatePropertyManager(view).textFilters = textFilters
    }

    /**
     * 创建原生 LottieAnimationView 视图实例，并注册加载失败、加载完成与动画结束的监听。
     */
    override fun createViewInstance(reactContext: ThemedReactContext): LottieAnimationView {
        // 创建 LottieAnimationView 实例
        val lottieAnimationView = LottieAnimationView(reactContext)

        // 设置 ScaleType
        lottieAnimationView.scaleType = ImageView.ScaleType.CENTER_INSIDE

        // 设置加载失败的回调
        lottieAnimationView.setFailureListener { error ->
            val contextEvent = reactContext
            // The dispatcher is looked up on every failure by the view's current id; if none is
            // found, the failure event is dropped.
            val dispatcher = UIManagerHelper.getEventDispatcherForReactTag(contextEvent, lottieAnimationView.id)
            dispatcher?.dispatchEvent(
                AnimationFailureEvent(
                    contextEvent.surfaceId,
                    lottieAnimationView.id,
                    error
                )
            )
        }

        // 注册加载完成监听；若已有 composition 则立即回调
        val listener = LottieAnimationListener(lottieAnimationView)
        lottieAnimationView.addLottieOnCompositionLoadedListener(listener)

        // Add animation end listener
        val endListener = AnimationEndListener(lottieAnimationView)
        // Because this listener is attached to every view, both a normal end and a cancel produce
        // a finish event.
        lottieAnimationView.addAnimatorListener(endListener)

        return lottieAnimationView
    }

    /**
     * Keys are the native event names and each registrationName is the JS callback prop that
     * receives that event.
     */
    override fun getExportedCustomDirectEventTypeConstants(): Map<String, Any> {
        return MapBuilder.of(
            "topAnimationFinish", MapBuilder.of("registrationName", "onAnimationFinish"),
            "topAnimationFailure", MapBuilder.of("registrationName", "onAnimationFailure"),
            "topAnimationLoaded", MapBuilder.of("registrationName", "onAnimationLoaded"))
    }

    /**
     * Exposes a single VERSION constant of 1 to JS.
     */
    override fun getExportedViewConstants(): Map<String, Any>? {
        return MapBuilder.builder<String, Any>()
            .put("VERSION", 1)
            .build()
    }

    /**
     * 处理 JS 端下发的 resume / play / pause / reset 命令，并在主线程执行。
     *
     * @param view       接收命令的原生视图
     * @param commandId  命令名（如 "play"）
     * @param args       命令参数，由 ReadableArray 承载
     */
    override fun receiveCommand(view: LottieAnimationView, commandId: String?, args: ReadableArray?) {
        // Command ids that match none of these branches, including null, are ignored without
        // error.
        when(commandId) {
            "resume" -> {
                // "resume" calls the one-argument overload, which continues from the current
                // frame; "play" calls the range overload with args.
                _play(view)
            }

            "play" -> {
                _play(view, args)
            }

            "pause" -> {
                _pause(view)
            }

            "reset" -> {
                _reset(view)
            }
        }
    }


    private fun _play(view: LottieAnimationView): Unit {
        // Posting to the main looper keeps view changes on the UI thread whatever thread the
        // command arrives on; a new Handler is made for each command.
        Handler(Looper.getMainLooper()).post { view.resumeAnimation() };
    }

    private fun _pause(view: LottieAnimationView): Unit {
        Handler(Looper.getMainLooper()).post { view.pauseAnimation() };
    }

    private fun _reset(view: LottieAnimationView): Unit {
        Handler(Looper.getMainLooper()).post {
            // Cancel runs before progress is set to 0, so the reset lands the view on its first
            // frame with no animation running.
            view.cancelAnimation()
            view.progress = 0f
        };
    }

    // start 与 end 均不为 -1 时按区间播放
    private fun _play(view: LottieAnimationView, range: ReadableArray?): Unit {
        val repeat: Boolean
        val start: Int
        val end: Int
        // With args [10, 50], start is 10, end is 50 and repeat is true; with null args both fall
        // back to -1 and repeat is false.
        start = range?.getInt(0) ?: -1
        end = range?.getInt(1) ?: -1
        repeat = start != -1 && end != -1
        // LottieRangeRunnable receives all four values and runs on the main thread.
        Handler(Looper.getMainLooper()).post(LottieRangeRunnable(repeat, start, end, view))
    }


    companion object {
        // 向 RN 端派发动画加载完成事件
        @JvmStatic
        fun dispatchCompositionLoaded(view: LottieAnimationView, composition: LottieComposition) {
            // Views built by createViewInstance are given a ThemedReactContext, so the cast holds
            // for them; any other context would throw ClassCastException.
            val context = view.context as ThemedReactContext
            val dispatcher = UIManagerHelper.getEventDispatcherForReactTag(context, view.id)
            // With no dispatcher for the view's id, the loaded event is silently skipped.
            if (dispatcher != null) {
                dispatcher.dispatchEvent(AnimationLoadedEvent(context.surfaceId, view.id))
            }
        }
    }

    /**
     * 在属性提交完成后应用修改。
     */
    override fun onAfterUpdateTransaction(view: LottieAnimationView) {
        // This runs after every prop in a batch has been set, so one applyProperties call picks up
        // all the stored values together.
        super.onAfterUpdateTransaction(view)
        val mgr = getOrCreatePropertyManager(view)
        mgr.applyProperties()
    }


}
