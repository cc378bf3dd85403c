package app.sellavel.bridge

/**
 * 监听 JS 引擎初始化状态的变化；新状态在 JsEngineInitManager.state 中。
 */
interface JsEngineInitListener {
    fun onStateChanged()
}
