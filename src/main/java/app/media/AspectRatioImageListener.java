package app.media;

import android.graphics.drawable.Animatable;

import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.imagepipeline.image.ImageInfo;
import com.lorvodex.widgets.XYImageView;

/**
 * Once the final image is set, gives the view that image's aspect ratio, so a view of fixed width
 * takes the height the image needs.
 */
public final class AspectRatioImageListener extends BaseControllerListener<ImageInfo> {
    private final XYImageView view;

    public AspectRatioImageListener(XYImageView view) {
        this.view = view;
    }

    @Override
    public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
        // An image without a height has no ratio; the view keeps the one it has.
        if (imageInfo == null || imageInfo.getHeight() <= 0) {
            return;
        }
        view.setAspectRatio((float) imageInfo.getWidth() / imageInfo.getHeight());
    }
}
