/*
 * Packs four two-argument callbacks into one function, chosen by kind, and casts both arguments
 * for each kind. Kind 0 reads a Boolean config value, 1 copies text and shows a toast, and 2 swaps
 * the import result into a state. Any other kind fails the current publish attempt after a
 * navigation failure.
 */
package app.run2

import com.blankj.utilcode.util.ClipboardUtils
import com.dorbevo.sigma.chat.R
import com.dorbevo.sigma.chat.binder.UserMessageItemBinder
import com.dorbevo.sigma.connect.state.DataImportState
import app.config5.ConfigHolder
import com.airbnb.mvrx.Async
import app.resources.LanguageManager
import toast.ToastHelper

// Runs one of several two-argument callbacks, selected by kind.
public final class DispatchFunction2(
    val kind: Int,
) : (Any?, Any?) -> Any? {
    override fun invoke(p1: Any?, p2: Any?): Any? {
        return when (kind) {
        0 -> {
        val cast1 = p1 as String
        ConfigHolder.instance.getValueByType(p2 as Boolean, cast1, BooleanTypeToken().type) as Boolean
        }
        1 -> {
        val it = p1 as String
        p2 as Int
        val defaultFlag = UserMessageItemBinder.ViewHolder.DEFAULT_FLAG
        ClipboardUtils.copyText(it)
        ToastHelper.show(LanguageManager.getLocalizedString(R.string.aiChat_copySuccess))
        true
        }
        2 -> {
        val state = p1 as DataImportState
        // Returns a new state; copy leaves the original unchanged.
        state.copy(importResult = p2 as Async<*>)
        }
        else -> {
        val context = p1 as RunPublishSession
        val pageSource = p2 as String
        // Fails the attempt only while it is still open for this page and has no transition id;
        // otherwise returns null.
        synchronized(context.lock) {
          if (context.pageSource == pageSource && context.publishTransitionId == null) {
             // Runs under the session lock, which completeAttempt requires, and records no page
             // instance id.
             context.completeAttempt(RunPublishTerminal(PublishState.FAILED, null, "navigation", "PUBLISH_NAVIGATION_FAILED"))
          } else {
             null
          }
        }
        }
        }
    }
}
