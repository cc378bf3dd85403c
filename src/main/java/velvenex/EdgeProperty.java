/*
 * Parses and applies one edge-related Yoga style chosen by the edge field: 0 sets the flex basis,
 * 1 the right margin, and any other value the top padding. parse turns a string into a DimenValue
 * through toData, and apply hands that value to applyEdge, which writes it to the component's yoga
 * node when one exists. A PointDimension uses the percent setters; other values are set as
 * absolute sizes.
 */
package velvenex;

import com.lorvodex.android.sellavel.parser.LayoutSizeAdapter;
import canvas.style.PointDimension;

import com.lorvodex.android.sellavel.data.DimenValue;
import com.lorvodex.android.sellavel.render.Component;

import com.facebook.yoga.YogaEdge;

public final class EdgeProperty extends StyleProperty {

    /**
     * Only applyEdge gives this value a meaning; parse, apply and toData treat every edge the same
     * way.
     */
    public final int edge;
    public EdgeProperty(String key, int edge) {
        super(key);
        this.edge = edge;
    }

    @Override
    public final Object parse(Object value) {
        Object result;
        switch (this.edge) {
            case 0:
                result = this.toData(value);
                break;
            case 1:
                result = this.toData(value);
                break;
            case 2:
                result = this.toData(value);
                break;
            default:
                // Every case calls toData, so the edge does not change how a value is parsed.
                result = this.toData(value);
        }

        return result;
    }

    @Override
    public final void apply(Component com, Object value) {
        switch (this.edge) {
            case 0:
                this.applyEdge(com, (DimenValue)value);
                return;
            case 1:
                this.applyEdge(com, (DimenValue)value);
                return;
            case 2:
                this.applyEdge(com, (DimenValue)value);
                return;
            default:
                // Every case casts to DimenValue and delegates, so any other value type throws
                // ClassCastException here.
                this.applyEdge(com, (DimenValue)value);
                return;
        }
    }

    public final void applyEdge(Component component, DimenValue value) {
        com.facebook.yoga.YogaNode yoga;
        switch (this.edge) {
            case 0: {
                yoga = component.yogaNode;
                if (null != yoga) {
                    if (value instanceof PointDimension) {
                        yoga.setFlexBasisPercent(value.value);
                    } else {
                        // Flex basis is not scaled by the density, unlike the margin and padding
                        // below; a value of 100 stays 100.
                        yoga.setFlexBasis(value.value);
                    }
                }

                return;
            }
            case 1: {
                yoga = component.yogaNode;
                if (yoga != null) {
                    // The density is cast to int first; a density of 2.0 and a value of 8 give a
                    // right margin of 16.
                    int density = (int) component.canvasContext.getDensity();
                    if (value instanceof PointDimension) {
                        yoga.setMarginPercent(YogaEdge.RIGHT, value.value);
                    } else {
                        yoga.setMargin(YogaEdge.RIGHT, value.value * (float)density);
                    }
                }

                return;
            }
            // Edge 2, edge 3 and every other value land here and set the top padding.
            default: {
                yoga = component.yogaNode;
                if (null != yoga) {
                    int density = (int) component.canvasContext.getDensity();
                    if (value instanceof PointDimension) {
                        yoga.setPaddingPercent(YogaEdge.TOP, value.value);
                    } else {
                        yoga.setPadding(YogaEdge.TOP, value.value * (float)density);
                    }
                }

                return;
            }
        }
    }

    public final DimenValue toData(Object value) {
        DimenValue result;
        switch (this.edge) {
            case 0:
                result = value instanceof String ? new LayoutSizeAdapter().parseRaw((String)value) : null;
                break;
            case 1:
                result = value instanceof String ? new LayoutSizeAdapter().parseRaw((String)value) : null;
                break;
            case 2:
                result = value instanceof String ? new LayoutSizeAdapter().parseRaw((String)value) : null;
                break;
            default:
                // Non-string input gives null for every edge; applyEdge then fails the
                // PointDimension check and throws at value.value when a yoga node exists.
                result = value instanceof String ? new LayoutSizeAdapter().parseRaw((String)value) : null;
        }

        return result;
    }
}
