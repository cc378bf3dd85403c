/*
 * Writes a string-parsed dimension to one edge of a component's Yoga node: variant 0 sets the left
 * margin and any other variant sets the right padding. PointDimension values use the percent
 * setters, and all others are scaled by the display density.
 */
package velvenex;

import com.lorvodex.android.sellavel.parser.LayoutSizeAdapter;
import com.lorvodex.android.sellavel.data.DimenValue;
import com.lorvodex.android.sellavel.render.Component;
import com.facebook.yoga.YogaEdge;
import canvas.style.PointDimension;

public final class LeftRightPaddingStyle extends StyleProperty<DimenValue> {
    // Selects which of the handled properties this instance applies.
    public final int variant;

    public LeftRightPaddingStyle(String name, int variant) {
        super(name);
        this.variant = variant;
    }

    @Override
    public void apply(Component component, DimenValue dimenValue) {
        float value = dimenValue.value;
        com.facebook.yoga.YogaNode node = component.yogaNode;
        if (node != null) {
            // Density is cast to int, dropping its fraction, so at density 1.5 a value of 12
            // yields 12, not 18.
            int v = (int) component.canvasContext.getDensity();
            if (this.variant == 0) {
                if (dimenValue instanceof PointDimension) {
                    node.setMarginPercent(YogaEdge.LEFT, value);
                } else {
                    node.setMargin(YogaEdge.LEFT, value * ((float) v));
                }
            } else {
                if (dimenValue instanceof PointDimension) {
                    node.setPaddingPercent(YogaEdge.RIGHT, value);
                } else {
                    node.setPadding(YogaEdge.RIGHT, value * ((float) v));
                }
            }
        }
    }

    @Override
    public DimenValue parse(Object obj) {
        // Non-string input returns null, so StyleRegistry applies nothing.
        if (obj instanceof String) {
            return new LayoutSizeAdapter().parseRaw((String) obj);
        }
        return null;
    }
}
