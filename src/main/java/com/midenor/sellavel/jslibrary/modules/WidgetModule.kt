/*
 * Shows a toast when a script asks for one. showToast picks a long or short duration and posts the
 * toast to the main thread using the client's active context.
 */
package com.midenor.sellavel.jslibrary.modules

import android.widget.Toast
import androidx.annotation.Keep
import app.canvas.support.MainThreadDispatcher
import com.midenor.sellavel.jslibrary.core.JSModule
import com.midenor.sellavel.jslibrary.core.ModuleMethod
import sellavel.boot.JsClient

@Keep
class WidgetModule(
    jsClient: JsClient,
    private var moduleId: String = "Widget",
    private var bizId: String = "common",
): JSModule() {

    override fun getJsClient(): JsClient? {
        return jsClient
    }
    override fun getModuleId(): String {
        return moduleId
    }

    override fun getBizId(): String {
        return bizId
    }

    private var jsClient: JsClient? = jsClient

    @ModuleMethod(methodName = "showToast")
    @Keep
    private fun showToast(duration: String, text: String) {
        // Only the exact string "long" selects LENGTH_LONG; "LONG" or any other value gives a
        // short toast.
        val isLong = duration == "long"
        getJsClient()?.let {
            // The toast is posted to the main thread because Toast.makeText needs a Looper thread,
            // and isLong and text are captured before posting.
            MainThreadDispatcher.postToMainThread(Runnable { Toast.makeText(it.getActive(), text, if (isLong) Toast.LENGTH_LONG else Toast.LENGTH_SHORT).show() })
        }
    }

}
