/*
 * Turns a decoded Bitmap into an RxJava emission, optionally redrawn with rounded corners and a
 * border. When radius is positive, onSuccess draws into a new width×height bitmap, stroking an
 * outline first if borderWidth is positive, then recycles the input and emits the result. With a
 * radius of zero or less, the input is emitted as is. onFailure forwards the error to the emitter,
 * and drawing errors are logged and the original bitmap is emitted instead.
 */
package app.signing;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;

import io.reactivex.ObservableEmitter;

import image.fresco.ResultCallback;

import app.log.AppLog;

public final class RoundedBitmapCallback implements ResultCallback {
    public final float radius;
    public final float borderWidth;
    public final int width;
    public final int height;
    public final int borderColor;
    /**
     * The emitter supplied by BitmapLoadTask; every result and error ends here.
     */
    public final ObservableEmitter<Bitmap> delegate;

    public RoundedBitmapCallback(float radius, float borderWidth, int width, int height, int borderColor, ObservableEmitter<Bitmap> callback) {
        this.radius = radius;
        this.borderWidth = borderWidth;
        this.width = width;
        this.height = height;
        this.borderColor = borderColor;
        this.delegate = callback;
    }

    @Override
    public final void onSuccess(Object obj) {
        Bitmap bitmap = (Bitmap) obj;
        float radius = this.radius;
        ObservableEmitter<Bitmap> delegate = this.delegate;
        // Only a positive radius triggers redrawing and resizing; otherwise the bitmap keeps its
        // decoded size.
        if (radius > 0.0f) {
            float border = borderWidth;
            int height = this.height;
            int width = this.width;
            if (border > 0.0f) {
                // The border width is truncated to whole pixels, so 2.7 becomes 2.
                int borderWidthPx = (int) border;
                int borderColor = this.borderColor;
                int doubleBorder = borderWidthPx * 2;
                int mW = width - doubleBorder;
                // mW and mH are the inner image area left after a border on both sides. For
                // example, 200×100 with border 4 leaves 192×92.
                int mH = height - doubleBorder;
                try {
                    Bitmap output = Bitmap.createBitmap(width, height, bitmap.getConfig());
                    Canvas mCanvas = new Canvas(output);
                    Paint paint = new Paint();
                    paint.setAntiAlias(true);
                    paint.setFlags(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
                    paint.setStyle(Paint.Style.STROKE);
                    paint.setColor(borderColor);
                    float strokeWidth = borderWidthPx;
                    paint.setStrokeWidth(strokeWidth);
                    // A stroke is centred on its path, so insetting by half its width keeps it
                    // inside the bitmap: with border 4, the rect is (2, 2, 198, 98) for a 200×100
                    // output.
                    int halfBorder = borderWidthPx / 2;
                    float inset = halfBorder;
                    RectF mStrokeRect = new RectF(inset, inset, width - halfBorder, height - halfBorder);
                    // 边框半径
                    float strokeRadius = inset + radius;
                    // The outline's corner radius adds the half-border inset to radius.
                    mCanvas.drawRoundRect(mStrokeRect, strokeRadius, strokeRadius, paint);
                    Paint paint2 = new Paint();
                    float innerWidth = mW;
                    float innerHeight = mH;
                    // The image is drawn inside the stroke, from strokeWidth to strokeWidth plus
                    // the inner size on each axis.
                    RectF imageRect = new RectF(strokeWidth, strokeWidth, innerWidth + strokeWidth, innerHeight + strokeWidth);
                    BitmapShader mShader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
                    Matrix mShaderMatrix = new Matrix();
                    float scale = innerWidth / bitmap.getWidth();
                    float scaleY = innerHeight / bitmap.getHeight();
                    // Taking the larger scale makes the image cover the inner area, with the
                    // excess cropped. For example, 400×200 into 192×92 gives 0.48 against 0.46, so
                    // 0.48 is used and the image scales to 192×96. The matrix has no translation,
                    // so the scaled image is anchored at the canvas origin.
                    if (scale < scaleY) {
                        scale = scaleY;
                    }
                    mShaderMatrix.setScale(scale, scale);
                    mShader.setLocalMatrix(mShaderMatrix);
                    paint2.setAntiAlias(true);
                    paint2.setShader(mShader);
                    paint2.setFlags(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
                    mCanvas.drawRoundRect(imageRect, radius, radius, paint2);
                    // The input is recycled only after drawing has finished, and the local is
                    // swapped so the redrawn copy is emitted.
                    bitmap.recycle();
                    bitmap = output;
                } catch (Throwable e2) {
                    // On any failure, bitmap still refers to the original input, which is emitted
                    // unchanged.
                    AppLog.logDebug("PoiMap", "LoadImageUtil-" + e2);
                }
            } else {
                // In this branch the radius is truncated to a whole number before drawing.
                int cornerRadius = (int) radius;
                try {
                    Bitmap output = Bitmap.createBitmap(width, height, bitmap.getConfig());
                    Canvas mCanvas = new Canvas(output);
                    Paint paint = new Paint();
                    Rect mRect = new Rect(0, 0, width, height);
                    RectF mRectF = new RectF(mRect);
                    BitmapShader mShader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
                    Matrix mShaderMatrix = new Matrix();
                    float scaleX = (float) width / bitmap.getWidth();
                    float scaleY = (float) height / bitmap.getHeight();
                    // Uses the same covering scale as the border branch, but over the full output
                    // size.
                    float scale = scaleX < scaleY ? scaleY : scaleX;
                    mShaderMatrix.setScale(scale, scale);
                    mShader.setLocalMatrix(mShaderMatrix);
                    paint.setAntiAlias(true);
                    paint.setShader(mShader);
                    float cornerRadiusF = cornerRadius;
                    mCanvas.drawRoundRect(mRectF, cornerRadiusF, cornerRadiusF, paint);
                    bitmap.recycle();
                    bitmap = output;
                } catch (Throwable e) {
                    AppLog.logDebug("PoiMap", "LoadImageUtil-" + e);
                }
            }
            delegate.onNext(bitmap);
        } else {
            delegate.onNext(bitmap);
        }
    }

    @Override
    public final void onFailure(Throwable throwable) {
        this.delegate.onError(throwable);
    }
}
