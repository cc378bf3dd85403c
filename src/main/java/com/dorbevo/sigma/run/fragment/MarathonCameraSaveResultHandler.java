/*
 * Callback for the result of saving a photo to the gallery: on success it logs the saved Uri at
 * debug level, on failure it logs the given message as a warning, and in both cases it returns
 * Unit.
 */
package com.dorbevo.sigma.run.fragment;

import android.net.Uri;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import app.log.AppLog;

public final class MarathonCameraSaveResultHandler implements Function3<Boolean, Uri, String, Unit> {
    public MarathonCameraSaveResultHandler() {
    }

    @Override
    public Unit invoke(Boolean bool, Uri uri, String str) {
        // A null Boolean throws here on unboxing.
        return invoke(bool.booleanValue(), uri, str);
    }

    public final Unit invoke(boolean saved, Uri uri, String str) {
        if (saved) {
            AppLog.logDebug("MarathonCameraFragment", "照片已保存到相册: " + uri);
        } else {
            AppLog.logWarn("MarathonCameraFragment", "保存照片到相册失败: " + str);
        }
        return Unit.INSTANCE;
    }
}
