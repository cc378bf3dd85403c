/*
 * Callback that only writes log lines for an inner login: success logs a fixed message, and
 * failure logs the code and info text. The Result is not read, and nothing is forwarded.
 */
package longlink.bridge;

import app.log.AppLog;

import com.lorvodex.longlink.callback.Callback;
import com.lorvodex.longlink.message.Result;
import com.lorvodex.longlink.service.LongLinkServiceStub;

public final class LoginCallbackLogger implements Callback {
    public final LongLinkServiceStub stub;

    public LoginCallbackLogger(LongLinkServiceStub stub) {
        this.stub = stub;
    }

    @Override
    public final void onSuccess(Result result) {
        AppLog.logInfo("LongLink/".concat(this.stub.logTag), "inner login success");
    }

    @Override
    public final void onFailed(int code, String info) {
        AppLog.logInfo("LongLink/".concat(this.stub.logTag), "inner failed, code: " + code + ", info: " + info);
    }
}
