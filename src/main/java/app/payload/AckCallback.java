/*
 * Logs at debug level the outcome of an upload-failure report, tagged with the uploader's class
 * name; BaseUploader.reportError passes it as the callback.
 */
package app.payload;

import app.garrivio.FileKeyValueResult;
import app.http.ResultCallback;
import app.log.AppLog;

public final class AckCallback implements ResultCallback {
    public final BaseUploader uploader;

    public AckCallback(BaseUploader baseUploader) {
        uploader = baseUploader;
    }

    @Override
    public final void onSuccess(Object obj) {
        // The cast throws ClassCastException if the reply is not a FileKeyValueResult.
        FileKeyValueResult ackResponse = (FileKeyValueResult) obj;
        AppLog.logDebug(uploader.getName(), "ack failed success:" + ackResponse);
    }

    @Override
    public final void onFailure(Exception error) {
        AppLog.logDebug(uploader.getName(), "ack failed error:" + error);
    }
}
