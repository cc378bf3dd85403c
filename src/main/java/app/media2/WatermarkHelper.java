/*
 * Stamps an InfoOverlayView onto a photo as a watermark in its bottom-left corner. addWatermark
 * returns the input unchanged when the overlay is hidden, when its snapshot cannot be made, or on
 * any exception. Otherwise it copies the photo into a mutable ARGB_8888 bitmap and has
 * createWatermarkBitmap render the overlay. It then scales that snapshot to a fraction of the
 * photo width and draws it slightly transparent, inset by a density-based margin.
 * createWatermarkBitmap measures and lays out an overlay that has no size yet before drawing it.
 */
package app.media2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import app.log.AppLog;
import com.dorbevo.sigma.run.widget.camera.InfoOverlayView;

import java.util.Arrays;

public final class WatermarkHelper {
    private static final String TAG = "WatermarkHelper";

    public static Bitmap addWatermark(Bitmap bitmap, InfoOverlayView infoOverlayView, Context context) {
        try {
            AppLog.logDebug(TAG, "\ud83d\udcd0 \u539f\u59cb\u7167\u7247\u5c3a\u5bf8: " + bitmap.getWidth() + " x " + bitmap.getHeight());
            int visibility = infoOverlayView.getVisibility();
            if (visibility == View.GONE || visibility == View.INVISIBLE) {
                AppLog.logDebug(TAG, "\u26a0\ufe0f InfoOverlayView \u4e0d\u53ef\u89c1\uff0c\u8df3\u8fc7\u6c34\u5370\u6dfb\u52a0");
                return bitmap;
            }
            // Drawing goes onto a mutable copy, so the caller's bitmap is not drawn on. When the
            // watermark cannot be made, the original is returned instead of the copy.
            Bitmap result = bitmap.copy(Bitmap.Config.ARGB_8888, true);
            Canvas canvas = new Canvas(result);
            Bitmap watermark = createWatermarkBitmap(infoOverlayView);
            if (watermark == null) {
                AppLog.logWarn(TAG, "\u6c34\u5370Bitmap\u521b\u5efa\u5931\u8d25\uff0c\u8fd4\u56de\u539f\u56fe");
                return bitmap;
            }
            AppLog.logDebug(TAG, "\ud83d\udcd0 \u539f\u59cb\u6c34\u5370\u5c3a\u5bf8: " + watermark.getWidth() + " x " + watermark.getHeight());
            // The watermark is scaled to 40% of the photo width.
            int scaledWidth = (int) (result.getWidth() * 0.4f);
            // Example: a 4000-wide photo gives scaledWidth 1600, and an 800 by 200 overlay then
            // scales by 2.0 to 1600 by 400, keeping its aspect ratio.
            float scale = (float) scaledWidth / watermark.getWidth();
            int scaledHeight = (int) (watermark.getHeight() * scale);
            AppLog.logDebug(TAG, "\ud83d\udcd0 \u7f29\u653e\u540e\u6c34\u5370\u5c3a\u5bf8: " + scaledWidth + " x " + scaledHeight);
            AppLog.logDebug(TAG, "\ud83d\udcd0 \u7f29\u653e\u6bd4\u4f8b: " + String.format("%.2f", Arrays.copyOf(new Object[]{Float.valueOf(scale)}, 1)) + "x");
            Bitmap scaled = Bitmap.createScaledBitmap(watermark, scaledWidth, scaledHeight, true);
            // 20 dp converted to pixels and truncated: density 2.625 gives 52.5, stored as 52.
            float margin = (int) (20 * context.getResources().getDisplayMetrics().density);
            // The margin keeps the watermark away from both the left and bottom edges; a 3000-high
            // photo, a 400-high watermark and margin 52 give top 2548.
            float top = result.getHeight() - scaled.getHeight() - margin;
            AppLog.logDebug(TAG, "\ud83d\udccd \u6c34\u5370\u4f4d\u7f6e: (" + margin + ", " + top + ")");
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setFilterBitmap(true);
            // Alpha 220 out of 255 leaves the watermark slightly see-through.
            paint.setAlpha(220);
            canvas.drawBitmap(scaled, margin, top, paint);
            // Both intermediate bitmaps are recycled once drawn, so only result remains.
            watermark.recycle();
            scaled.recycle();
            AppLog.logDebug(TAG, "\u2705 \u6c34\u5370\u6dfb\u52a0\u5b8c\u6210\uff08\u5df2\u7f29\u653e\uff09");
            bitmap = result;
        }
        catch (Exception exception) {
            AppLog.logError(TAG, "\u6dfb\u52a0\u6c34\u5370\u5931\u8d25", exception);
        }
        return bitmap;
    }

    public static Bitmap createWatermarkBitmap(InfoOverlayView infoOverlayView) {
        Bitmap bitmap = null;
        try {
            AppLog.logDebug(TAG, "\ud83c\udfa8 \u5f00\u59cb\u521b\u5efa\u6c34\u5370Bitmap...");
            // Measuring runs only when the view has no laid-out size yet.
            if (infoOverlayView.getWidth() == 0 || infoOverlayView.getHeight() == 0) {
                infoOverlayView.measure(View.MeasureSpec.makeMeasureSpec(0, 0), View.MeasureSpec.makeMeasureSpec(0, 0));
                infoOverlayView.layout(0, 0, infoOverlayView.getMeasuredWidth(), infoOverlayView.getMeasuredHeight());
            }
            // Taking the larger of the laid-out and measured sizes covers both a view laid out
            // earlier and one just measured here.
            int width = Math.max(infoOverlayView.getWidth(), infoOverlayView.getMeasuredWidth());
            int height = Math.max(infoOverlayView.getHeight(), infoOverlayView.getMeasuredHeight());
            if (width <= 0 || height <= 0) {
                AppLog.logWarn(TAG, "InfoOverlayView\u5c3a\u5bf8\u65e0\u6548: " + width + " x " + height);
                // Null tells addWatermark to return the original photo.
                return null;
            }
            AppLog.logDebug(TAG, "InfoOverlayView\u5c3a\u5bf8: " + width + " x " + height);
            Bitmap overlay = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            infoOverlayView.draw(new Canvas(overlay));
            AppLog.logDebug(TAG, "\u6c34\u5370Bitmap\u521b\u5efa\u5b8c\u6210");
            bitmap = overlay;
        }
        catch (Exception exception) {
            // An exception also leaves the result null, with the same effect in addWatermark.
            AppLog.logError(TAG, "\u521b\u5efa\u6c34\u5370Bitmap\u5931\u8d25", exception);
        }
        return bitmap;
    }
}
