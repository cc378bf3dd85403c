/*
 * Maps property names to StyleProperty instances and applies raw values by name: look up, parse,
 * apply, then request a new layout. register must run before applyStyle for a key, and registering
 * the same name again replaces the earlier entry.
 */
package velvenex;

import com.lorvodex.android.sellavel.render.Component;

import java.util.HashMap;

public final class StyleRegistry {

    public final HashMap<String, StyleProperty<?>> styles = new HashMap<>();

    public final void applyStyle(Component<?> component, String key, Object value) {
        Object parsed;
        boolean needsDirty;
        com.facebook.yoga.YogaNode dirtyNode;
        StyleProperty property = this.styles.get(key);
        // An unknown key, or a value that parses to null, is ignored and no layout is requested.
        if (property != null && (parsed = property.parse(value)) != null) {
            property.apply(component, parsed);
            com.facebook.yoga.YogaNode node = component.yogaNode;
            if (node != null) {
                needsDirty = node.isMeasureDefined();
            } else {
                needsDirty = false;
            }
            // Only a node with a measure function is marked dirty, and this happens before the
            // view's layout request.
            if (needsDirty && (dirtyNode = component.yogaNode) != null) {
                dirtyNode.dirty();
            }
            component.view.requestLayout();
        }
    }

    public final void register(StyleProperty<?> property) {
        this.styles.put(property.name, property);
    }
}
