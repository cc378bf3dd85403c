package velvenex;

import com.lorvodex.android.sellavel.data.DimenValue;
import com.lorvodex.android.sellavel.render.Component;
import layout.EdgeType;
import canvas.style.PointDimension;

/**
 * Variant 0 applies to the LEFT edge, and any other variant to RIGHT. Parse is the same for all
 * variants, so both branches are reachable.
 */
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
        com.lorvodex.yoga.a_2 node = component.yogaNode;
        if (node != null) {
            // Non-point values are scaled, so 10 at scale 2 becomes 20. Point values are used as
            // given.
            int v = component.canvasContext.getScale();
            if (this.variant == 0) {
                if (dimenValue instanceof PointDimension) {
                    node.Q(EdgeType.LEFT, value);
                } else {
                    node.O(EdgeType.LEFT, value * ((float) v));
                }
            } else {
                if (dimenValue instanceof PointDimension) {
                    node.f0(EdgeType.RIGHT, value);
                } else {
                    node.e0(EdgeType.RIGHT, value * ((float) v));
                }
            }
        }
    }

    @Override
    public DimenValue parse(Object obj) {
        if (obj instanceof String) {
            return DataParser.parse((String) obj);
        }
        return null;
    }
}
