/*
 * Adapts a Callback2 received from a client process to LongLink's Callback for custom
 * authentication. Both results are passed through unchanged. A RemoteException from the client is
 * logged as a warning under "LongLink/" plus the stub's log tag and is not rethrown, so LongLink's
 * caller carries on. StartBizTask creates this wrapper only when custom auth is enabled and a
 * callback was given.
 */
package longlink.bridge;

import android.os.RemoteException;

import app.log.AppLog;

import com.lorvodex.longlink.Callback2;
import com.lorvodex.longlink.callback.Callback;
import com.lorvodex.longlink.message.Result;
import com.lorvodex.longlink.service.LongLinkServiceStub;

public final class AuthCallbackWrapper implements Callback {
    public final Callback2 callback;
    public final LongLinkServiceStub stub;

    public AuthCallbackWrapper(Callback2 callback2, LongLinkServiceStub longLinkServiceStub) {
        this.callback = callback2;
        this.stub = longLinkServiceStub;
    }

    @Override
    public final void onSuccess(Result result) {
        try {
            this.callback.onSuccess(result);
        } catch (RemoteException e) {
            AppLog.logWarn("LongLink/".concat(this.stub.logTag), "authCallbackWrapper onSuccess", e);
        }
    }

    @Override
    public final void onFailed(int code, String message) {
        try {
            this.callback.onFailed(code, message);
        } catch (RemoteException e) {
            AppLog.logWarn("LongLink/".concat(this.stub.logTag), "authCallbackWrapper onFailed", e);
        }
    }
}
