/*
 * Builds small callbacks whose behaviour is picked by mode, using two objects captured at
 * construction and the two arguments given to invoke. Mode 0 answers a web page's bridge call by
 * building a success callback script and posting it to the share handler's WebView. Mode 1 sends a
 * delete request for a chat message item to the view holder's action callback. Any other mode logs
 * a failed query for a code and passes the error code and message to an optional error callback.
 * Each branch casts first, second and the arguments to the types it expects, and a mismatch throws
 * ClassCastException.
 */
package app.bridge6;

import android.app.Dialog;
import android.util.LruCache;

import app.log.AppLog;
import app.media2.DistrictCacheManager;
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

public final class JsCallbackHandler implements Function2 {
    /**
     * Chooses the branch in invoke: 0 and 1 have their own branches, and every other value takes
     * the error-logging default.
     */
    public final int mode;
    /**
     * Its type depends on mode: a BaseBridgeParam in mode 0, a view holder in mode 1, otherwise a
     * String code.
     */
    public final Object first;
    /**
     * Its type depends on mode: a ShareHandler in mode 0, a StateMessageItem in mode 1, otherwise
     * a nullable Function2 error callback.
     */
    public final Object second;

    @Override
    public final Object invoke(Object arg1, Object arg2) {
        Object second = this.second;
        Object first = this.first;
        switch (this.mode) {
            case 0:
                BaseBridgeParam baseBridgeParam = (BaseBridgeParam) first;
                ShareHandler shareHandler = (ShareHandler) second;
                Dialog dialog = (Dialog) arg1;
                ShareType shareType = (ShareType) arg2;
                // When StringsKt.isBlank accepts the callback name, no script is built and nothing reaches
                // the page.
                if (!StringsKt.isBlank(baseBridgeParam.getCallback())) {
                    // The payload always reports code 0 and "success"; this branch never sends a
                    // failure reply.
                    CallBackParameter callBackParameter = new CallBackParameter(0, new CallBackValue(0, "success", null));
                    // With callback name "onShare" the script becomes onShare(<json>), so the name
                    // must be a function callable from the page.
                    String callbackScript = baseBridgeParam.getCallback() + "(" + GsonProvider.getPlainGson().toJson(callBackParameter, new ShareJsHandler.ShareParamTypeToken().getType()) + ")";
                    AppLog.logDebug("jsMethod", "callbackJson=" + callbackScript);
                    // Posting to the WebView queues evaluation on the view's own thread, and the
                    // null result callback means any return value is ignored.
                    shareHandler.webView.post(() -> shareHandler.webView.evaluateJavascript(callbackScript, null));
                }
                return Unit.INSTANCE;
            case 1:
                UserMessageItemBinder.ViewHolder viewHolder = (UserMessageItemBinder.ViewHolder) first;
                StateMessageItem stateMessageItem = (StateMessageItem) second;
                String label = (String) arg1;
                // arg2 must be a non-null Integer, because unboxing null throws
                // NullPointerException.
                int position = ((Integer) arg2).intValue();
                viewHolder.onAction.invoke(new ItemEvent.RequestDelete(stateMessageItem));
                // This branch returns Boolean.TRUE, while the other two return Unit.
                return Boolean.TRUE;
            default:
                String code = (String) first;
                Function2 onError = (Function2) second;
                // arg1 must be a non-null Integer for the same unboxing reason.
                int errorCode = ((Integer) arg1).intValue();
                String message = (String) arg2;
                AppLog.logError("DistrictCacheManager", new StringBuilder("API查询失败: code=").append(code).append(", errorCode=").append(errorCode).append(", msg=").append(message).toString());
                // With no error callback the failure is only logged.
                if (onError != null) {
                    onError.invoke(Integer.valueOf(errorCode), message);
                }
                return Unit.INSTANCE;
        }
    }

    public JsCallbackHandler(int mode, Object first, Object second) {
        this.mode = mode;
        this.first = first;
        this.second = second;
    }
}
