/*
 * Writes one edge setting from a parsed dimension onto a component's Yoga node: variant 0 sets the
 * bottom margin and any other variant sets the left padding. parse turns a string into a
 * DimenValue through LayoutSizeAdapter, and apply then uses the percent setter for a
 * PointDimension or a density-scaled setter for anything else.
 */
package velvenex;

import com.lorvodex.android.sellavel.parser.LayoutSizeAdapter;
import com.lorvodex.android.sellavel.data.DimenValue;
import com.lorvodex.android.sellavel.render.Component;
import com.facebook.yoga.YogaEdge;
import canvas.style.PointDimension;

public final class BottomLeftPaddingStyle extends StyleProperty<DimenValue> {
    // Selects which of the handled properties this instance applies.
    public final int variant;

    public BottomLeftPaddingStyle(String name, int variant) {
        super(name);
        this.variant = variant;
    }

    @Override
    public void apply(Component component, DimenValue dimenValue) {
        float value = dimenValue.value;
        com.facebook.yoga.YogaNode node = component.yogaNode;
        if (node != null) {
            // The cast drops the density's fraction, so at density 2.75 a value of 10 becomes a
            // margin of 20, not 27.5.
            int v = (int) component.canvasContext.getDensity();
            if (this.variant == 0) {
                if (dimenValue instanceof PointDimension) {
                    node.setMarginPercent(YogaEdge.BOTTOM, value);
                } else {
                    node.setMargin(YogaEdge.BOTTOM, value * ((float) v));
                }
            } else {
                if (dimenValue instanceof PointDimension) {
                    node.setPaddingPercent(YogaEdge.LEFT, value);
                } else {
                    node.setPadding(YogaEdge.LEFT, value * ((float) v));
                }
            }
        }
    }

    @Override
    public DimenValue parse(Object obj) {
        // Non-string input returns null, which StyleRegistry treats as nothing to apply.
        if (obj instanceof String) {
            return new LayoutSizeAdapter().parseRaw((String) obj);
        }
        return null;
    }
}
