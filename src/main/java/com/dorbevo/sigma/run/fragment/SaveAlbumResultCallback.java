/*
 * Stateless result callback: it unpacks a success flag, a Uri and a message from untyped arguments
 * and writes one log line under the RunCameraFragment tag.
 */
package com.dorbevo.sigma.run.fragment;

import android.net.Uri;

import app.log.AppLog;

public final class SaveAlbumResultCallback implements kotlin.jvm.functions.Function3<Object, Object, Object, Object> {
    /* Logs the outcome of saving a photo to the gallery */
    @Override
    public final Object invoke(Object savedSuccess, Object uri, Object errorMessage) {
        // The first argument must be a Boolean; unboxing null would throw.
        boolean success = ((Boolean) savedSuccess).booleanValue();
        Uri uriValue = (Uri) uri;
        String message = (String) errorMessage;
        // Success logs the URI at debug level; failure logs only the message, as a warning.
        if (success) {
            AppLog.logDebug("RunCameraFragment", "照片已保存到相册: " + uriValue);
        } else {
            AppLog.logWarn("RunCameraFragment", "保存照片到相册失败: " + message);
        }
        return kotlin.Unit.INSTANCE;
    }
}
