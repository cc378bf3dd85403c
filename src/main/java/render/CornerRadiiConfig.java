/*
 * Collects a shape's fill colour, stroke and corner settings, and produces the four corner radii
 * used when drawing. setRadiiFromList replaces the per-corner list by parsing each item to pixels
 * through the context. getCornerRadii returns those values when exactly four are set; otherwise it
 * returns the single cornerRadius repeated four times, or an empty array when that radius is not
 * positive.
 */
package render;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import com.lorvodex.android.sellavel.CanvasContext;

public final class CornerRadiiConfig {
    public final CanvasContext context;

    public String strokeColor;

    public CornerRadiiConfig(CanvasContext context) {
        this.context = context;
        // Starts with no per-corner radii and empty colour strings, so getCornerRadii falls back
        // to cornerRadius until a list is set.
        this.cornerRadii = kotlin.collections.CollectionsKt.emptyList();
        this.fillColor = "";
        this.strokeColor = "";
    }


    public String fillColor;

    public float cornerRadius;
    public float strokeWidth;
    public List<Float> cornerRadii;

    /**
     * 接受 List<Object>，其他类型忽略
     * 使用 TemplateUtils.safeParseToPx 逐项解析
     */
    public void setRadiiFromList(Object value) {
        final List<Object> list = (value instanceof List) ? (List<Object>) value : null;
        // A value that is not a List leaves the existing radii untouched.
        if (list != null) {
            ArrayList<Float> radii = new ArrayList<>(list.size());
            for (Object item : list) {
                // Each item is passed through String.valueOf, so numbers are parsed from their
                // text and a null item becomes the text "null"; 0f is given as the fallback.
                radii.add(TemplateUtils.safeParseToPx(context, String.valueOf(item), 0f));
            }
            this.cornerRadii = radii;
        }
    }

    public float[] getCornerRadii() {
        final int n = cornerRadii.size();
        // Only exactly four entries are used. A list of three or five falls back to cornerRadius:
        // with cornerRadius 6 that gives {6,6,6,6}, and with 0 it gives an empty array.
        if (n == 4) {
            return kotlin.collections.CollectionsKt.toFloatArray(cornerRadii);
        } else {
            float r = cornerRadius;
            return (r > 0f) ? new float[]{r, r, r, r} : new float[0];
        }
    }
}
