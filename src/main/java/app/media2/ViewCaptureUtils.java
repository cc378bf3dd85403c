/*
 * Renders a ConstraintLayout into a bitmap, with optional cropping and a right-aligned logo. The
 * view is first measured and laid out, at the screen width when it has no size yet or else at its
 * current size. It is then drawn into an ARGB_8888 bitmap between the optional beforeDraw and
 * afterDraw hooks. Crop margins and an optional height-to-width ratio then cut out a sub-image,
 * and a decoded logo resource can be painted on it. Both public overloads go through
 * captureView$default, whose bitmask chooses which arguments fall back to defaults.
 */
package app.media2;

import app.log.AppLog;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.animation4.SwitchCallback;
import com.dorbevo.sigma.run.fragment.RunFragmentLambdaDispatcher;

public final class ViewCaptureUtils {
    // The whole view as laid out: no crop, no logo, no draw hooks.
    public static Bitmap captureView(ConstraintLayout constraintLayout) {
        // 0x1FFE sets every bit the default method tests, from 2 up to 0x1000, so every optional
        // argument takes its default.
        return captureView$default(constraintLayout, 0, 0, 0, null, false, null, 0, 0, 0, null, null, 0x1FFE);
    }

    // Every argument given; a null hook is skipped.
    public static Bitmap captureView(ConstraintLayout constraintLayout, int cropTop, int cropLeft, int cropRight,
            Float heightRatio, boolean addLogo, Resources resources, int logoResId, int logoTop, int logoRightMargin,
            SwitchCallback beforeDraw, RunFragmentLambdaDispatcher afterDraw) {
        // Mask 0 keeps every argument exactly as passed.
        return captureView$default(constraintLayout, cropTop, cropLeft, cropRight, heightRatio, addLogo, resources,
                logoResId, logoTop, logoRightMargin, beforeDraw, afterDraw, 0);
    }

    // Each set bit of mask makes the matching argument take its default value.
    public static Bitmap captureView$default(ConstraintLayout constraintLayout, int cropTop, int cropLeft,
            int cropRight, Float heightRatio, boolean addLogo, Resources resources, int logoResId, int logoTop,
            int logoRightMargin, SwitchCallback beforeDraw, RunFragmentLambdaDispatcher afterDraw, int mask) {
        if ((mask & 2) != 0) {
            cropTop = 0;
        }
        if ((mask & 8) != 0) {
            cropLeft = 0;
        }
        if ((mask & 0x10) != 0) {
            cropRight = 0;
        }
        if ((mask & 0x20) != 0) {
            heightRatio = null;
        }
        if ((mask & 0x40) != 0) {
            addLogo = false;
        }
        if ((mask & 0x80) != 0) {
            resources = null;
        }
        if ((mask & 0x100) != 0) {
            logoResId = 0;
        }
        if ((mask & 0x200) != 0) {
            logoTop = 0;
        }
        if ((mask & 0x400) != 0) {
            logoRightMargin = 0;
        }
        if ((mask & 0x800) != 0) {
            beforeDraw = null;
        }
        if ((mask & 0x1000) != 0) {
            afterDraw = null;
        }
        // A view with no size yet is measured against the screen width and laid out at the origin,
        // so it has a size before the bitmap is made.
        if (constraintLayout.getWidth() <= 0 || constraintLayout.getHeight() <= 0) {
            int screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
            constraintLayout.measure(View.MeasureSpec.makeMeasureSpec(screenWidth, 1073741824), View.MeasureSpec.makeMeasureSpec(0, 0));
            constraintLayout.layout(0, 0, constraintLayout.getMeasuredWidth(), constraintLayout.getMeasuredHeight());
        } else {
            // An already sized view is re-measured with its current width and height and laid out
            // in place, so its bounds stay the same.
            constraintLayout.measure(View.MeasureSpec.makeMeasureSpec(constraintLayout.getWidth(), 1073741824), View.MeasureSpec.makeMeasureSpec(constraintLayout.getHeight(), 1073741824));
            constraintLayout.layout(constraintLayout.getLeft(), constraintLayout.getTop(), constraintLayout.getRight(), constraintLayout.getBottom());
        }
        // If the view still has zero width or height, createBitmap throws, and nothing here
        // catches it, so the exception reaches the caller.
        Bitmap bitmap = Bitmap.createBitmap(constraintLayout.getWidth(), constraintLayout.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // beforeDraw runs before draw, so changes it makes to the view show in the capture;
        // afterDraw runs after, so it can undo them without changing the image.
        if (beforeDraw != null) {
            beforeDraw.invoke(constraintLayout);
        }
        constraintLayout.draw(canvas);
        if (afterDraw != null) {
            afterDraw.invoke(constraintLayout);
        }
        int cropWidth = constraintLayout.getWidth() - cropLeft - cropRight;
        // Example: width 1080, cropLeft 40, cropRight 40 gives cropWidth 1000. With heightRatio
        // 1.25, cropHeight is 1250, trimmed to what remains below cropTop when that is less.
        int cropHeight = heightRatio != null ? Math.min((int) (heightRatio * cropWidth), constraintLayout.getHeight() - cropTop) : constraintLayout.getHeight() - cropTop;
        // Cropping happens only when some crop argument is set and the result has positive size.
        // For example, margins that add up to more than the width make cropWidth zero or less, and
        // the full bitmap is kept.
        if ((cropTop != 0 || cropLeft != 0 || cropRight != 0 || heightRatio != null) && cropWidth > 0 && cropHeight > 0) {
            Bitmap cropped = Bitmap.createBitmap(cropWidth, cropHeight, Bitmap.Config.ARGB_8888);
            // Drawing at negative offsets moves the pixel at (cropLeft, cropTop) to the new
            // bitmap's origin; anything outside the new bounds is clipped.
            new Canvas(cropped).drawBitmap(bitmap, (float) -cropLeft, (float) -cropTop, null);
            // The full-size bitmap is recycled once copied, so only the cropped one is returned.
            bitmap.recycle();
            bitmap = cropped;
        }
        if (addLogo) {
            // The logo is drawn only when addLogo is set and both a Resources and a non-zero id
            // are given; otherwise the flag has no effect.
            if (resources != null && logoResId != 0) {
                try {
                    Bitmap logo = BitmapFactory.decodeResource(resources, logoResId);
                    if (logo != null) {
                        Canvas canvas2 = new Canvas(bitmap);
                        // Right-aligns the logo: a 1000-wide bitmap, a 120-wide logo and a 24
                        // margin give logoLeft 856.
                        int logoLeft = bitmap.getWidth() - logo.getWidth() - logoRightMargin;
                        Paint paint = new Paint();
                        paint.setAntiAlias(true);
                        paint.setFilterBitmap(true);
                        canvas2.drawBitmap(logo, (float) logoLeft, (float) logoTop, paint);
                        logo.recycle();
                    }
                }
                catch (Exception exception) {
                    // A logo failure is only logged, and the bitmap is returned without the logo.
                    AppLog.logError("ViewCaptureUtils", "\u6dfb\u52a0logo\u5931\u8d25: " + exception.getMessage());
                }
            }
        }
        return bitmap;
    }
}
