/*
 * Lets native IronBox code query a React Native widget: JS calls saveWidgetReactTag to mark the
 * widget as present and cache the current Activity. IronBoxBridge receives this module as its
 * listener on construction. Through that listener it can ask getIronBoxScreenRect for the view's
 * screen bounds, or trigger notifyRnScrollToIronBox, which sends onFragmentDismiss to JS. The tag
 * and the Activity sit in companion fields, so all instances share them.
 */
package com.dorbevo.sigma.reactnative

import android.app.Activity
import android.graphics.Rect
import android.view.ViewGroup
import com.sellafen.slytherin.biz_common.fragment.IronBoxBridge
import com.sellafen.slytherin.biz_common.fragment.collection.IronBoxView
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.lorvodex.rn.bridge.business.CrossPlatformEvent
import app.download7.CrossPlatformEventBridge
import app.log.AppLog
import java.lang.ref.WeakReference

class FragmentBridgeModule(private val reactContext: ReactApplicationContext) :
    ReactContextBaseJavaModule(reactContext),
    IronBoxBridge.IronBoxBridgeListener {

    companion object {
        private const val TAG = "FragmentBridgeModule"
        /**
         * -1 means no widget. Any non-negative value allows the rect lookup, but the value itself
         * is not used to locate the view.
         */
        @Volatile private var widgetReactTag: Int = -1
        /**
         * Held weakly so a destroyed Activity can still be collected. Once the reference is
         * cleared, the rect lookup falls back to the context's current Activity.
         */
        @Volatile private var cachedActivityRef: WeakReference<Activity>? = null

        // CE事件key
        private const val EVENT_KEY_FRAGMENT_DISMISS = "onFragmentDismiss"
    }

    init {
        // 注册自己到静态IronBoxBridge
        IronBoxBridge.callback = this
    }

    @ReactMethod
    fun saveWidgetReactTag(reactTag: Int) {
        AppLog.logInfo(TAG, "saveWidgetReactTag: tag=$reactTag")
        widgetReactTag = reactTag
        // 缓存当前Activity
        reactContext.currentActivity?.let { cachedActivityRef = WeakReference(it) }
    }

    @ReactMethod
    fun clearWidgetReactTag() {
        AppLog.logInfo(TAG, "clearWidgetReactTag: reset tag to -1")
        widgetReactTag = -1
    }

    /**
     * 获取IronBox控件在屏幕上的矩形区域
     */
    override fun getIronBoxScreenRect(): Rect? {
        val tag = widgetReactTag
        AppLog.logInfo(TAG, "getIronBoxScreenRect: called, widgetReactTag=$tag")

        if (tag < 0) {
            AppLog.logWarn(TAG, "getWidgetScreenRect: no valid tag saved")
            return null
        }

        val activity = cachedActivityRef?.get() ?: reactContext.currentActivity
            ?: return null

        val decorView = activity.window?.decorView as? ViewGroup ?: return null
        // The search runs depth-first from the decor view and returns the first IronBoxView it
        // meets, so with several present the earliest in child order wins.
        val ironBoxView = findIronBoxView(decorView) ?: return null

        // isShown is false when the view or any ancestor is not VISIBLE, or when the view is
        // detached, so a hidden widget gives null.
        if (!ironBoxView.isShown) return null

        val location = IntArray(2)
        ironBoxView.getLocationOnScreen(location)
        // Example: location (40, 300) with width 200 and height 80 gives Rect(40, 300, 240, 380).
        val rect = Rect(
            location[0],
            location[1],
            location[0] + ironBoxView.width,
            location[1] + ironBoxView.height
        )
        AppLog.logDebug(TAG, "getWidgetScreenRect: rect=$rect")
        return rect
    }

    /**
     * 递归查找IronBoxView
     */
    private fun findIronBoxView(parent: ViewGroup): IronBoxView? {
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            if (child is IronBoxView) return child
            if (child is ViewGroup) {
                val found = findIronBoxView(child)
                if (found != null) return found
            }
        }
        return null
    }

    /**
     * 发送fragment dismiss事件到RN
     */
    fun emitFragmentDismiss() {
        AppLog.logDebug(TAG, "emitFragmentDismiss")
        // Dispatch exceptions are logged and swallowed, so the bridge caller of
        // notifyRnScrollToIronBox does not see them.
        try {
            CrossPlatformEventBridge.dispatchEvent(
                CrossPlatformEvent(EVENT_KEY_FRAGMENT_DISMISS, "")
            )
        } catch (e: Exception) {
            AppLog.logError(TAG, "emitFragmentDismiss: XhsCPEventBridge exception: " + e.message)
        }
    }

    /**
     * 实现IronBoxBridgeListener接口
     */
    override fun notifyRnScrollToIronBox() {
        emitFragmentDismiss()
    }

    // 公共导出常量：无
    override fun getConstants(): Map<String, Any>? = emptyMap()

    // 必备的RN事件监听接口
    @ReactMethod
    fun addListener(eventName: String) {}

    @ReactMethod
    fun removeListeners(count: Int) {}

    override fun getName(): String = TAG
}
