/*
 * Writes a string-parsed dimension to a component's Yoga node: variant 0 sets the max width and
 * any other variant sets the right position. PointDimension values use the percent setters, and
 * all others are multiplied by the truncated density.
 */
package velvenex;

import com.lorvodex.android.sellavel.parser.LayoutSizeAdapter;
import com.lorvodex.android.sellavel.data.DimenValue;
import com.lorvodex.android.sellavel.render.Component;
import com.facebook.yoga.YogaEdge;
import canvas.style.PointDimension;

public final class RightPaddingStyle extends StyleProperty<DimenValue> {
    // Selects which of the handled properties this instance parses and applies.
    public final int variant;

    public RightPaddingStyle(String name, int variant) {
        super(name);
        this.variant = variant;
    }

    @Override
    public void apply(Component component, DimenValue dimenValue) {
        float value = dimenValue.value;
        com.facebook.yoga.YogaNode node = component.yogaNode;
        if (node != null) {
            // For example, density 3.0 and a value of 200 give a max width of 600, while density
            // 3.5 would still scale by 3.
            int v = (int) component.canvasContext.getDensity();
            if (this.variant == 0) {
                if (dimenValue instanceof PointDimension) {
                    node.setMaxWidthPercent(value);
                } else {
                    node.setMaxWidth(value * ((float) v));
                }
            } else {
                if (dimenValue instanceof PointDimension) {
                    node.setPositionPercent(YogaEdge.RIGHT, value);
                } else {
                    node.setPosition(YogaEdge.RIGHT, value * ((float) v));
                }
            }
        }
    }

    @Override
    public DimenValue parse(Object obj) {
        // Variant 0 parses any string through LayoutSizeAdapter and returns null for any other
        // input type.
        if (this.variant == 0) {
            if (obj instanceof String) {
                return new LayoutSizeAdapter().parseRaw((String) obj);
            }
            return null;
        }
        // The parsed value is discarded, so this variant is never applied.
        if (obj instanceof String) {
            new LayoutSizeAdapter().parseRaw((String) obj);
        }
        return null;
    }
}
