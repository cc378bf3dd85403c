/*
 * Turns an align_items string into a FlexAlignItems with FlexAlignItemsAdapter and sets its
 * getAlign result on the component's yoga node. Each instance holds its own adapter, and apply
 * skips components that have no yoga node.
 */
package velvenex;

import com.lorvodex.android.sellavel.parser.FlexAlignItemsAdapter;
import com.lorvodex.android.sellavel.render.Component;

import canvas.style.FlexAlignItems;

public final class AlignItemsProperty extends StyleProperty {
    public AlignItemsProperty() {
        super("align_items");
    }

    public final FlexAlignItemsAdapter adapter = new FlexAlignItemsAdapter();

    @Override
    public final Object parse(Object value) {
        // Only strings are parsed, so numbers, booleans and null all yield null.
        if (value instanceof String) {
            return this.adapter.fromJson((String)value);
        } else {
            return null;
        }
    }

    @Override
    public final void apply(Component component, Object value) {
        // value must be the FlexAlignItems that parse returned. A null from non-string input throws
        // at getAlign.
        FlexAlignItems alignItems = (FlexAlignItems)value;
        com.facebook.yoga.YogaNode yoga = component.yogaNode;
        if (yoga != null) {
            yoga.setAlignItems(alignItems.getAlign());
        }

    }
}
