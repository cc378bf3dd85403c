/*
 * Parses and applies one of three properties, chosen by variant: 0 maps a direction keyword to a
 * FlexDirection and sets it on the Yoga node, 1 sets the top margin from a dimension, and any
 * other variant targets the bottom position. parse hands nonzero variants to parseDimen and apply
 * hands them to applyDimen, so the value given to apply must come from parse on the same instance.
 */
package velvenex;

import com.lorvodex.android.sellavel.parser.LayoutSizeAdapter;
import canvas.style.FlexDirection;
import canvas.style.PointDimension;
import com.lorvodex.android.sellavel.data.DimenValue;
import com.lorvodex.android.sellavel.render.Component;
import com.facebook.yoga.YogaEdge;
import com.facebook.yoga.YogaFlexDirection;

public final class FlexDirectionStyle extends StyleProperty<Object> {
    // Selects which of the handled properties this instance parses and applies.
    public final int variant;

    public FlexDirectionStyle(String name, int variant) {
        super(name);
        this.variant = variant;
    }

    @Override
    public void apply(Component component, Object value) {
        if (this.variant == 0) {
            // For variant 0, parse only returns FlexDirection instances, so this cast holds.
            FlexDirection flexDirection = (FlexDirection) value;
            com.facebook.yoga.YogaNode node = component.yogaNode;
            if (node != null) {
                node.setFlexDirection(flexDirection.getDirection());
            }
            return;
        }
        // Every nonzero variant arrives here, so the value must be a DimenValue or the cast throws
        // ClassCastException.
        applyDimen(component, (DimenValue) value);
    }

    @Override
    public Object parse(Object obj) {
        if (this.variant != 0) {
            return parseDimen(obj);
        }
        // Matching is exact and case-sensitive: "row" yields Row, but "Row" or a non-string falls
        // through to null and nothing is applied.
        if (obj instanceof String) {
            switch ((String) obj) {
                case "column_reverse":
                    return new FlexDirection.ColumnReverse(YogaFlexDirection.COLUMN_REVERSE);
                case "column":
                    return new FlexDirection.Column(YogaFlexDirection.COLUMN);
                case "row_reverse":
                    return new FlexDirection.RowReverse(YogaFlexDirection.ROW_REVERSE);
                case "row":
                    return new FlexDirection.Row(YogaFlexDirection.ROW);
                default:
                    break;
            }
        }
        return null;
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
            // Variant 1 writes the top margin; every other variant, including 0 if this method is
            // called directly, writes the bottom position.
            if (this.variant == 1) {
                if (dimenValue instanceof PointDimension) {
                    node.setMarginPercent(YogaEdge.TOP, value);
                } else {
                    node.setMargin(YogaEdge.TOP, value * ((float) v));
                }
            } else {
                // A PointDimension goes to the percent setter unscaled; any other dimension is
                // multiplied by the truncated density, so 8 at density 3 gives 24.
                if (dimenValue instanceof PointDimension) {
                    node.setPositionPercent(YogaEdge.BOTTOM, value);
                } else {
                    node.setPosition(YogaEdge.BOTTOM, value * ((float) v));
                }
            }
        }
    }
}
