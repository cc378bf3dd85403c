/*
 * Image-loading listener that reacts only when the final image is set, by calling the adapter's
 * first-frame callback. Submit, release, intermediate and failure events are ignored.
 */
package com.dorbevo.sigma.album.preview.view;

import android.graphics.drawable.Animatable;

import com.facebook.drawee.controller.ControllerListener;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class PreviewImageListener implements ControllerListener {
    public final MaterialPreviewAdapterV2 adapter;

    public PreviewImageListener(MaterialPreviewAdapterV2 adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onSubmit(String id, Object callerContext) {
    }

    @Override
    public void onFinalImageSet(String id, Object imageInfo, Animatable anim) {
        // The callback is read on each event rather than at construction, so one set or cleared
        // later on the adapter is honoured. When it is null, nothing runs.
        Function0<Object> finalImageCallback = this.adapter.getOnFirstFrame();
        if (finalImageCallback != null) {
            finalImageCallback.invoke();
        }
    }

    @Override
    public void onRelease(String id) {
    }

    @Override
    public void onIntermediateImageSet(String id, Object imageInfo) {
    }

    @Override
    public void onFailure(String id, Throwable throwable) {
    }

    @Override
    public void onIntermediateImageFailed(String id, Throwable throwable) {
    }
}
