package toast

/**
 * Shows a short text toast through ToastUtils.
 */
object ToastHelper {
    @JvmStatic
    fun show(message: String?) = ToastUtils.showText(message)
}
