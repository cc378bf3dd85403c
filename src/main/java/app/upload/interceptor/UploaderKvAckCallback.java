/*
 * Handles the server's reply to a key-value acknowledgement sent after an upload. Status 0 deletes
 * the local file at filePath when one is set. Any other status only logs the path and token. A
 * transport error is reported as an AckKvException that wraps the original exception.
 */
package app.upload.interceptor;

import android.app.Application;

import app.http.ResultCallback;
import app.garrivio.FileKeyValueResult;
import app.log.AppLog;
import app.payload.UploadConfig2;

import com.lorvodex.utils.core.FileUtils;
import com.lorvodex.xhs.xysalvage.internal.UploaderInterceptor;

public final class UploaderKvAckCallback implements ResultCallback {
    public final UploaderInterceptor interceptor;
    public final String filePath;
    public final String token;

    public UploaderKvAckCallback(UploaderInterceptor uploaderInterceptor, String filePath, String token) {
        this.interceptor = uploaderInterceptor;
        this.filePath = filePath;
        this.token = token;
    }

    @Override
    public final void onSuccess(Object result) {
        FileKeyValueResult fileKeyValueResult = (FileKeyValueResult) result;
        this.interceptor.getClass();
        AppLog.logDebug("UploaderInterceptor", "ackKv success:" + fileKeyValueResult);
        String path = this.filePath;
        // Unlike UploaderAckCallback, this removes no key-value entry; on success only the file is
        // deleted.
        if (fileKeyValueResult.getStatus() == 0) {
            AppLog.logInfo("UploaderInterceptor", "ackKv, delete upload success file, file:" + path);
            if (path != null) {
                FileUtils.delete(FileUtils.getFileByPath(path));
            }
            return;
        }
        AppLog.logDebug("UploaderInterceptor", "ackKv failed " + path + ',' + this.token);
    }

    @Override
    public final void onFailure(Exception exception) {
        this.interceptor.getClass();
        AppLog.logDebug("UploaderInterceptor", "ackKv error:" + exception);

        Application app = UploadConfig2.app;
        // 处理 null 异常字符串
        String message = exception.getMessage();
        // An exception built without text returns null here, so the fixed text makes sure the
        // wrapper always has a message.
        if (message == null) {
            message = "ack kv fail";
        }
        // The original exception is kept as the cause, so its own stack trace survives the
        // wrapping.
        UploadConfig2.reportError("", new UploaderInterceptor.AckKvException(message, exception));
    }
}
