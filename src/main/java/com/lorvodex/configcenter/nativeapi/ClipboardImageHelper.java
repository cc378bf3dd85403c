/*
 * Loads images into Fresco-backed `XYImageView`s, either from an Android resource id or from a
 * URL, and scores the clipboard through `ClipboardClassifier`. Each loader builds an
 * `ImageRequest`, passes the view's current controller as the old one, and installs the new
 * controller on the view. The `INSTANCE` singleton is the default `SoLoader2` that
 * `ConfigNativeApiWrapper` uses.
 */
package com.lorvodex.configcenter.nativeapi;

import app.log.AppLog;

import android.content.ClipboardManager;
import android.content.Context;
import android.net.Uri;

import app.clipboard2.ClipboardClassifier;
import app.clipboard2.ClipboardConfidenceScore;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.lorvodex.widgets.XYImageView;


import app.media.AspectRatioImageListener;

import bolts.Continuation;

public final class ClipboardImageHelper implements SoLoader2 {

    /**
     * This is the object that `ConfigNativeApiWrapper` holds as its default loader.
     */
    public static final ClipboardImageHelper INSTANCE = new ClipboardImageHelper();

    /**
     * A shared zero-length array, so callers need not allocate empty `Continuation` arrays.
     */
    public static final Continuation[] EMPTY_ITEMS = new Continuation[0];

    public static long count;

    public static final void loadResourceImage(XYImageView view, int resId) {
        // Builds a URI with the `res` scheme and the resource id as its path, which Fresco
        // resolves as a local resource.
        ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(new Uri.Builder().scheme("res")
                .path(String.valueOf(resId)).build()).build();
        PipelineDraweeControllerBuilder builder = Fresco.newDraweeControllerBuilder();
        // Passing the old controller lets Fresco reuse it instead of building a fresh one for
        // every load.
        builder.setOldController(view.getController());
        builder.setImageRequest(imageRequest);
        view.setController(builder.build());
    }

    public static ClipboardConfidenceScore getClipboardScore(Context context) {
        try {
            ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            // An empty clipboard returns `ZERO` without calling the classifier.
            if (!clipboard.hasPrimaryClip()) {
                AppLog.logDebug("ClipboardPermissionHelper", "剪切板为空");
                return ClipboardConfidenceScore.ZERO;
            } else {
                ClipboardConfidenceScore score = ClipboardClassifier.classify(clipboard);
                AppLog.logDebug("ClipboardPermissionHelper", "剪切板置信度: urlScore=" + score.getUrlScore() + ", flightScore=" + score.getFlightNumberScore());
                return score;
            }
        } catch (Exception var3) {
            AppLog.logError("ClipboardPermissionHelper", "获取剪切板置信度失败", var3);
            return ClipboardConfidenceScore.ZERO;
        }
    }

    public static final void loadUrlImage(XYImageView view, String url) {
        ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url)).build();
        PipelineDraweeControllerBuilder builder = Fresco.newDraweeControllerBuilder();
        builder.setOldController(view.getController());
        builder.setImageRequest(imageRequest);
        view.setController(builder.build());
    }

    public static final void loadUrlImageWithListener(XYImageView view, String url) {
        ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url)).build();
        PipelineDraweeControllerBuilder builder = Fresco.newDraweeControllerBuilder();
        builder.setOldController(view.getController());
        builder.setImageRequest(imageRequest);
        // The listener is the only difference from `loadUrlImage`. It receives the load events so
        // it can adjust the view to the image's aspect ratio.
        builder.setControllerListener(new AspectRatioImageListener(view));
        view.setController(builder.build());
    }
}
