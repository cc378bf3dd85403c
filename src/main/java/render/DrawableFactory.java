/*
 * Builds a GradientDrawable from colour strings, a corner-radius array and a stroke width. create
 * expands the corner radii into the eight-value x/y form, parses both colours through SkinUtils
 * and converts the stroke width with MathUtils.toPx.
 */
package render;

import android.graphics.drawable.GradientDrawable;

import app.util.math.MathUtils;
import skin.SkinUtils;

public final class DrawableFactory {

    public static GradientDrawable create(String fillColor, float[] cornerRadius, float strokeWidth, String strokeColor) {
        float[] radiiArray = null;
        // A non-empty array must hold at least four entries or the indexing below throws. An empty
        // array leaves radiiArray null, and that null is passed to setCornerRadii.
        if ((cornerRadius.length == 0) ^ true) {
            // Each corner's radius fills both its x and y slot, so {4,8,0,2} becomes
            // {4,4,8,8,0,0,2,2}.
            radiiArray = new float[8];
            float[] radii = radiiArray;

            float curRadii = cornerRadius[0];
            radii[0] = curRadii;
            radii[1] = curRadii;

            curRadii = cornerRadius[1];
            radii[3] = radii[2] = curRadii;

            curRadii = cornerRadius[2];
            radii[5] = radii[4] = curRadii;

            curRadii = cornerRadius[3];
            radii[7] = radii[6] = curRadii;
        }

        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadii(radiiArray);
        drawable.setColor(SkinUtils.parseColor(fillColor));
        drawable.setStroke(MathUtils.toPx(strokeWidth), SkinUtils.parseColor(strokeColor));
        return drawable;
    }

}
