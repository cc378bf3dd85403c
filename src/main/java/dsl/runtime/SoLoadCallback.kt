/*
 * Takes a library load code as a Number and reports any nonzero code through
 * DslJsRuntime.notifyInitListeners. Every code, including zero, is then passed to the optional
 * callback.
 */
package dsl.runtime

/**
 * SO加载回调
 */
class SoLoadCallback(
    private val callback: ((Int) -> Unit)?
) : (Any) -> Unit {
    override fun invoke(code: Any) {
        val soLoadCode = (code as Number).toInt()
        if (soLoadCode != 0) {
            DslJsRuntime.notifyInitListeners(
                -1,
                0,
                "so加载失败,code=$soLoadCode",
                false
            )
        }
        callback?.invoke(soLoadCode)
    }
}
