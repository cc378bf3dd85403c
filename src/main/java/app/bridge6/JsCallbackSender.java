/*
 * Builds two kinds of callbacks selected by mode. Mode 0 answers a page's bridge call with a
 * success script when a callback name is present. Any other mode makes the view holder's action
 * callback refer to the given message item, passing along the text currently shown in its content
 * view. As in the sibling handler, first and second are cast according to mode.
 */
package app.bridge6;

import android.app.Dialog;

import app.callback.TaskRunner;
import app.threads.GsonProvider;
import app.webbridge.BaseBridgeParam;

import chat.StateMessageItem;

import com.sellafen.slytherin.biz_common.bean.CallBackParameter;
import com.sellafen.slytherin.biz_common.bean.CallBackValue;
import com.ixrara.slytherin.data.bean.share.ShareType;
import com.dorbevo.sigma.chat.binder.ItemEvent;
import com.dorbevo.sigma.chat.binder.UserMessageItemBinder;

import kotlin.text.StringsKt;

import kotlin.Unit;

import kotlin.jvm.functions.Function2;
import app.log.AppLog;

public final class JsCallbackSender implements Function2<Object, Object, Object> {
    /**
     * 0 selects the share reply, and any other value selects the message-reference branch.
     */
    public final int mode;
    public final Object first;
    public final Object second;

    @Override
    public final Object invoke(Object arg1, Object arg2) {
        String inputText;
        Object second = this.second;
        Object first = this.first;
        switch (this.mode) {
            case 0:
                BaseBridgeParam baseBridgeParam = (BaseBridgeParam) first;
                ShareJsHandler shareJsHandler = (ShareJsHandler) second;
                Dialog dialog = (Dialog) arg1;
                ShareType shareType = (ShareType) arg2;
                // A callback name that StringsKt.isBlank accepts means no reply is posted to the page.
                if (!StringsKt.isBlank(baseBridgeParam.getCallback())) {
                    // The reply always carries code 0 and "success".
                    CallBackParameter callBackParameter = new CallBackParameter(0, new CallBackValue(0, "success", null));
                    // For callback "cb" the script reads cb(<json>).
                    String callbackScript = baseBridgeParam.getCallback() + "(" + GsonProvider.getPlainGson().toJson(callBackParameter, new ShareJsHandler.ShareParamTypeToken().getType()) + ")";
                    AppLog.logDebug("jsMethod", "callbackJson=" + callbackScript);
                    // The script and handler go to a TaskRunner built with 5 as its first
                    // argument, and that runnable is posted to the WebView's message queue.
                    shareJsHandler.webView.post(new TaskRunner(5, shareJsHandler, callbackScript));
                }
                return Unit.INSTANCE;
            default:
                UserMessageItemBinder.ViewHolder viewHolder = (UserMessageItemBinder.ViewHolder) first;
                StateMessageItem stateMessageItem = (StateMessageItem) second;
                String label = (String) arg1;
                // arg2 must be a non-null Integer, or unboxing throws.
                int position = ((Integer) arg2).intValue();
                CharSequence text = viewHolder.binding.tvContent.getText();
                // A null text, or a null from toString, falls back to "" so ReferMessage never
                // gets null text.
                if (text == null || (inputText = text.toString()) == null) {
                    inputText = "";
                }
                viewHolder.onAction.invoke(new ItemEvent.ReferMessage(stateMessageItem, inputText));
                // Returns Boolean.TRUE, while mode 0 returns Unit.
                return Boolean.TRUE;
        }
    }

    public JsCallbackSender(int mode, Object first, Object second) {
        this.mode = mode;
        this.first = first;
        this.second = second;
    }
}
