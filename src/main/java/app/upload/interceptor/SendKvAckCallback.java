/*
 * Receives the server's reply to a key-value acknowledgement and forwards it to the request's
 * upload callback. Only status 0 counts as success. Any other status and any transport error both
 * end in onFailure.
 */
package app.upload.interceptor;

import app.http.ResultCallback;
import app.garrivio.FileKeyValueResult;
import app.log.AppLog;
import app.payload.UploadRequest;

public final class SendKvAckCallback implements ResultCallback {
    public final SendKvInterceptor interceptor;
    public final String token;
    public final UploadRequest.UploadCallback uploadCallback;

    public SendKvAckCallback(SendKvInterceptor sendKvInterceptor, String token, UploadRequest.UploadCallback uploadCallback) {
        this.interceptor = sendKvInterceptor;
        this.token = token;
        this.uploadCallback = uploadCallback;
    }

    @Override
    public final void onSuccess(Object result) {
        FileKeyValueResult fileKeyValueResult = (FileKeyValueResult) result;
        this.interceptor.getClass();
        AppLog.logDebug("SendKvInterceptor", "ackKv success:" + fileKeyValueResult);
        // Status 0 is the only success value; for example, status 1 logs "ackKv failed" with the
        // token and reports failure.
        if (fileKeyValueResult.getStatus() == 0) {
            AppLog.logInfo("SendKvInterceptor", "ackKv, delete upload success file, token:" + this.token);
            this.uploadCallback.onSuccess();
            return;
        }
        AppLog.logDebug("SendKvInterceptor", "ackKv failed " + this.token);
        new Exception("Server check failed!");
        this.uploadCallback.onFailure();
    }

    @Override
    public final void onFailure(Exception exception) {
        this.interceptor.getClass();
        AppLog.logDebug("SendKvInterceptor", "ackKv error:" + exception);
        // A transport error reaches the upload callback as the same onFailure as a rejected
        // status, so the caller cannot tell the two apart.
        this.uploadCallback.onFailure();
    }
}
