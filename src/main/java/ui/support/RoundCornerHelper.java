/*
 * Rounds a view's corners and draws an optional border around them. init reads the radius, stroke
 * and layer attributes, onSizeChanged turns them into rectangles and radius arrays for the current
 * size, and draw paints everything outside a rounded rectangle with a lazily made transfer mode
 * and then strokes the border. Paths, rectangles and arrays are allocated once and reused, so draw
 * relies on init and onSizeChanged having run first.
 */
package ui.support;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import app.clipboard2.DeferredProvider;
import app.response.LazyValueProvider;
import lang.SynchronizedLazy;

import com.dorbevo.sigma.camvault.R;

/**
 * 处理绘制逻辑的鸭子类
 */
public final class RoundCornerHelper {

    public View view;

    public int width, height;    // view size
    public int strokeColor;
    public ColorStateList strokeColorList;

    public float topLeftRadius, topRightRadius, bottomLeftRadius, bottomRightRadius;
    public float strokeWidth;
    public boolean newLayer;

    public final SynchronizedLazy paintLazy;
    public final RectF contentRect, strokeRect, viewRect;
    public final Path clipPath, outerPath;
    /**
     * Each array holds four x,y radius pairs in the order top-left, top-right, bottom-right,
     * bottom-left, which is the order Path.addRoundRect reads.
     */
    public final float[] radii, strokeRadii;
    public final SynchronizedLazy xfermodeLazy;

    public RoundCornerHelper() {
        paintLazy = new SynchronizedLazy(new DeferredProvider(5));
        contentRect = new RectF();
        strokeRect = new RectF();
        viewRect = new RectF();
        clipPath = new Path();
        outerPath = new Path();
        xfermodeLazy = new SynchronizedLazy(
                new LazyValueProvider(6));
        radii = new float[8];
        strokeRadii = new float[8];
    }

    // 绘制视图的圆角区域
    public final void draw(Canvas canvas,int[] stateArray) {
        // getPaint returns the same Paint each time, so resetting it first clears the stroke
        // style, width and color left over from the previous draw.
        getPaint().reset();
        final Path clipPath = this.clipPath;
        clipPath.reset();
        Paint paint = getPaint();
        paint.setAntiAlias(true);
        getPaint().setStyle(Paint.Style.FILL);
        getPaint().setXfermode((PorterDuffXfermode) xfermodeLazy.getValue());

        clipPath.addRoundRect(contentRect, radii, Path.Direction.CCW);

        // 将 clipPath 反转
        final Path outerPath = this.outerPath;
        outerPath.reset();
        outerPath.addRect(viewRect, Path.Direction.CCW);
        // Subtracting the rounded content area from the whole view rectangle leaves the four
        // corners plus the stroke band, and only that region is painted with the transfer mode.
        outerPath.op(clipPath, Path.Op.DIFFERENCE);
        canvas.drawPath(outerPath, getPaint());
        getPaint().setXfermode(null);
        // This restores a save the caller must have made before calling draw, because Canvas
        // throws when restore has no matching save.
        canvas.restore();

        if (strokeWidth > 0) {
            // A stateful color list overrides strokeColor with the color for the given view states
            // and falls back to the list's default color.
            if(strokeColorList!=null && strokeColorList.isStateful()) {
               strokeColor = strokeColorList != null ? strokeColorList.getColorForState(stateArray,
                        strokeColorList.getDefaultColor())
                        : 0;
            }
            getPaint().setStyle(Paint.Style.STROKE);
            getPaint().setStrokeWidth(strokeWidth);
            getPaint().setColor(strokeColor);
            clipPath.reset();
            // The stroke path runs half a stroke width inside the view edge, so a 4 px stroke
            // centred at 2 px covers exactly the 0 to 4 px band outside contentRect.
            clipPath.addRoundRect(strokeRect, strokeRadii, Path.Direction.CCW);
            canvas.drawPath(clipPath, getPaint());
        }
    }

    public final void init(Context context, AttributeSet attrs, View view) {
        // A ViewGroup with no background skips its own drawing by default, and a transparent
        // background lets it draw without changing how it looks.
        if (view instanceof ViewGroup && view.getBackground() == null) {
            view.setBackgroundColor(Color.parseColor("#00000000"));
        }

        this.view = view;
        strokeColor = Color.WHITE;

        final TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.RoundCorner);

        final float radius = ta.getDimension(R.styleable.RoundCorner_rRadius, 0);
        final float left = ta.getDimension(R.styleable.RoundCorner_rLeftRadius, radius);
        final float right = ta.getDimension(R.styleable.RoundCorner_rRightRadius, radius);
        final float top = ta.getDimension(R.styleable.RoundCorner_rTopRadius, radius);
        final float bottom = ta.getDimension(R.styleable.RoundCorner_rBottomRadius, radius);

        // Each corner falls back to the top or bottom radius when that radius is positive,
        // otherwise to the left or right radius, and those fall back to rRadius. For example,
        // rLeftRadius 10 set alone gives top-left 10 and top-right 0.
        topLeftRadius = ta.getDimension(R.styleable.RoundCorner_rTopLeftRadius,
                top > 0 ? top : left);
        topRightRadius = ta.getDimension(R.styleable.RoundCorner_rTopRightRadius,
                top > 0 ? top : right);
        bottomLeftRadius = ta.getDimension(R.styleable.RoundCorner_rBottomLeftRadius,
                bottom > 0 ? bottom : left);
        bottomRightRadius = ta.getDimension(R.styleable.RoundCorner_rBottomRightRadius,
                bottom > 0 ? bottom : right);
        strokeWidth = ta.getDimension(R.styleable.RoundCorner_rStrokeWidth, 0);
        strokeColor = ta.getColor(R.styleable.RoundCorner_rStrokeColor, strokeColor);
        strokeColorList = ta.getColorStateList(R.styleable.RoundCorner_rStrokeColor);
        newLayer = ta.getBoolean(R.styleable.RoundCorner_rNewLayer, false);
        if (newLayer
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P
                && view instanceof ViewGroup) {
            view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        ta.recycle();
    }

    public final void onSizeChanged(int width, int height) {
        this.width = width;
        this.height = height;

        // Fill radii are inset by the full stroke width and stroke radii by half of it, matching
        // the rectangles below. With topLeftRadius 20 and strokeWidth 4, radii gets 16 and
        // strokeRadii gets 18.
        radii[0] = radii[1] = topLeftRadius - strokeWidth;
        radii[2] = radii[3] = topRightRadius - strokeWidth;
        radii[4] = radii[5] = bottomRightRadius - strokeWidth;
        radii[6] = radii[7] = bottomLeftRadius - strokeWidth;

        strokeRadii[0] = strokeRadii[1] = topLeftRadius - strokeWidth / 2;
        strokeRadii[2] = strokeRadii[3] = topRightRadius - strokeWidth / 2;
        strokeRadii[4] = strokeRadii[5] = bottomRightRadius - strokeWidth / 2;
        strokeRadii[6] = strokeRadii[7] = bottomLeftRadius - strokeWidth / 2;

        // For a 100 by 50 view with strokeWidth 4, contentRect is (4, 4, 96, 46) and strokeRect is
        // (2, 2, 98, 48).
        contentRect.set(strokeWidth,
                strokeWidth,
                width - strokeWidth,
                height - strokeWidth);
        strokeRect.set(strokeWidth / 2,
                strokeWidth / 2,
                width - strokeWidth / 2,
                height - strokeWidth / 2);
        viewRect.set(0, 0, width, height);
    }

    public final Paint getPaint() {
        return (Paint) paintLazy.getValue();
    }
}
