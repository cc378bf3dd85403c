/*
 * Handles one of three properties, chosen by variant: 0 takes a Float and sets flex grow, 1 sets
 * max height from a dimension, and any other variant targets the left position. parse and apply
 * branch the same way, with parseDimen and applyDimen serving the nonzero variants.
 */
package velvenex;

import com.lorvodex.android.sellavel.parser.LayoutSizeAdapter;
import com.lorvodex.android.sellavel.data.DimenValue;
import com.lorvodex.android.sellavel.render.Component;
import com.facebook.yoga.YogaEdge;
import canvas.style.PointDimension;

public final class HorizontalMarginStyle extends StyleProperty<Object> {
    // Selects which of the handled properties this instance parses and applies.
    public final int variant;

    public HorizontalMarginStyle(String name, int variant) {
        super(name);
        this.variant = variant;
    }

    @Override
    public void apply(Component component, Object value) {
        if (this.variant == 0) {
            float floatValue = ((Number) value).floatValue();
            com.facebook.yoga.YogaNode node = component.yogaNode;
            // A grow factor of exactly 0 is skipped, so the node keeps whatever grow it already
            // had: 0.0 leaves it unchanged, while 1.5 sets it.
            if (node != null && !(floatValue == 0.0f)) {
                node.setFlexGrow(floatValue);
            }
            return;
        }
        applyDimen(component, (DimenValue) value);
    }

    @Override
    public Object parse(Object obj) {
        if (this.variant == 0) {
            // Only a boxed Float passes; an Integer or Double, such as 1 or 1.0d, returns null and
            // nothing is applied.
            if (obj instanceof Float) {
                return (Float) obj;
            }
            return null;
        }
        return parseDimen(obj);
    }

    public final DimenValue parseDimen(Object obj) {
        if (this.variant == 1) {
            return obj instanceof String ? new LayoutSizeAdapter().parseRaw((String) obj) : null;
        }
        // The parsed value is discarded, so this variant is never applied.
        if (obj instanceof String) {
            new LayoutSizeAdapter().parseRaw((String) obj);
        }
        return null;
    }

    public final void applyDimen(Component component, DimenValue dimenValue) {
        float value = dimenValue.value;
        com.facebook.yoga.YogaNode node = component.yogaNode;
        if (node != null) {
            int v = (int) component.canvasContext.getDensity();
            if (this.variant == 1) {
                // A PointDimension goes to the percent setter unscaled; otherwise the value is
                // multiplied by the truncated density, so 100 at density 2 gives 200.
                if (dimenValue instanceof PointDimension) {
                    node.setMaxHeightPercent(value);
                } else {
                    node.setMaxHeight(value * ((float) v));
                }
            } else {
                if (dimenValue instanceof PointDimension) {
                    node.setPositionPercent(YogaEdge.LEFT, value);
                } else {
                    node.setPosition(YogaEdge.LEFT, value * ((float) v));
                }
            }
        }
    }
}
