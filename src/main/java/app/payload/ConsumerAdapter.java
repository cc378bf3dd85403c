/*
 * One RxJava Consumer class for two jobs, chosen by kind. Kind 0 treats the target as device info
 * and the received item as an error, which it reports and logs with the session id. Any other kind
 * completes the target CompletionTask and ignores the item. The target and item must have these
 * types, or the casts throw.
 */
package app.payload;

import android.app.Application;

import app.log.AppLog;
import app.task.CompletionTask;

import io.reactivex.functions.Consumer;

public final class ConsumerAdapter implements Consumer {
    public final int kind;
    public final Object target;

    public ConsumerAdapter(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final void accept(Object obj) {
        Throwable error;

        switch (this.kind) {
            case 0:
                UploadConfig2.DeviceInfo deviceInfo = (UploadConfig2.DeviceInfo) this.target;
                error = (Throwable) obj;
                Application app = UploadConfig2.app;
                UploadConfig2.reportError("Handle Push Data Error:" + deviceInfo.getSessionId(), error);
                AppLog.logError("XYSalvage", "Handle Push Data Error: " + error);
                break;
            default:
                ((CompletionTask) this.target).complete();
                break;
        }
    }
}
