/*
 * Shows images as still pictures. After the parent class handles the URI, setImageURI rebuilds the
 * Fresco image request, either new from the image URI or copied from the builder's existing
 * request. Decode options that force a static image are added, and a new controller that replaces
 * the old one is installed.
 */
package com.ixrara.slytherin.core.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;

import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.imagepipeline.common.ImageDecodeOptions;
import com.facebook.imagepipeline.common.ImageDecodeOptionsBuilder;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.lorvodex.widgets.XYImageView;

public final class AvatarImageView extends XYImageView {
    public AvatarImageView(Context context) {
        super(context);
    }

    @Override // com.lorvodex.widgets.XYImageView
    public final void setImageURI(Uri uri, Object callerContext) {
        super.setImageURI(uri, callerContext);
        // A null URI keeps whatever the parent class set up and skips building the static-image
        // request.
        if (uri == null) {
            return;
        }
        ImageRequestBuilder builder;
        if (getControllerBuilder().getImageRequest() == null) {
            builder = ImageRequestBuilder.newBuilderWithSource(getImageUri());
        } else {
            // Copying the existing request keeps its other settings and changes only the decode
            // options.
            builder = ImageRequestBuilder.fromRequest(getControllerBuilder().getImageRequest());
        }
        ImageDecodeOptionsBuilder optionsBuilder = new ImageDecodeOptionsBuilder<>();
        // Forcing a static image makes the pipeline decode animated formats as a single still
        // frame.
        optionsBuilder.setForceStaticImage(true);
        ImageDecodeOptions options = new ImageDecodeOptions(optionsBuilder);
        PipelineDraweeControllerBuilder controllerBuilder = getControllerBuilder();
        controllerBuilder.setCallerContext(callerContext);
        // Passing the old controller lets the builder reuse it instead of creating an unrelated
        // one.
        controllerBuilder.setOldController(getController());
        controllerBuilder.setAutoPlayAnimations(true);
        PipelineDraweeControllerBuilder uriBuilder = controllerBuilder.setUri(getImageUri());
        builder.setImageDecodeOptions(options);
        // setUri already set a request from the URI; this explicit request replaces it so the
        // built controller loads with the static decode options.
        uriBuilder.setImageRequest(builder.build());
        setController(getControllerBuilder().build());
    }

    public AvatarImageView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @TargetApi(21)
    public AvatarImageView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }
}
