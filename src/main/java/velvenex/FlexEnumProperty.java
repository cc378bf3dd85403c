/*
 * Parses and applies one Yoga enum style chosen by mode: mode 0 is align-self, 1 is wrap and 2 is
 * position type. The constructor picks the matching adapter once, and parse casts it back using
 * the same mode tests, so the constructor and parse must stay in step. apply casts the parsed
 * value to the style type for its mode and passes that type's enum to the yoga node, skipping
 * components without one.
 */
package velvenex;

import com.lorvodex.android.sellavel.parser.FlexAlignSelfAdapter;
import com.lorvodex.android.sellavel.parser.FlexPositionTypeAdapter;
import com.lorvodex.android.sellavel.parser.FlexWrapAdapter;
import com.lorvodex.android.sellavel.render.Component;

import canvas.style.Badge;
import canvas.style.Gesture;
import canvas.style.Overlay;

public final class FlexEnumProperty extends StyleProperty {
    public final int mode;
    /**
     * Typed as Object because its class depends on the mode; parse casts it back with the same
     * mode checks.
     */
    public final Object adapter;

    public FlexEnumProperty(String key, int mode) {
        super(key);
        this.mode = mode;
        Object adapt;
        if (mode != 1) {
            if (mode != 2) {
                adapt = new FlexAlignSelfAdapter();
            } else {
                adapt = new FlexPositionTypeAdapter();
            }
        } else {
            adapt = new FlexWrapAdapter();
        }
        this.adapter = adapt;
    }

    @Override
    public final Object parse(Object value) {
        int mode = this.mode;
        if (mode != 1) {
            if (mode != 2) {
                FlexAlignSelfAdapter sta = (FlexAlignSelfAdapter) this.adapter;
                if (value instanceof String)
                {
                    return sta.fromJson((String) value);
                }
                return null;
            } else {
                FlexPositionTypeAdapter pta = (FlexPositionTypeAdapter) this.adapter;
                if (value instanceof String)
                {
                    return pta.fromJson((String) value);
                }
                return null;
            }

        } else {
            FlexWrapAdapter wda = (FlexWrapAdapter) this.adapter;
            // Non-string input parses to null, and a null reaching apply throws when a yoga node
            // exists.
            if (!(value instanceof String))
            {
                return null;
            }
            return wda.fromJson((String) value);
        }
    }

    @Override
    public final void apply(Component component, Object value) {

        com.facebook.yoga.YogaNode yoga;
        switch (this.mode) {
            case 0 : {
                // Each cast must match what parse returned for the same mode; a mismatch throws
                // ClassCastException.
                Gesture touch = (Gesture)value;
                yoga = component.yogaNode;
                if (yoga != null) {
                    yoga.setAlignSelf(touch.getTouch());
                }
                return;
            }
            case 1 : {
                Badge direction = (Badge)value;
                yoga = component.yogaNode;
                if (yoga != null) {
                    yoga.setWrap(direction.getContent());
                }

                return;
            }
            default: {
                Overlay display = (Overlay)value;
                yoga = component.yogaNode;
                if (yoga != null) {
                    yoga.setPositionType(display.getLayer());
                }

            }
        }
    }
}
