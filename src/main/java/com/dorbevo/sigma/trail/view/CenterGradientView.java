/*
 * Fills the whole view with a radial gradient whose middle is see-through and whose rim is an
 * opaque dark color, over a transparent background. onSizeChanged rebuilds the shader for each new
 * size, and onDraw builds one if none exists yet, drawing nothing while the view has zero width or
 * height.
 */
package com.dorbevo.sigma.trail.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.view.ViewCompat;

public final class CenterGradientView extends View {

    public final Paint paint;

    public final int centerColor;

    public final int[] gradientColors;

    public final float[] gradientPositions;

    private final int getTransparentColor() {
        // Masking with 0x00FFFFFF keeps the RGB of centerColor and clears its alpha, so the
        // gradient fades out in the same hue instead of shifting color.
        return this.centerColor & ViewCompat.MEASURED_SIZE_MASK;
    }

    public final void updateShader() {
        if (getWidth() > 0 && getHeight() > 0) {
            float width = getWidth() / 2.0f;
            float height = getHeight() / 2.0f;
            // The radius is half the height, not half the smaller side. In a view 400 wide and 200
            // tall it is 100, so the left and right edges lie beyond the radius and take the last
            // stop's color through CLAMP.
            float radius = getHeight() / 2.0f;
            this.paint.setShader(new RadialGradient(width, height, radius, this.gradientColors, this.gradientPositions, Shader.TileMode.CLAMP));
        }
    }

    @Override // android.view.View
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (this.paint.getShader() == null && getWidth() > 0 && getHeight() > 0) {
            updateShader();
        }
        if (this.paint.getShader() != null) {
            canvas.drawRect(0.0f, 0.0f, getWidth(), getHeight(), this.paint);
        }
    }

    @Override // android.view.View
    public final void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        updateShader();
    }

    public CenterGradientView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public CenterGradientView(Context context) {
        this(context, null, 0);
    }

    public CenterGradientView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        Paint paint = new Paint(1);
        paint.setStyle(Paint.Style.FILL);
        this.paint = paint;
        setBackgroundColor(Color.TRANSPARENT);
        int color = Color.parseColor("#0E0E11");
        this.centerColor = color;
        // centerColor must be assigned first, because getTransparentColor reads it.
        this.gradientColors = new int[]{getTransparentColor(), getTransparentColor(), color, color};
        // The stops are transparent up to 0.46 of the radius, ramp to opaque by 0.96, then stay
        // solid; with a radius of 100 that means clear within 46 px and fully opaque beyond 96 px.
        this.gradientPositions = new float[]{0.0f, 0.46f, 0.96f, 1.0f};
    }
}
