/*
 * Logs whether a client's join request succeeded or failed, naming the client by its registry
 * entry key; no other state is touched.
 */
package longlink;

import app.log.AppLog;

import com.lorvodex.longlink.callback.Callback;
import com.lorvodex.longlink.message.Result;

import java.util.Map;

public final class JoinCallback implements Callback {
    /**
     * The entry key is what identifies the client in each log line.
     */
    public final Map.Entry<String, LongLinkClientRegistry.ClientCallback> entry;
    public final LongLinkClientRegistry.RoomInfo owner;

    public JoinCallback(Map.Entry<String, LongLinkClientRegistry.ClientCallback> entry, LongLinkClientRegistry.RoomInfo roomInfo) {
        this.entry = entry;
        this.owner = roomInfo;
    }

    @Override // com.lorvodex.longlink.callback.Callback
    public void onFailed(int i2, String str) {
        String tag = LongLinkClientRegistry.TAG;
        // Failure lines carry the numeric code and the info text as received.
        AppLog.logInfo("LongLink/".concat(tag), "client " + this.entry.getKey() + " join " + ((Object) null) + " failed, code: " + i2 + ", info " + str);
    }

    @Override // com.lorvodex.longlink.callback.Callback
    public void onSuccess(Result result) {
        String tag = LongLinkClientRegistry.TAG;
        AppLog.logInfo("LongLink/".concat(tag), "client " + this.entry.getKey() + " join " + ((Object) null) + " success");
    }
}
