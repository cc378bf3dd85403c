/*
 * Places an arrow image horizontally when run. Its translationX centres it on the anchor's text
 * centre plus anchorX minus anchorY, clamped to the padded parent width.
 */
package app.chat.midautumn;

import android.widget.ImageView;

import app.selection.MenuScreenAnchor;

public final class AnchorTranslateRunnable implements Runnable {

    public final float anchorX;
    public final float anchorY;
    public final int padding;
    public final int parentWidth;
    public final ImageView imageView;
    public final MenuScreenAnchor anchor;

    public AnchorTranslateRunnable(ImageView imageView, MenuScreenAnchor anchor, float anchorX, float anchorY, int padding, int parentWidth) {
        this.imageView = imageView;
        this.anchor = anchor;
        this.anchorX = anchorX;
        this.anchorY = anchorY;
        this.padding = padding;
        this.parentWidth = parentWidth;
    }

    @Override
    public final void run() {
        int arrowWidth = imageView.getWidth();
        // An arrow that has not been measured (width 0) is left where it is.
        if (arrowWidth <= 0) {
            return;
        }
        // Center the arrow on the anchor, kept within the padded parent bounds
        float rawCenter = (anchor.textCenterX + anchorX) - anchorY - (arrowWidth / 2f);
        float min = padding;
        float max = parentWidth - arrowWidth - padding;
        // coerceIn throws if min exceeds max. For example, parent 50, arrow 40 and padding 16 give
        // max -6, which is raised to 16, so the arrow sits at the left padding.
        if (max < min) {
            max = min;
        }
        imageView.setTranslationX(kotlin.ranges.RangesKt.coerceIn(rawCenter, min, max));
    }
}
