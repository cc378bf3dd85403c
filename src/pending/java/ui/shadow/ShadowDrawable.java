/*
 * A BitmapDrawable whose bitmap is a pre-rendered rounded-rectangle shadow sized to its bounds. On
 * every bounds change, onBoundsChange insets the new bounds by the shadow radius and the absolute
 * offsets, and stores the result in the bounds field. It then renders a shadow bitmap of that size
 * with createShadowBitmap and passes it to SharedTrackPool.n together with this drawable. The
 * shadow fields are read only at that moment, so values set later take effect at the next bounds
 * change.
 */
package ui.shadow;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;

import com.airbnb.epoxy.SharedTrackPool;


public final class ShadowDrawable extends BitmapDrawable {

    public static Bitmap createShadowBitmap(int shadowWidth, int shadowHeight, float shadowRadius,
                                            float dx, float dy, int color, float[] cornerRadii) {
        // Bitmap.createBitmap rejects zero or negative sizes, so those cases get a 1x1 bitmap
        // instead.
        if (shadowWidth > 0 && shadowHeight > 0) {
            Bitmap output = Bitmap.createBitmap(shadowWidth, shadowHeight, Bitmap.Config.ARGB_4444);
            Canvas canvas = new Canvas(output);

            float allShadowLeft = shadowRadius;
            float allShadowTop = shadowRadius;
            float allShadowRight = shadowWidth - shadowRadius;
            float allShadowBottom = shadowHeight - shadowRadius;
            // The shape is inset by the blur radius and then by the absolute offsets, leaving room
            // for the shadow to spread. For a 100x60 bitmap with radius 8, dx 2 and dy 4, the rect
            // is (10, 12, 90, 48).
            RectF rectF = new RectF(allShadowLeft, allShadowTop, allShadowRight, allShadowBottom);
            rectF.top += Math.abs(dy);
            rectF.bottom -= Math.abs(dy);
            rectF.left += Math.abs(dx);
            rectF.right -= Math.abs(dx);

            Paint shadowPaint = new Paint(5);
            shadowPaint.setColor(color);
            shadowPaint.setShadowLayer(shadowRadius, dx, dy, color);

            Path path = new Path();
            // addRoundRect needs at least eight radii (x and y per corner), so cornerRadii must be
            // set to such an array first.
            path.addRoundRect(rectF, cornerRadii, Path.Direction.CW);
            canvas.drawPath(path, shadowPaint);

            return output;
        }
        return Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_4444);
    }

    public final RectF bounds = new RectF();
    public float shadowRadius;
    public float[] cornerRadii;
    public int shadowDx;
    public int shadowDy;
    public int shadowColor;

    @Override
    public final void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);

        int width = bounds.right - bounds.left;
        int height = bounds.bottom - bounds.top;

        // Empty bounds keep the previous bitmap and the previous value of the bounds field.
        if (width <= 0 || height <= 0) {
            return;
        }

        // With bounds of 200x120, radius 8, dx 2 and dy 4, the inset rect is 180x96.
        // createShadowBitmap then insets again inside that size.
        float left = bounds.left + shadowRadius + Math.abs(shadowDx);
        float right = bounds.right - shadowRadius - Math.abs(shadowDx);
        float top = bounds.top + shadowRadius + Math.abs(shadowDy);
        float bottom = bounds.bottom - shadowRadius - Math.abs(shadowDy);
        this.bounds.set(left, top, right, bottom);
        // Sizes are truncated to int. If the insets exceed the bounds, the width or height goes
        // non-positive and the 1x1 fallback bitmap is used.
        Bitmap shadowBitmap = createShadowBitmap((int) this.bounds.width(), (int) this.bounds.height(), shadowRadius,
                shadowDx, shadowDy, shadowColor, cornerRadii);
        // Left: SharedTrackPool.n is an R8 outline of a reflective call whose method name it held; no file has it and the name can't be read back.
        SharedTrackPool.n(this, new Class[]{Bitmap.class}, new Object[]{shadowBitmap});
    }
}
