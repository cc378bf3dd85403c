/*
 * Draws a camera guide overlay: a centred rectangle, then an optional dimming mask with the
 * rectangle cut out, a border, one of several grids and four corner marks. The rectangle's size
 * and top offset come from one of two sources, either fixed design values scaled to the display
 * width or ratios of the view width, depending on the frame type. All drawing reads the single
 * GuideFrameStyle held in style. Every setter replaces that style, refreshes the shared paints
 * through updatePaints where colour or width changed, and calls invalidate so that onDraw
 * recomputes frameRect. frameRect is rebuilt only inside onDraw, so getFrameRect and
 * getFrameRatios report the geometry of the last completed draw.
 */
package com.dorbevo.sigma.run.widget.camera;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import guide.FrameType;

import logging.Logger;

/**
 * 相机引导框 View
 * 专门用于拍照页面的引导框显示，支持多种框线类型
 */
public final class CameraGuideFrameView extends View {

    private static final String TAG = "CameraGuideFrameView";

    /**
     * These paints are created once in init and reconfigured in place by updatePaints whenever the
     * style's colour or stroke width changes.
     */
    public Paint strokePaint;
    public Paint fillPaint;
    public Paint gridPaint;

    /**
     * Reused on every draw instead of being allocated. Its coordinates are view pixels, with left
     * and right placed symmetrically about the view's horizontal middle.
     */
    public final RectF frameRect = new RectF();
    public GuideFrameStyle style = new GuideFrameStyle();

    public CameraGuideFrameView(Context context) {
        this(context, null);
    }

    public CameraGuideFrameView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CameraGuideFrameView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Field initializers have already run when init is called, so style is a default
        // GuideFrameStyle by the time updatePaints reads it.
        init();
    }

    private void init() {
        // 初始化描边画笔
        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setStyle(Paint.Style.STROKE);

        // 初始化填充画笔
        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setStyle(Paint.Style.FILL);

        // 初始化网格画笔
        gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        gridPaint.setStyle(Paint.Style.STROKE);

        // 初始化时更新画笔
        updatePaints();

        Logger.log(TAG, "CameraGuideFrameView 初始化完成");
    }

    /**
     * 更新画笔配置
     */
    public void updatePaints() {
        // Stroke widths in the style are in dp and are multiplied by density here; for example,
        // 2dp at density 3 gives a 6px stroke.
        float density = getResources().getDisplayMetrics().density;
        
        // 更新描边画笔
        strokePaint.setColor(style.getFrameColor());
        strokePaint.setStrokeWidth(style.getFrameStrokeWidth() * density);
        strokePaint.setPathEffect(style.getPathEffect(density));

        // 更新填充画笔（用于遮罩）
        fillPaint.setColor(style.getFillColor());

        // 更新网格画笔
        gridPaint.setColor(style.getFrameColor());
        gridPaint.setStrokeWidth(style.getFrameStrokeWidth() * density);
        gridPaint.setPathEffect(style.getPathEffect(density));
        // setColor also sets alpha from the colour, so this half-transparency must come after it;
        // a later setColor on gridPaint would undo it.
        gridPaint.setAlpha(128); // 半透明
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Before layout the view has no size, so nothing is computed or drawn.
        if (getWidth() == 0 || getHeight() == 0) return;

        float density = getResources().getDisplayMetrics().density;
        
        // 计算引导框位置（使用线性缩放方案）
        float frameWidth, frameHeight, frameTopOffset;
        float centerX = getWidth() / 2f;
        
        // 使用线性缩放：px = (dpValue / 375.0) * screenWidthPx
        float screenWidthPx = getResources().getDisplayMetrics().widthPixels;
        float screenWidthDp = screenWidthPx / density;
        float scaleRatio = screenWidthDp / 375.0f;
        
        // 根据框线类型计算实际位置
        switch (style.getFrameType()) {
            // Worked example for a 1080px-wide display: top is 280×1080/375 = 806.4px, width is
            // 956.16px and height is 552.96px.
            case BIB_NUMBER: // 胸牌号码：距离顶部280dp，宽332dp，高192dp
                frameTopOffset = 280f * screenWidthPx / 375f;
                frameWidth = 332f * screenWidthPx / 375f;
                frameHeight = 192f * screenWidthPx / 375f;
                break;
            case RACE_PHOTO: // 赛事摄影：距离顶部160dp，宽332dp，高423dp
                frameTopOffset = 160f * screenWidthPx / 375f;
                frameWidth = 332f * screenWidthPx / 375f;
                frameHeight = 423f * screenWidthPx / 375f;
                break;
            case MEDAL: // 奖牌：距离顶部120dp，宽332dp，高472dp
                frameTopOffset = 120f * screenWidthPx / 375f;
                frameWidth = 332f * screenWidthPx / 375f;
                frameHeight = 472f * screenWidthPx / 375f;
                break;
            case DEFAULT:
            default:
                // 使用传入的宽高比例
                frameWidth = getWidth() * style.getFrameWidthRatio();
                frameHeight = getWidth() * style.getFrameHeightRatio();
                frameTopOffset = getWidth() * style.getFrameTopRatio();
                break;
        }
        
        // 设置引导框矩形（居中）
        frameRect.set(
            centerX - frameWidth / 2,
            frameTopOffset,
            centerX + frameWidth / 2,
            frameTopOffset + frameHeight
        );
        
        // 输出调试日志（仅在使用预设类型时）
        if (style.getFrameType() != FrameType.DEFAULT) {
            // 获取 View 在屏幕上的实际位置
            int[] location = new int[2];
            // The screen position is queried on every preset draw only to log absolute frame
            // positions.
            getLocationOnScreen(location);
            int viewScreenX = location[0];
            int viewScreenY = location[1];
            float viewScreenYDp = viewScreenY / density;
            
            // 计算框线在屏幕上的绝对位置（像素）
            float frameLineTopScreen = frameRect.top + viewScreenY;
            float frameLineBottomScreen = frameRect.bottom + viewScreenY;
            
            Logger.log(TAG, "========== CameraGuideFrameView - 拍照页面引导框（线性缩放方案）==========");
            Logger.log(TAG, "框线类型: " + style.getFrameType());
            Logger.log(TAG, "屏幕宽度: " + getWidth() + "px (" + screenWidthDp + "dp)");
            Logger.log(TAG, "屏幕高度: " + getHeight() + "px (" + (getHeight() / density) + "dp)");
            Logger.log(TAG, "缩放比例: " + scaleRatio + " (" + screenWidthDp + "dp / 375.0dp)");
            Logger.log(TAG, "");
            Logger.log(TAG, "【View 位置信息】");
            Logger.log(TAG, "View 在屏幕上的位置: X=" + viewScreenX + "px, Y=" + viewScreenY + "px (" + viewScreenYDp + "dp)");
            Logger.log(TAG, "View 大小: " + getWidth() + "px × " + getHeight() + "px (" + screenWidthDp + "dp × " + (getHeight() / density) + "dp)");
            Logger.log(TAG, "");
            Logger.log(TAG, "【框线相对位置（相对于 View）】");
            Logger.log(TAG, "引导框宽度: " + frameWidth + "px (" + (frameWidth / density) + "dp)");
            Logger.log(TAG, "引导框高度: " + frameHeight + "px (" + (frameHeight / density) + "dp)");
            Logger.log(TAG, "引导框距离顶部: " + frameTopOffset + "px (" + (frameTopOffset / density) + "dp)");
            Logger.log(TAG, "引导框left: " + frameRect.left + "px (" + (frameRect.left / density) + "dp)");
            Logger.log(TAG, "引导框top: " + frameRect.top + "px (" + (frameRect.top / density) + "dp)");
            Logger.log(TAG, "");
            Logger.log(TAG, "【框线绝对位置（相对于屏幕）】");
            Logger.log(TAG, "框线顶部: " + frameLineTopScreen + "px (" + (frameLineTopScreen / density) + "dp)");
            Logger.log(TAG, "框线底部: " + frameLineBottomScreen + "px (" + (frameLineBottomScreen / density) + "dp)");
            Logger.log(TAG, "");
            Logger.log(TAG, "引导框宽高比: " + (frameWidth / frameHeight));
            Logger.log(TAG, "圆角半径: " + style.getFrameCornerDp() + "dp");
            Logger.log(TAG, "");
            Logger.log(TAG, "计算公式: 实际值 = 屏幕宽度(dp) × 设计稿值 / 375.0");
        }

        // 1) 先绘制填充背景（全屏遮罩 + 中央透明挖洞）
        if (style.getFillMaskColor()) {
            // The mask is drawn into an offscreen layer so that CLEAR erases only the mask just
            // painted. restoreToCount then composites the layer, hole included, over whatever lies
            // beneath the view.
            int saveCount = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
            // 填充全屏
            canvas.drawRect(0, 0, getWidth(), getHeight(), fillPaint);
            // 挖洞：以 xfermode 擦除引导框区域
            Paint clearPaint = new Paint();
            clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            // A positive dp radius is converted to pixels, and the same radius is used for the
            // border below so the hole and the outline line up.
            if (style.getFrameCornerDp() > 0) {
                float density2 = getResources().getDisplayMetrics().density;
                float cornerPx = style.getFrameCornerDp() * density2;
                canvas.drawRoundRect(frameRect, cornerPx, cornerPx, clearPaint);
            } else {
                canvas.drawRect(frameRect, clearPaint);
            }
            canvas.restoreToCount(saveCount);
        }

        // 2) 绘制引导框描边/实线/点线等
        if (style.getShowBorder()) {
            // The border shape mirrors the hole shape and uses strokePaint, whose dash effect
            // comes from the style.
            if (style.getFrameCornerDp() > 0) {
                float density2 = getResources().getDisplayMetrics().density;
                float cornerPx = style.getFrameCornerDp() * density2;
                canvas.drawRoundRect(frameRect, cornerPx, cornerPx, strokePaint);
            } else {
                canvas.drawRect(frameRect, strokePaint);
            }
        }

        // 3) 绘制网格
        if (style.getShowGrid()) {
            // Every grid is confined to frameRect. All cases except NUMBER_PLATE draw with the
            // half-transparent gridPaint.
            switch (style.getGridType()) {
                case THIRDS: // 三分法网格
                    drawThirdsGrid(canvas);
                    break;
                case QUARTERS: // 四分网格
                    drawQuartersGrid(canvas);
                    break;
                case CENTER_CROSS: // 中心十字线
                    drawCenterCross(canvas);
                    break;
                case NUMBER_PLATE: // 赛车号牌：绘制上下两条虚线
                    drawNumberPlate(canvas);
                    break;
                case NONE:
                default:
                    break;
            }
        }
        
        // 绘制四角装饰线
        if (style.getShowCorners()) {
            // cornerLength is used directly as a pixel length and is not multiplied by density,
            // unlike the stroke width.
            float cornerLength = style.getCornerLength();
            
            // 创建四角装饰的画笔
            Paint cornerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            cornerPaint.setColor(style.getFrameColor());
            cornerPaint.setStyle(Paint.Style.STROKE);
            // Like strokePaint and gridPaint, this width is multiplied by density.
            cornerPaint.setStrokeWidth(style.getFrameStrokeWidth() * 1.5f * density);
            cornerPaint.setPathEffect(null);
            
            // 左上角
            canvas.drawLine(frameRect.left, frameRect.top, frameRect.left + cornerLength, frameRect.top, cornerPaint);
            canvas.drawLine(frameRect.left, frameRect.top, frameRect.left, frameRect.top + cornerLength, cornerPaint);
            
            // 右上角
            canvas.drawLine(frameRect.right, frameRect.top, frameRect.right - cornerLength, frameRect.top, cornerPaint);
            canvas.drawLine(frameRect.right, frameRect.top, frameRect.right, frameRect.top + cornerLength, cornerPaint);
            
            // 左下角
            canvas.drawLine(frameRect.left, frameRect.bottom, frameRect.left + cornerLength, frameRect.bottom, cornerPaint);
            canvas.drawLine(frameRect.left, frameRect.bottom, frameRect.left, frameRect.bottom - cornerLength, cornerPaint);
            
            // 右下角
            canvas.drawLine(frameRect.right, frameRect.bottom, frameRect.right - cornerLength, frameRect.bottom, cornerPaint);
            canvas.drawLine(frameRect.right, frameRect.bottom, frameRect.right, frameRect.bottom - cornerLength, cornerPaint);
        }
    }

    // 绘制三分法网格
    private void drawThirdsGrid(Canvas canvas) {
        float width = frameRect.width();
        float height = frameRect.height();
        
        // 水平线
        float y1 = frameRect.top + height / 3;
        float y2 = frameRect.top + height * 2 / 3;
        canvas.drawLine(frameRect.left, y1, frameRect.right, y1, gridPaint);
        canvas.drawLine(frameRect.left, y2, frameRect.right, y2, gridPaint);
        
        // 垂直线
        float x1 = frameRect.left + width / 3;
        float x2 = frameRect.left + width * 2 / 3;
        canvas.drawLine(x1, frameRect.top, x1, frameRect.bottom, gridPaint);
        canvas.drawLine(x2, frameRect.top, x2, frameRect.bottom, gridPaint);
    }

    // 绘制四分网格
    private void drawQuartersGrid(Canvas canvas) {
        float width = frameRect.width();
        float height = frameRect.height();
        
        // 水平线
        for (int i = 1; i < 4; i++) {
            // With i running from 1 to 3, lines fall at 25%, 50% and 75% of the frame height, and
            // the loop below does the same for the width.
            float y = frameRect.top + height * i / 4;
            canvas.drawLine(frameRect.left, y, frameRect.right, y, gridPaint);
        }
        
        // 垂直线
        for (int i = 1; i < 4; i++) {
            float x = frameRect.left + width * i / 4;
            canvas.drawLine(x, frameRect.top, x, frameRect.bottom, gridPaint);
        }
    }

    // 绘制中心十字线
    private void drawCenterCross(Canvas canvas) {
        float centerX = frameRect.centerX();
        float centerY = frameRect.centerY();
        
        // 水平线
        canvas.drawLine(frameRect.left, centerY, frameRect.right, centerY, gridPaint);
        // 垂直线
        canvas.drawLine(centerX, frameRect.top, centerX, frameRect.bottom, gridPaint);
    }

    // 绘制赛车号牌的上下两条虚线（上下边缘向内 20.8%）
    private void drawNumberPlate(Canvas canvas) {
        float height = frameRect.height();
        // Both lines sit 20.8% in from each edge; for a 552.96px frame they fall about 115px below
        // the top and about 115px above the bottom.
        float topLineY = frameRect.top + 0.208f * height;
        float bottomLineY = frameRect.top + 0.792f * height;

        // This paint is built on every call and is independent of the style, so the style colour
        // does not affect these lines.
        Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        float density = getResources().getDisplayMetrics().density;
        linePaint.setColor(Color.WHITE);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(3f * density); // 约 3dp
        float dashLen = 6.3f * density; // 虚线长度
        float dashGap = 6.3f * density; // 虚线间隔
        // Dash and gap are equal, so the line is half drawn and half empty along its length.
        DashPathEffect dash = new DashPathEffect(new float[]{dashLen, dashGap}, 0);
        linePaint.setPathEffect(dash);
        linePaint.setAlpha(255);
        // 黑色阴影
        linePaint.setShadowLayer(6f * density, 0, 0, Color.BLACK);
        // 左右边距与引导框一致，避免露出线外
        float edgeInset = linePaint.getStrokeWidth();
        // Insetting by the stroke width keeps the dash ends clear of the border; at density 3,
        // each end moves in 9px.
        float left = frameRect.left + edgeInset;
        float right = frameRect.right - edgeInset;
        canvas.drawLine(left, topLineY, right, topLineY, linePaint);
        canvas.drawLine(left, bottomLineY, right, bottomLineY, linePaint);

        // 不绘制矩形两侧竖线
    }

    /**
     * 设置框线颜色
     */
    public void setFrameColor(int color) {
        // The style is replaced by a new object from copyOf. updatePaints is needed because the
        // paints hold the colour, and invalidate queues a redraw.
        style = GuideFrameStyle.copyOf(style, 0f, 0f, color, 0f, 131063);
        updatePaints();
        invalidate();
        Logger.log(TAG, "设置框线颜色: " + color);
    }

    /**
     * 设置框线宽度（dp）
     */
    public void setFrameStrokeWidth(float strokeWidthDp) {
        // Same pattern as the colour setter; updatePaints converts the new dp width to pixels for
        // the stroke and grid paints.
        style = GuideFrameStyle.copyOf(style, 0f, 0f, 0, strokeWidthDp, 131055);
        updatePaints();
        invalidate();
        Logger.log(TAG, "设置框线宽度: " + strokeWidthDp);
    }

    /**
     * 设置框线宽度比例（相对于 View 宽度）
     * @param ratio 限制在 0.1-1.0 之间，例如 0.8 表示占 View 宽度的 80%
     */
    public void setFrameWidthRatio(float ratio) {
        // The input is clamped to 0.1–1.0, so 1.5 becomes 1.0 and 0.05 becomes 0.1; the log prints
        // the value as passed. No paint depends on the ratio, so only invalidate is called. Only
        // the DEFAULT frame type reads this ratio.
        float clampedRatio = Math.max(0.1f, Math.min(1.0f, ratio));
        style = GuideFrameStyle.copyOf(style, clampedRatio, 0f, 0, 0f, 131070);
        invalidate();
        Logger.log(TAG, "设置框线宽度比例: " + ratio);
    }

    /**
     * 设置框线高度比例（相对于 View 宽度）
     * @param ratio 限制在 0.1-1.0 之间，例如 0.5 表示高度是宽度的 50%
     */
    public void setFrameHeightRatio(float ratio) {
        float clampedRatio = Math.max(0.1f, Math.min(1.0f, ratio));
        // The height ratio is also multiplied by the view width in onDraw, not by the view height.
        style = GuideFrameStyle.copyOf(style, 0f, clampedRatio, 0, 0f, 131069);
        invalidate();
        Logger.log(TAG, "设置框线高度比例: " + ratio);
    }

    /**
     * 获取当前框线比例
     * @return float[] {left, top, right, bottom}，相对于 View 宽高的比例
     */
    public float[] getFrameRatios() {
        // Before layout this reports the whole view as the frame.
        if (getWidth() == 0 || getHeight() == 0) {
            return new float[]{0f, 0f, 1f, 1f};
        }
        // Horizontal edges are divided by width and vertical edges by height. The values come from
        // the last onDraw, so they lag behind any setter until the next redraw.
        return new float[]{
            frameRect.left / (float) getWidth(),
            frameRect.top / (float) getHeight(),
            frameRect.right / (float) getWidth(),
            frameRect.bottom / (float) getHeight()
        };
    }

    /**
     * 获取当前框线颜色
     */
    public int getFrameColor() {
        return style.getFrameColor();
    }

    /**
     * 获取当前框线宽度
     */
    public float getFrameStrokeWidth() {
        return style.getFrameStrokeWidth();
    }

    /**
     * 获取当前框线宽度比例
     */
    public float getFrameWidthRatio() {
        return style.getFrameWidthRatio();
    }

    /**
     * 获取当前框线高度比例
     */
    public float getFrameHeightRatio() {
        return style.getFrameHeightRatio();
    }

    /**
     * 获取当前框线位置（矩形）
     */
    public Rect getFrameRect() {
        // The int cast drops the fraction, so a top of 806.4 becomes 806.
        return new Rect((int) frameRect.left, (int) frameRect.top,
                (int) frameRect.right, (int) frameRect.bottom);
    }

    /**
     * 获取当前样式
     */
    public GuideFrameStyle getStyle() {
        // The held style is returned itself; callers change the view by passing a new style to the
        // setters rather than editing this one.
        return style;
    }

    /**
     * 设置完整的样式配置
     * 
     * @param newStyle 框线样式配置
     */
    public void setStyle(GuideFrameStyle newStyle) {
        // newStyle must be non-null, because updatePaints and the log read it at once. It replaces
        // the old style wholesale, and its ratios are not clamped the way the ratio setters clamp
        // them.
        this.style = newStyle;
        updatePaints();
        invalidate();
        Logger.log(TAG, "设置新样式: type=" + newStyle.getFrameType() + 
            ", widthRatio=" + newStyle.getFrameWidthRatio() + 
            ", heightRatio=" + newStyle.getFrameHeightRatio() +
            ", color=" + newStyle.getFrameColor());
    }
}
