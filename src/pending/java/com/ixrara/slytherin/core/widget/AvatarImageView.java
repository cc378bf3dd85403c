package com.ixrara.slytherin.core.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;

import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.lorvodex.widgets.XYImageView;

import f7.b_2;
import f7.c_2;

public final class AvatarImageView extends XYImageView {
    public AvatarImageView(Context context) {
        super(context);
    }

    @Override // com.lorvodex.widgets.XYImageView
    public final void b(Uri uri, Object callerContext) {
        super.b(uri, callerContext);
        if (uri == null) {
            return;
        }
        ImageRequestBuilder builder;
        // An existing request on the controller builder is copied so its settings carry over;
        // otherwise a new one starts from getImageUri().
        if (getControllerBuilder().c == null) {
            builder = ImageRequestBuilder.newBuilderWithSource(getImageUri());
        } else {
            builder = ImageRequestBuilder.fromRequest((ImageRequest) getControllerBuilder().c);
        }
        c_2 optionsBuilder = new c_2<>();
        optionsBuilder.a = true;
        b_2 options = new b_2(optionsBuilder);
        j6.d controllerBuilder = getControllerBuilder();
        controllerBuilder.b = callerContext;
        controllerBuilder.g = getController();
        controllerBuilder.f_3 = true;
        o6.b_2 uriBuilder = controllerBuilder.f(getImageUri());
        builder.e = options;
        uriBuilder.c = builder.build();
        setController(getControllerBuilder().a());
    }

    public AvatarImageView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @TargetApi(21)
    public AvatarImageView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }
}
