/*
 * Parses and applies one Yoga size style chosen by mode: mode 0 is an aspect ratio, mode 1 height,
 * mode 2 bottom padding, and any other mode width. parse turns a raw style value into a Float or a
 * DimenValue, and apply pushes that result into the component's yoga node, doing nothing when
 * there is no node. DimenValues are scaled by the canvas density, except that a PointDimension
 * goes unscaled to a percent setter and an AutoDimension selects auto for height and width.
 */
package velvenex;

import com.lorvodex.android.sellavel.parser.LayoutSizeAdapter;
import canvas.style.AutoDimension;
import canvas.style.PointDimension;

import com.lorvodex.android.sellavel.data.DimenValue;
import com.lorvodex.android.sellavel.render.Component;

import com.facebook.yoga.YogaEdge;

public final class DimensionProperty extends StyleProperty {

    /**
     * parse, apply, applyDimension and toData each switch on this value, so a mode must mean the
     * same thing in all four.
     */
    public final int mode;

    /**
     * Mode 0 handles a plain float, used as the aspect ratio in apply. Every other mode handles a
     * DimenValue.
     */
    public DimensionProperty(String property, int mode) {
        super(property);
        this.mode = mode;
    }

    @Override
    public final Object parse(Object value) {
        Object result;
        switch (this.mode) {
            case 0 : {
                // Only a boxed Float is accepted; a Double, Integer or String parses to null.
                result = value instanceof Float ? (Float)value : null;
                break;
            }
            case 1 : {
                // Every mode other than 0 delegates to toData, which decides per mode what
                // non-string input becomes.
                result = this.toData(value);
                break;
            }
            case 2 : {
                result = this.toData(value);
                break;
            }
            case 3 : {
                result = this.toData(value);
                break;
            }
            default: {
                result = this.toData(value);
            }
        }

        return result;
    }

    @Override
    public final void apply(Component component, Object value) {
        switch (this.mode) {
            case 0 : {
                // The cast to Number accepts any numeric type; a null value throws here.
                float opacity = ((Number)value).floatValue();
                com.facebook.yoga.YogaNode yoga = component.yogaNode;
                // Zero is skipped, so an aspect ratio of 0 never reaches the yoga node.
                if (yoga != null && (opacity != (float)0)){
                    yoga.setAspectRatio(opacity);
                }
                break;
            }
            case 1 : {
                this.applyDimension(component, (DimenValue)value);
                break;
            }
            case 2 : {
                this.applyDimension(component, (DimenValue)value);
                break;
            }
            default : {
                this.applyDimension(component, (DimenValue)value);
                break;
            }
        }
    }

    public final void applyDimension(Component component, DimenValue value) {
        com.facebook.yoga.YogaNode yoga;
        switch (this.mode) {
            case 1 : {
                yoga = component.yogaNode;
                if (yoga != null) {
                    // The density is cast to int before scaling; for example, a density of 3.0 and
                    // a value of 12 give a height of 36.
                    int density = (int) component.canvasContext.getDensity();
                    if (value instanceof PointDimension) {
                        // A PointDimension's value goes to the percent setter unscaled, so 50
                        // means 50 percent of the parent.
                        yoga.setHeightPercent(value.value);
                    } else if (value instanceof AutoDimension) {
                        yoga.setHeightAuto();
                    } else {
                        yoga.setHeight(value.value * ((float)density));
                    }
                }

                break;
            }
            case 2 : {
                yoga = component.yogaNode;
                if (yoga != null) {
                    int density = (int) component.canvasContext.getDensity();
                    if (value instanceof PointDimension) {
                        yoga.setPaddingPercent(YogaEdge.BOTTOM, value.value);
                        break;
                    } else {
                        // This mode has no auto branch, so an AutoDimension also lands here and
                        // its value is scaled by the density.
                        yoga.setPadding(YogaEdge.BOTTOM, value.value * (float)density);
                    }
                }

                break;
            }
            default : {
                yoga = component.yogaNode;
                if (yoga != null) {
                    int density = (int) component.canvasContext.getDensity();
                    if (value instanceof PointDimension) {
                        yoga.setWidthPercent(value.value);
                    } else if (value instanceof AutoDimension) {
                        yoga.setWidthAuto();
                    } else {
                        // Same scaling as height; a density of 2.0 and a value of 100 give a width
                        // of 200.
                        yoga.setWidth(value.value * (float)density);
                    }
                }
            }
        }

    }

    public final DimenValue toData(Object value) {
        DimenValue result;
        switch (this.mode) {
            case 1:
                // parseRaw yields the DimenValue, and its subtype picks the branch in
                // applyDimension.
                result = value instanceof String ? new LayoutSizeAdapter().parseRaw((String)value) : null;
                break;
            case 2:
                result = value instanceof String ? new LayoutSizeAdapter().parseRaw((String)value) : null;
                break;
            default:
                // For non-string input, modes 1 and 2 give null, so applyDimension throws at
                // value.value when a yoga node exists; the remaining modes fall back to
                // AutoDimension, which makes the width auto.
                result = value instanceof String ? new LayoutSizeAdapter().parseRaw((String)value) : new AutoDimension();
        }

        return result;
    }

}
