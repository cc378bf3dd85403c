/*
 * Sets a component's Yoga minimum width from a string registered under "min_width" and parsed by
 * LayoutSizeAdapter; a PointDimension goes to the percent setter and any other dimension is scaled
 * by the density.
 */
package velvenex;

import com.lorvodex.android.sellavel.parser.LayoutSizeAdapter;
import com.lorvodex.android.sellavel.data.DimenValue;
import com.lorvodex.android.sellavel.render.Component;
import canvas.style.PointDimension;

public final class MinWidthStyle extends StyleProperty<DimenValue> {
    public MinWidthStyle() {
        super("min_width");
    }

    @Override
    public void apply(Component component, DimenValue dimenValue) {
        com.facebook.yoga.YogaNode node = component.yogaNode;
        if (node != null) {
            // The int cast truncates the density, so 50 at density 2.5 gives a minimum width of
            // 100.
            int v = (int) component.canvasContext.getDensity();
            if (dimenValue instanceof PointDimension) {
                node.setMinWidthPercent(dimenValue.value);
            } else {
                node.setMinWidth(dimenValue.value * ((float) v));
            }
        }
    }

    @Override
    public DimenValue parse(Object obj) {
        if (obj instanceof String) {
            return new LayoutSizeAdapter().parseRaw((String) obj);
        }
        return null;
    }
}
