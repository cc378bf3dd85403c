/*
 * Holds image loading options. This constructor sets only url, shape, corner radius and blur, and
 * fixes placeholders, size and crop to zero or null.
 */
package app.ui.widget;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public final class ImageOptions {
    public final String url;
    public final int placeholderResId;
    public final Drawable placeholder;
    public final int errorResId;
    public final int width;
    public final int height;
    public final ImageShape shape;
    public final int cornerRadius;
    public final float blurRadius;
    public final Rect cropRect;

    // Set bits in defaultsMask replace the matching argument with its default value.
    public ImageOptions(
            String url,
            ImageShape shape,
            int cornerRadius,
            float blurRadius,
            int defaultsMask) {
        // Example: mask 0x88 sets bits 8 and 0x80, giving shape DEFAULT and corner radius 0 while
        // keeping the blur argument; other bits of the mask have no effect here.
        ImageShape resolvedShape = (defaultsMask & 8) != 0 ? ImageShape.DEFAULT : shape;
        int resolvedCornerRadius = (defaultsMask & 0x80) != 0 ? 0 : cornerRadius;
        float resolvedBlurRadius = (defaultsMask & 0x100) != 0 ? 0.0F : blurRadius;
        this.url = url;
        this.placeholderResId = 0;
        this.errorResId = 0;
        this.shape = resolvedShape;
        this.width = 0;
        this.height = 0;
        this.cropRect = null;
        this.cornerRadius = resolvedCornerRadius;
        this.blurRadius = resolvedBlurRadius;
        this.placeholder = null;
    }
}
