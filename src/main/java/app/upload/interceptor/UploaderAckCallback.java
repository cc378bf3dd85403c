/*
 * Handles the server's reply confirming a finished upload. On status 0 it removes the token's
 * entry from the XYSalvage key-value store and deletes the local file at filePath. Any other
 * status only logs. A transport error is logged and passed to UploadConfig2.reportError.
 */
package app.upload.interceptor;

import app.garrivio.FileKeyValueResult;
import app.payload.cache.PayloadGson;
import app.http.ResultCallback;
import app.log.AppLog;
import app.payload.UploadConfig2;
import app.storage.KeyValueStore;

import com.google.gson.Gson;
import com.lorvodex.utils.core.FileUtils;
import com.lorvodex.xhs.xysalvage.internal.UploaderInterceptor;

public final class UploaderAckCallback implements ResultCallback {
    public final UploaderInterceptor interceptor;
    public final String token;
    public final String filePath;

    public UploaderAckCallback(UploaderInterceptor uploaderInterceptor, String token, String filePath) {
        this.interceptor = uploaderInterceptor;
        this.token = token;
        this.filePath = filePath;
    }

    @Override
    public final void onSuccess(Object result) {
        FileKeyValueResult transportResult = (FileKeyValueResult) result;
        this.interceptor.getClass();
        AppLog.logDebug("UploaderInterceptor", "ack Completed success:" + transportResult);
        // Cleanup happens only on status 0, so a rejected acknowledgement leaves both the stored
        // entry and the file in place.
        if (transportResult.getStatus() == 0) {
            Gson gson = PayloadGson.gson;
            String token = this.token;
            AppLog.logDebug("XYSalvage", "CacheManager deletePayload token:".concat(token));
            // The entry is removed before the path is checked, so a null filePath still clears the
            // stored entry.
            KeyValueStore.getInstance("XYSalvage").remove(token);
            AppLog.logInfo("UploaderInterceptor", "delete upload success file(PUSH), file:" + this.filePath);
            String path = this.filePath;
            // A null path skips the file deletion and raises no error.
            if (path != null) {
                FileUtils.delete(FileUtils.getFileByPath(path));
            }
            return;
        }
        AppLog.logDebug("UploaderInterceptor", "ackCompleted failed " + this.filePath + "," + this.token);
    }

    @Override
    public final void onFailure(Exception exception) {
        this.interceptor.getClass();
        AppLog.logDebug("UploaderInterceptor", "ack Completed error:" + exception);
        // Unlike a rejected status, a transport error is reported, but it still leaves the store
        // and the file untouched.
        UploadConfig2.reportError("", exception);
    }
}
