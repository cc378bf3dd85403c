/*
 * Fades chosen edges of its children to transparent. Each child is drawn into an offscreen layer,
 * then a gradient strip painted with DST_OUT erases the child's pixels near the selected edges,
 * fully at the border and not at all edgeWidth inward. edgePosition is a bit set of the four edge
 * flags, or 16 for all edges; it is read from XML and can be changed through setEdgeFadePositions.
 * Only a top strip is ever defined, and rotating the canvas lands it on the other edges.
 * setEdgeWidth rebuilds the shader so the gradient length keeps matching the strip height.
 */
package com.ixrara.slytherin.core.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.ixrara.slytherin.core.R;

public final class FadeEdgeView extends FrameLayout {
    public final int edgeBottom;
    public final int edgeLeft;
    public final Paint edgePaint;
    public int edgePosition;
    public final int edgeRight;
    public final int edgeTop;
    public float edgeWidth;
    public final int[] gradientColors;
    public final float[] gradientPositions;

    public FadeEdgeView(Context context) {
        this(context, null, 0);
    }

    public FadeEdgeView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public FadeEdgeView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        // The flags are distinct bits, so edges combine: top plus left is 1 | 4 = 5.
        this.edgeTop = 1;
        this.edgeBottom = 2;
        this.edgeLeft = 4;
        this.edgeRight = 8;
        this.edgeWidth = 24.0f;
        // Opaque at the edge and transparent at edgeWidth. With DST_OUT the opaque end removes the
        // child completely and the transparent end leaves it untouched.
        this.gradientColors = new int[]{-1, 0};
        this.gradientPositions = new float[]{0.0f, 1.0f};
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attributeSet, R.styleable.FadeEdgeView);
        // The default of 0 sets no flag, so nothing fades unless the attribute or the setter
        // provides one.
        this.edgePosition = obtainStyledAttributes.getInt(R.styleable.FadeEdgeView_edge_position, 0);
        // getDimension returns pixels, and the fallback 24 is used as pixels, not dp.
        this.edgeWidth = obtainStyledAttributes.getDimension(R.styleable.FadeEdgeView_edge_size, this.edgeWidth);
        obtainStyledAttributes.recycle();
        // Flag 1 is Paint.ANTI_ALIAS_FLAG.
        Paint paint = new Paint(1);
        paint.setStyle(Paint.Style.FILL);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        // The gradient runs vertically from y 0 to edgeWidth, the same span as the top strip drawn
        // in drawChild. CLAMP keeps it transparent past that span.
        paint.setShader(new LinearGradient(0.0f, 0.0f, 0.0f, this.edgeWidth, this.gradientColors, this.gradientPositions, Shader.TileMode.CLAMP));
        this.edgePaint = paint;
    }

    @Override // android.view.ViewGroup
    public final boolean drawChild(Canvas canvas, View child, long drawingTime) {
        // The separate layer makes DST_OUT erase only this child's pixels, not whatever is already
        // drawn behind the view.
        int saveLayer = canvas.saveLayer(0.0f, 0.0f, getWidth(), getHeight(), null);
        boolean drawChild = super.drawChild(canvas, child, drawingTime);
        // A position of 16 fades every edge; otherwise each edge is picked by its flag.
        if (this.edgePosition == 16 || (this.edgePosition & this.edgeTop) != 0) {
            canvas.drawRect(0.0f, 0.0f, canvas.getWidth(), this.edgeWidth, this.edgePaint);
        }
        if (this.edgePosition == 16 || (this.edgePosition & this.edgeBottom) != 0) {
            float centerX = canvas.getWidth() / 2.0f;
            float centerY = canvas.getHeight() / 2.0f;
            int save = canvas.save();
            // A 180° turn about the centre flips the top strip onto the bottom edge, with the
            // opaque end of the gradient now at the bottom.
            canvas.rotate(180.0f, centerX, centerY);
            try {
                canvas.drawRect(0.0f, 0.0f, canvas.getWidth(), this.edgeWidth, this.edgePaint);
            } finally {
                canvas.restoreToCount(save);
            }
        }
        // Shift needed so the rotated top strip lines up with a vertical edge.
        float offset = (canvas.getHeight() - canvas.getWidth()) / 2.0f;
        if (this.edgePosition == 16 || (this.edgePosition & this.edgeLeft) != 0) {
            float centerX = canvas.getWidth() / 2.0f;
            float centerY = canvas.getHeight() / 2.0f;
            int save = canvas.save();
            canvas.rotate(270.0f, centerX, centerY);
            try {
                // Example: on a 200×100 canvas, offset is -50. The strip drawn from x 50 to 150
                // and shifted up by 50 maps, after the 270° turn about (100, 50), to screen x 0 to
                // edgeWidth and y 0 to 100, covering exactly the left edge.
                canvas.translate(0.0f, offset);
                canvas.drawRect(0.0f - offset, 0.0f, canvas.getWidth() + offset, this.edgeWidth, this.edgePaint);
            } finally {
                canvas.restoreToCount(save);
            }
        }
        if (this.edgePosition == 16 || (this.edgePosition & this.edgeRight) != 0) {
            float centerX = canvas.getWidth() / 2.0f;
            float centerY = canvas.getHeight() / 2.0f;
            int save = canvas.save();
            // A 90° turn instead puts the strip's top on the right edge. The same offset and
            // widened x range make it span the full height.
            canvas.rotate(90.0f, centerX, centerY);
            try {
                canvas.translate(0.0f, offset);
                canvas.drawRect(0.0f - offset, 0.0f, canvas.getWidth() + offset, this.edgeWidth, this.edgePaint);
            } finally {
                canvas.restoreToCount(save);
            }
        }
        // Restoring the layer composites the faded child onto the underlying canvas.
        canvas.restoreToCount(saveLayer);
        return drawChild;
    }

    /**
     * Accepts the same flag bits, or 16 for all edges. Only a redraw is needed because the shader
     * does not depend on position.
     */
    public final void setEdgeFadePositions(int position) {
        this.edgePosition = position;
        invalidate();
    }

    public final void setEdgeWidth(float width) {
        this.edgeWidth = width;
        // The shader is rebuilt because its gradient would otherwise still end at the old width
        // and no longer span the strip.
        this.edgePaint.setShader(new LinearGradient(0.0f, 0.0f, 0.0f, this.edgeWidth, this.gradientColors, this.gradientPositions, Shader.TileMode.CLAMP));
        invalidate();
    }
}
