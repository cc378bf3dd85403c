package app.event

/**
 * 截屏通知事件
 * @param path 图片路径
 * @param title 标题
 * */
data class ScreenshotTakenEvent(val path: String? = null,
                                val title: String? = null,
                                val scene: String? = null)
