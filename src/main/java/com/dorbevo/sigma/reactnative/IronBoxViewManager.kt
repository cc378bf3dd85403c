/*
 * Exposes IronBoxView to React Native as the native component IronBoxView. Each created view gets
 * a click listener that sends an onIronBoxPress direct event, addressed by the view's id. The data
 * prop is unpacked into an animation token, a piece count and a list of icon URLs, which are then
 * pushed onto the view.
 */
package com.dorbevo.sigma.reactnative

import com.sellafen.slytherin.biz_common.fragment.collection.IronBoxView
import android.view.View
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.common.MapBuilder
import com.facebook.react.uimanager.SimpleViewManager
import com.facebook.react.uimanager.ThemedReactContext
import com.facebook.react.uimanager.annotations.ReactProp
import com.facebook.react.uimanager.events.RCTEventEmitter
import app.log.AppLog

class IronBoxViewManager : SimpleViewManager<IronBoxView>() {

    companion object {
        private const val TAG = "IronBoxViewManager"

        // 通知 RN 层 IronBox 被点击
        @JvmStatic
        fun handleIronBoxPress(context: ThemedReactContext, view: IronBoxView, clicked: View) {
            context.getJSModule(RCTEventEmitter::class.java)
                ?.receiveEvent(view.id, "onIronBoxPress", null)
        }
    }

    override fun getName(): String = "IronBoxView"

    override fun createViewInstance(context: ThemedReactContext): IronBoxView {
        val view = IronBoxView(context, null)
        view.setOnClickListener { handleIronBoxPress(context, view, it) }
        return view
    }

    @ReactProp(name = "data")
    fun setData(view: IronBoxView, data: ReadableMap?) {
        // Missing keys fall back to 0 and blank URLs are dropped. For example, {obtainedCount: 3,
        // iconUrls: ["a", " "]} gives count 3, token 0 and urls [a].
        val count = if (data?.hasKey("obtainedCount") == true) data.getInt("obtainedCount") else 0
        val token = if (data?.hasKey("__animationToken") == true) data.getInt("__animationToken") else 0
        val urls = buildList<String> {
            data?.getArray("iconUrls")?.let { array ->
                for (i in 0 until array.size()) array.getString(i).let { if (!it.isBlank()) add(it) }
            }
        }

        AppLog.logInfo(TAG, "setData: count=$count, token=$token, urlsSize=${urls.size}, urls=$urls")

        // 设置新token
        view.setAnimationToken(token)

        // 设置碎片数量与图片
        view.setPieceCount(count)
        view.setPieceImageUrls(urls)
    }

    /**
     * 透出 JS 事件名
     */
    override fun getExportedCustomDirectEventTypeConstants(): MutableMap<String, Any> {
        // Maps the event to the JS prop name onIronBoxPress, so the receiveEvent call in
        // handleIronBoxPress reaches the component's handler.
        return MapBuilder.of(
            "onIronBoxPress",
            MapBuilder.of("registrationName", "onIronBoxPress")
        )
    }
}
