/*
 * Logs the outcome of adding tags for one client, naming the client by the key of the registry
 * entry it holds. Nothing else happens on success or failure.
 */
package longlink;

import androidx.camera.core.StringConcatOutlines;

import app.log.AppLog;

import com.lorvodex.longlink.callback.Callback;
import com.lorvodex.longlink.message.Result;

import java.util.Map;

public final class AddTagsCallback implements Callback {
    /**
     * Only the key is read, to name the client in log lines.
     */
    public final Map.Entry<String, LongLinkClientRegistry.ClientCallback> entry;

    public AddTagsCallback(Map.Entry<String, LongLinkClientRegistry.ClientCallback> entry) {
        this.entry = entry;
    }

    @Override // com.lorvodex.longlink.callback.Callback
    public void onFailed(int i2, String str) {
        String tag = LongLinkClientRegistry.TAG;
        StringBuilder builder = new StringBuilder("client ");
        builder.append(this.entry.getKey()).append(" add tags failed, code: ").append(i2).append(", info ");
        String message = builder.append(str).toString();
        AppLog.logInfo("LongLink/".concat(tag), message);
    }

    @Override // com.lorvodex.longlink.callback.Callback
    public void onSuccess(Result result) {
        String tag = LongLinkClientRegistry.TAG;
        String message = StringConcatOutlines.concat(new StringBuilder("client "), this.entry.getKey(), " add tags success");
        AppLog.logInfo("LongLink/".concat(tag), message);
    }
}
