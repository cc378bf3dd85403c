/*
 * A fixed-size label tile. onMeasure takes the size from the TextBoxSpec, and onSizeChanged
 * renders a rounded rect, filled with a background bitmap stretched to the view, plus the
 * StaticLayout text into an offscreen bitmap. onDraw only copies that bitmap. The cache is
 * recycled on detach and rebuilt on reattach, so the view owns exactly one bitmap at a time.
 */
package com.sellafen.slytherin.biz_common.fragment.collection;

import android.util.TypedValue;
import android.content.res.Resources;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.text.StaticLayout;
import android.view.View;

public final class PieceLabelView extends View {
    /**
     * 10dp converted to pixels with the system display metrics rather than the context's, then
     * truncated to a whole pixel by the int cast.
     */
    public final float cornerRadius;
    public final StaticLayout label;
    public final Paint paint;
    public final TextBoxSpec model;
    /**
     * Owned by this view: replaced on every size change and recycled on detach; null while
     * detached or when either size is zero.
     */
    public Bitmap cachedBitmap;
    /**
     * Evaluated at most once, on first use in onSizeChanged rather than at construction.
     */
    public final kotlin.Lazy bgBitmap$delegate;
    public static final int TEXT_COLOR = Color.argb(143, 144, 145, 147);

    public PieceLabelView(Context context, TextBoxSpec textBoxSpec, StaticLayout staticLayout) {
        super(context);
        this.model = textBoxSpec;
        this.label = staticLayout;
        this.cornerRadius = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10f, Resources.getSystem().getDisplayMetrics());
        ContextLambda bgLoader = new ContextLambda(context, 0);
        this.bgBitmap$delegate = kotlin.LazyKt.lazy(bgLoader);
        // Flag 1 is Paint.ANTI_ALIAS_FLAG; this paint only copies the cached bitmap.
        this.paint = new Paint(1);
    }

    private final Bitmap getBgBitmap() {
        return (Bitmap) this.bgBitmap$delegate.getValue();
    }

    @Override // android.view.View
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Bitmap bitmap = this.cachedBitmap;
        if (bitmap != null) {
            bitmap.recycle();
        }
        this.cachedBitmap = null;
    }

    @Override // android.view.View
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Detach emptied the cache, but an unchanged size will not trigger onSizeChanged, so it is
        // called by hand with equal old and new sizes.
        if (this.cachedBitmap == null) {
            onSizeChanged(getWidth(), getHeight(), getWidth(), getHeight());
        }
    }

    @Override // android.view.View
    public final void onDraw(Canvas canvas) {
        Bitmap bitmap = this.cachedBitmap;
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, 0.0f, 0.0f, this.paint);
        }
    }

    @Override // android.view.View
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's measure specs are ignored; the spec's width and height are always used.
        setMeasuredDimension(this.model.getWidth(), this.model.getHeight());
    }

    /** Renders the rounded background and the label text into a cached bitmap of the new size. */
    @Override // android.view.View
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        Bitmap bitmap = this.cachedBitmap;
        if (bitmap != null) {
            bitmap.recycle();
        }
        // With a zero or negative side there is nothing to render, and Bitmap.createBitmap rejects
        // such sizes.
        if (w <= 0 || h <= 0) {
            this.cachedBitmap = null;
            return;
        }
        RectF rectF = new RectF(0.0f, 0.0f, w, h);
        Paint paint = new Paint(1);
        Bitmap bgBitmap = getBgBitmap();
        // Without a background bitmap the paint has no shader, and the rounded rect is filled with
        // the paint's default black.
        if (bgBitmap != null) {
            BitmapShader bitmapShader = new BitmapShader(bgBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            Matrix matrix = new Matrix();
            // Stretches the background to the view's exact size; for example, a 100x50 image in a
            // 300x100 view scales by 3 and 2.
            matrix.setScale((float) w / bgBitmap.getWidth(), (float) h / bgBitmap.getHeight());
            bitmapShader.setLocalMatrix(matrix);
            paint.setShader(bitmapShader);
        }
        int verticalPadding = this.model.getVerticalPadding();
        // Centres the text in the height left after the vertical padding. For example, h 80,
        // padding 10 and text height 40 give (80 - 20 - 40) / 2 = 10, so the text starts at y 20.
        float labelOffset = ((h - (verticalPadding * 2)) - this.label.getHeight()) / 2.0f;
        Bitmap newBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(newBitmap);
        float cornerRadius = this.cornerRadius;
        canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, paint);
        canvas.save();
        // Horizontal padding sets the text's left edge; the text is not centred horizontally.
        canvas.translate(this.model.getHorizontalPadding(), verticalPadding + labelOffset);
        this.label.draw(canvas);
        canvas.restore();
        this.cachedBitmap = newBitmap;
    }
}
