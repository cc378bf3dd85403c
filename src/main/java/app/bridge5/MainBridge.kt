package app.bridge5

import app.horizon.result.BridgeBase
import app.horizon.result.NativeResult
import app.horizon.result.ResultListener2
import com.hjq.toast.Toaster

/**
 * The app's main horizon bridge: its save-image and language-change jobs run as coroutines on it
 * (PerformSaveImageCoroutine, NotifyLanguageChangedCoroutine), logging under [tag].
 */
class MainBridge : BridgeBase() {
    @JvmField val tag = "MainBridge"

    /** Answers the caller with code -1 and the message; with showToast the user sees it first. */
    fun reportFailure(callback: ResultListener2, message: String, showToast: Boolean) {
        if (showToast) {
            Toaster.show(message)
        }
        callback.onResult(NativeResult(-1, null, message))
    }
}
