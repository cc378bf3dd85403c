/*
 * Replays cached upload_log payloads: each String the Observable emits is parsed as JSON and
 * handed to whichever upload_log handler InstructRegistry holds at that moment. The key passed in
 * is used only in the log lines for subscribe, complete and error.
 */
package app.payload;

import android.app.Application;

import app.log.AppLog;

import instruct.InstructHandler;
import instruct.InstructRegistry;

import io.reactivex.disposables.Disposable;

import org.json.JSONObject;

import io.reactivex.Observer;

public final class PayloadRetryObserver implements Observer<Object> {
    public final String key;

    public PayloadRetryObserver(String bundleKey) {
        key = bundleKey;
    }

    @Override
    public final void onSubscribe(Disposable disposable) {
        AppLog.logDebug("PayloadCacheRetryHelper", "onSubscribe, payload:" + key);
    }

    @Override
    public final void onNext(Object obj) {
        String bundleData = (String) obj;
        AppLog.logDebug("PayloadCacheRetryHelper", "onNext, payload:".concat(bundleData));
        try {
            // A payload that is not valid JSON throws here and is reported with the current
            // session id instead of reaching a handler.
            JSONObject json = new JSONObject(bundleData);
            // The cached upload_log instruct goes again to the upload_log handler registered now.
            InstructHandler handler;
            // The lookup holds the registry map's lock, but onInstruct runs after the lock is
            // released, so the handler's work does not hold it.
            synchronized (InstructRegistry.handlers) {
                handler = InstructRegistry.handlers.get("upload_log");
            }
            // With no handler registered, the payload is dropped without any log.
            if (handler != null) {
                // The handler gets the JSON serialized again, which need not match the cached
                // string character for character.
                handler.onInstruct(json.toString());
            }
        } catch (Exception exception) {
            Application app = UploadConfig2.app;
            String detail = "Json Parse Error:" + UploadConfig2.errorReporter.getSessionId();
            UploadConfig2.reportError(detail, exception);
            AppLog.logError("PayloadCacheRetryHelper", "Json Parse upload_log Exception: " + exception.getMessage(), exception);
        }
    }

    @Override
    public final void onComplete() {
        AppLog.logDebug("PayloadCacheRetryHelper", "onComplete, payload:" + key);
    }

    @Override
    public final void onError(Throwable error) {
        // Errors are only logged at debug level; nothing is retried here.
        AppLog.logDebug("PayloadCacheRetryHelper", "onError, payload:" + key + ",  throwable:" + error);
    }
}
