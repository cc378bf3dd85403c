/*
 * Copies the action's "text" value to the system clipboard as plain text, using the context of the
 * component's view. Nothing is copied when the view is null or the text is empty. Any throwable is
 * wrapped in a DslLogger error task whose message is built lazily. That task is handed to
 * MainThreadDispatcher.runInBackground when DslLogger.enabled is true, and is invoked inline
 * otherwise. onResult does nothing.
 */
package app.canvas.action

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.view.View
import app.canvas.support.DslLogger
import app.canvas.support.MainThreadDispatcher
import com.lorvodex.android.sellavel.data.Action
import com.lorvodex.android.sellavel.render.Component
import render.TemplateUtils

class CopyBoardActionHandler : ActionHandler {
    override fun handle(component: Component<out View>, action: Action) {
        try {
            val v = action.data
            // A missing or null "text" entry falls back to "", which the isNotEmpty check below
            // then skips.
            val text = TemplateUtils.safeToString(v["text"], "")
            val view = component.view
            view?.run {
                if (text.isNotEmpty()) {
                    val clipboardManager =
                        context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                    val clipData = ClipData.newPlainText("label", text)
                    clipboardManager.setPrimaryClip(clipData)
                }
            }
        } catch (t: Throwable) {
            val errorTask = DslLogger.DslErrorTask("DslCopyBoardActionHandler", t, CopyBoardErrorMessage(t))
            if (DslLogger.enabled) {
                MainThreadDispatcher.runInBackground(errorTask)
            } else {
                errorTask.invoke()
            }
        }

    }

    override fun onResult(component: Component<out View>, action: Action, result: Any?) {
    }

    /**
     * The message is built only when the error task invokes it, so a throwable that is never
     * logged costs no string work.
     */
    private class CopyBoardErrorMessage(private val e: Throwable) : () -> String {
        override fun invoke(): String {
            return StringBuilder("DslCopyBoardActionHandler异常:").append(e.message).toString()
        }
    }
}
