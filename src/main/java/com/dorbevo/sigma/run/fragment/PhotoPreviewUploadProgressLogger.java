/*
 * Logs each CDN upload progress value for the photo preview at debug level through the shared
 * INSTANCE; the argument must be a Number, and the call returns Unit.
 */
package com.dorbevo.sigma.run.fragment;

import app.log.AppLog;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class PhotoPreviewUploadProgressLogger implements Function1<Object, Unit> {
    public static final PhotoPreviewUploadProgressLogger INSTANCE = new PhotoPreviewUploadProgressLogger();

    @Override
    public final Unit invoke(Object obj) {
        double progress = ((Number) obj).doubleValue();
        AppLog.logDebug("PhotoPreviewFragment", "CDN上传进度: " + progress);
        return Unit.INSTANCE;
    }
}
