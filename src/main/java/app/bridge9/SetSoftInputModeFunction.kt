/*
 * Sets the soft input mode of the hosting activity's window on the main thread.
 */
package app.bridge9

import android.app.Activity
import android.view.WindowManager
import app.horizon.result.NativeResult
import com.lorvodex.utils.core.ThreadUtils

class SetSoftInputModeFunction(private val receiver: XhsBasicHorizonBridge) : (HashMap<String, Any>) -> NativeResult {
    override fun invoke(params: HashMap<String, Any>): NativeResult {
        // Without an activity the call does nothing and still reports success.
        val activity = receiver.context as? Activity ?: return NativeResult.success(null)
        val allowedModes = setOf(
            WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED,
            WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE,
            WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN,
            WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING
        )
        // Numbers from the caller arrive as Double; a missing or non-Double mode becomes 0.0,
        // which maps to the allowed unspecified state.
        val mode = params["mode"] as? Double ?: 0.0
        // The mode is truncated first, so 16.7 becomes 16 (adjust resize) and passes, while 5.0
        // fails with the message "Invalid soft input mode: 5.0.".
        if (!allowedModes.contains(mode.toInt())) {
            val errMsg = "Invalid soft input mode: $mode."
            return NativeResult.failure(-1, errMsg)
        }
        ThreadUtils.runOnMain { activity.window.setSoftInputMode(mode.toInt()) }
        return NativeResult.success(null)
    }

}
