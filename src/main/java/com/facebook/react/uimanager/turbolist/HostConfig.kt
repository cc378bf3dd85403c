/*
 * Names the keys of switchConfig, a map the host assigns, and reads Boolean switches from it.
 */
package com.facebook.react.uimanager.turbolist

object HostConfig {

    // 交给宿主进行赋值的开关配置
    var switchConfig: Map<String, Any?>? = null

    // 是否开启空白 corner 修复
    const val ENABLE_FIX_GAPS = "enableFixGaps"

    const val DISABLE_TURBO_BATCH = "disableTurboBatch"

    // scroll 事件延迟时间
    const val SCROLL_EVENT_DELAY = "scrollEventDelay"

    // 设备档次信息
    const val LOW_DEVICE_VERSION = "lowDeviceVersion"

    // 初次渲染的数量
    const val FIRST_RENDER_COUNT = "firstRenderCount"

    // 是否关闭预创建View
    const val DISABLE_VIEW_PRECREATE = "disableViewPrecreate"

    // 是否关闭图像预加载
    const val DISABLE_IMAGE_PRELOAD = "disableImagePreload"

    // 是否关闭 CellView 复用
    const val DISABLE_CELL_VIEW_RECYCLE = "disableCellViewRecycle"

    // 视图切换到下一个 Loop 的时间阈值
    const val SWITCH_TO_NEXT_LOOP_TIME = "switchToNextLoopTime"

    // 是否关闭文本差异性合并
    const val DISABLE_DIFF_TEXT = "disableDiffText"

    // 是否开启优化UIView复用逻辑
    const val ENABLE_RESIZE_VIEW_POOL = "enableResizeViewPool"

    @JvmStatic
    fun getBooleanSwitch(switchKey: String): Boolean {
        // Gives false when switchConfig is unset, the key is missing or its value is not a
        // Boolean; for example, a number stored under scrollEventDelay reads as false.
        return switchConfig?.get(switchKey) as? Boolean ?: false
    }
}
